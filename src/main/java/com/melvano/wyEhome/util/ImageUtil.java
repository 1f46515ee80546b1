/*
 * Shrinks a list of image files on a new background thread and writes each one as a quality-80
 * JPEG into wyEhome/images. That folder is on external storage when it is mounted, otherwise under
 * the app's files directory. The handler gets one message: what 1 with arg1 = position and obj =
 * the new absolute paths in input order; what 0 if any image fails, with no partial list; or what
 * -1 when storage is unmounted and no context was given.
 */
package com.melvano.wyEhome.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片压缩：在后台把选中的图片缩小后存到图片缓存目录（与 DataCleanManager 清理的目录相同），
 * 完成后发给 handler：what 1 带新路径（arg1 是调用方给的位置），0 表示失败，-1 表示没有存储卡
 */
public class ImageUtil {
    /**
     * After subsampling, the longest side is at most 1280 pixels.
     */
    private static final int MAX_SIDE = 1280;

    public static void saveBitmapsToSdcard(ArrayList<String> paths, Handler handler, Context context) {
        // Convenience form that reports position 0.
        saveBitmapsToSdcard(paths, handler, 0, context);
    }

    public static void saveBitmapsToSdcard(final List<String> paths, final Handler handler, final int position, final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir;
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    dir = new File(Environment.getExternalStorageDirectory(), "wyEhome/images");
                } else if (context != null) {
                    dir = new File(context.getFilesDir(), "wyEhome/images");
                } else {
                    handler.sendEmptyMessage(-1);
                    return;
                }
                dir.mkdirs();
                ArrayList<String> result = new ArrayList<>();
                try {
                    for (String path : paths) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The first pass reads only the dimensions, without allocating pixels.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, options);
                        int sample = 1;
                        // Doubles the sample until the longest side fits. A 4000-pixel side gives
                        // 2000, then 1000, so the sample is 4.
                        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                            sample *= 2;
                        }
                        // Fresh options, so inJustDecodeBounds is off for the real decode.
                        options = new BitmapFactory.Options();
                        options.inSampleSize = sample;
                        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                        // A file that does not decode ends the whole batch through the catch
                        // below.
                        if (bitmap == null) {
                            throw new IllegalArgumentException("not an image: " + path);
                        }
                        // A timestamp plus the index keeps names distinct within one batch, as in
                        // <millis>_0.jpg and <millis>_1.jpg.
                        File out = new File(dir, System.currentTimeMillis() + "_" + result.size() + ".jpg");
                        FileOutputStream fos = new FileOutputStream(out);
                        try {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                        } finally {
                            fos.close();
                        }
                        result.add(out.getAbsolutePath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(0);
                    return;
                }
                Message msg = handler.obtainMessage(1, position, 0, result);
                handler.sendMessage(msg);
            }
        }).start();
    }
}
