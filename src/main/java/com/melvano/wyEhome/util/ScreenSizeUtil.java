/*
 * Screen size in pixels. getPoint and getScreenHeight use the activity's Display size, while
 * getScreenWidth uses the context's resource display metrics.
 */
package com.melvano.wyEhome.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;

/**
 * 屏幕尺寸（像素）
 */
public class ScreenSizeUtil {
    public static Point getPoint(Activity activity) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        return point;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return getPoint(activity).y;
    }
}
