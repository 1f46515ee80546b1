/*
 * Static readers for the device model, an "Android <release>" string, and the screen size in
 * pixels as "width*height", for example "1080*1920".
 */
package com.melvano.wyEhome.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * 设备信息：型号、系统版本、分辨率
 */
public class DeviceTools {
    public static String getPhoneMode() {
        return Build.MODEL;
    }

    public static String getOperatingSystem() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String metrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }
}
