/*
 * Static helpers that paint the status bar a darkened color and look up the bar's pixel height.
 */
package com.melvano.widget.etc;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.WindowManager;

/**
 * 状态栏：着色（alpha 越大颜色越深）和取高度
 */
public class StatusBarUtil {

    public static void setColor(Activity activity, int color, int alpha) {
        // Below Lollipop the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Darkening factor: alpha 0 keeps the color and 255 gives black. For example, alpha 51
            // gives 0.8, which turns rgb(200, 100, 0) into (160, 80, 0).
            float a = 1 - alpha / 255f;
            int shaded = Color.argb(255, (int) (Color.red(color) * a), (int) (Color.green(color) * a), (int) (Color.blue(color) * a));
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(shaded);
        }
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform dimen is not found.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
