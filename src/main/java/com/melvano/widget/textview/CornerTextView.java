/*
 * A centered white-text label whose background is a rounded rectangle with 4 dp corners; setColor
 * recolors that one background drawable in place.
 */
package com.melvano.widget.textview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 圆角标签：白字，背景为 setColor 的颜色
 */
public class CornerTextView extends TextView {
    private final GradientDrawable background = new GradientDrawable();

    public CornerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        background.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        setBackground(background);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    public void setColor(int color) {
        background.setColor(color);
        // invalidate forces a redraw so the new fill shows at once.
        invalidate();
    }
}
