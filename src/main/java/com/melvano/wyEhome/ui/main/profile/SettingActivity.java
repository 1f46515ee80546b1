/*
 * Settings screen whose one entry shows the combined size of the app cache directory and the image
 * cache directory, and clears both when tapped. showCacheSize recomputes the total with the
 * recursive size helper. It runs once in onCreate and again after clearing, to refresh the label.
 */
package com.melvano.wyEhome.ui.main.profile;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melvano.wyEhome.R;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.util.DataCleanManager;

import java.io.File;

/**
 * 设置：显示缓存大小（应用缓存和图片缓存），点击清除
 */
public class SettingActivity extends BaseActivity {
    private TextView cacheView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        topbar.setIsLeftVisable(true);
        topbar.getTitleView().setText("设置");
        cacheView = (TextView) findViewById(R.id.tv_cache);
        showCacheSize();
        cacheView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataCleanManager.deleteFilesByDirectory(getCacheDir());
                DataCleanManager.deleteImageCache(SettingActivity.this);
                // Recount after deleting, so the label reflects whatever remains.
                showCacheSize();
                Toast.makeText(SettingActivity.this, "缓存已清除", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showCacheSize() {
        // 与DataCleanManager.deleteImageCache清除的图片目录相同
        File images = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? new File(Environment.getExternalStorageDirectory(), "wyEhome/images") : new File(getFilesDir(), "wyEhome/images");
        long bytes = size(getCacheDir()) + size(images);
        // Bytes are shown as KB with one decimal. For example, 3,072 bytes shows as 清除缓存（3.0KB）.
        cacheView.setText(String.format("清除缓存（%.1fKB）", bytes / 1024f));
    }

    /**
     * Recursive byte count: a file gives its length and a directory gives the sum of its children.
     * A missing or unreadable directory returns null from listFiles and counts as 0.
     */
    private static long size(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }
}
