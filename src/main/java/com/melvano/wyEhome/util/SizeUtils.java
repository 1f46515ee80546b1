/*
 * Converts dp to pixels with rounding: 10 dp at density 1.5 gives 15.5, truncated to 15.
 */
package com.melvano.wyEhome.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class SizeUtils {
    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
