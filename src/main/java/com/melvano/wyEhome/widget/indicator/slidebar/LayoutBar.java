/*
 * Inflates a layout resource into the view used as an indicator's slide bar, placed by a Gravity
 * that defaults to BOTTOM. Its size comes from the inflated root's layout params. When a size is
 * not positive, the tab's size is used instead and written back into those params. Scroll events
 * are ignored.
 */
package com.melvano.wyEhome.widget.indicator.slidebar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class LayoutBar implements ScrollBar {

    protected View view;
    protected int layoutId;
    private ViewGroup.LayoutParams layoutParams;
    protected int height;
    protected int width;
    protected Context context;
    protected Gravity gravity;

    public LayoutBar(Context context, int layoutId) {
        this(context, layoutId, Gravity.BOTTOM);
    }

    public LayoutBar(Context context, int layoutId, Gravity gravity) {
        this.context = context;
        this.layoutId = layoutId;
        // Inflating against a throwaway LinearLayout with attachToRoot false turns the root's
        // layout_width and layout_height into LayoutParams without attaching the view.
        this.view = LayoutInflater.from(context).inflate(layoutId, new LinearLayout(context), false);
        this.layoutParams = view.getLayoutParams();
        this.height = view.getLayoutParams().height;
        this.width = view.getLayoutParams().width;
        this.gravity = gravity;
    }

    @Override
    public int getHeight(int tabHeight) {
        // With a layout height of 6 the result is 6. With WRAP_CONTENT (-2) and tabHeight 48 the
        // result is 48, and params.height is also set to 48.
        return height > 0 ? height : (layoutParams.height = tabHeight);
    }

    @Override
    public int getWidth(int tabWidth) {
        return width > 0 ? width : (layoutParams.width = tabWidth);
    }

    /**
     * Intentionally empty, so the bar ignores scroll offsets.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public View getSlideView() {
        return view;
    }

    @Override
    public Gravity getGravity() {
        return gravity;
    }
}
