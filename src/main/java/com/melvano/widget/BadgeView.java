/*
 * A small red rounded count label that can be overlaid on the top-right corner of another view.
 * setBadgeCount sets the text and visibility, and setTargetView moves the badge into a FrameLayout
 * that holds the target, wrapping the target in a new FrameLayout when its parent is some other
 * kind of group.
 */
package com.melvano.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 数字角标：setTargetView 把它叠在目标控件的右上角；数量为 0 时隐藏
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        // 4 dp converted to pixels through the display density, for example 12 px on each side at
        // density 3.
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.RED);
        bg.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        setBackground(bg);
        // Gravity RIGHT|TOP only takes effect once the badge sits in a FrameLayout, which
        // setTargetView arranges.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        // Zero and negative counts hide the badge with GONE, though its text is still updated.
        setVisibility(count > 0 ? VISIBLE : GONE);
    }

    public void setTargetView(View target) {
        // Detaches the badge from any earlier parent first, because a view can have only one
        // parent and adding it again would throw.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        // A target that is not attached to any parent leaves the badge detached.
        if (parent == null) {
            return;
        }
        if (parent instanceof FrameLayout) {
            parent.addView(this);
            return;
        }
        // The index and layout params are read before the target is removed, so the wrapper takes
        // the target's exact slot and size rules in the parent.
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        parent.addView(container, index, params);
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(this);
    }
}
