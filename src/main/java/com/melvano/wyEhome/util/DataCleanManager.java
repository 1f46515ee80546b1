/*
 * Empties the app's image cache folder but keeps the folder itself. The folder is on external
 * storage when it is mounted, and in the internal files directory otherwise.
 */
package com.melvano.wyEhome.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class DataCleanManager {

    /**
     * 删除目录下的文件
     *
     * @param directory
     */
    public static void deleteFilesByDirectory(File directory) {
        // Works depth first. A child's contents are deleted before the child, because File.delete
        // fails on a non-empty directory. A plain file or a missing path ends the recursion.
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                deleteFilesByDirectory(item);
                item.delete();
            }
        }
    }

    /**
     * 清除图片缓存目录(外部存储可用时在SD卡上，否则在应用files目录下)
     *
     * @param context
     */
    public static void deleteImageCache(Context context) {
        String SD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = null;
        // Both branches create the folder first, so the delete pass always runs on a folder that
        // exists, even if it is empty.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            file = new File(SD_PATH + "/wyEhome/images/");
            if (!file.exists()) {
                file.mkdirs();
            }
            Log.e("ImageUtil", "Directory not created");
        }else {
            file = new File(context.getFilesDir() + "/wyEhome/images/");
            if (!file.exists()) {
                file.mkdirs();
                System.out.print(">>>>file.getPath()>>>>"+file.getPath());
            }
        }
        deleteFilesByDirectory(file);
    }
}
