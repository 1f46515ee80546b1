/*
 * Holds one process-wide icon typeface in a static field. init must run before icon views and
 * drawables are created, because they read the typeface only at construction.
 */
package com.melvano.widget.fonticon;

import android.content.res.AssetManager;
import android.graphics.Typeface;

/**
 * 图标字体：应用启动时从 assets 载入一次
 */
public class FontIconTypefaceHolder {
    private static Typeface typeface;

    public static void init(AssetManager assets, String path) {
        typeface = Typeface.createFromAsset(assets, path);
    }

    public static Typeface getTypeface() {
        return typeface;
    }
}
