/*
 * Supplies a slide bar whose view is inflated from a layout resource and sized against the tab it
 * sits on. The constructor inflates the view once and keeps the width and height read from the
 * layout; getHeight and getWidth then either adopt the tab's size or keep that fixed size.
 * onPageScrolled does nothing, so the bar does not react to scrolling.
 */
package com.melvano.widget.indicator.slidebar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class LayoutBar implements ScrollBar {
    private ViewGroup.LayoutParams layoutParams;
    protected Context   context;
    protected View      view;
    protected int       height;
    protected int       width;
    protected int       layoutId;
    protected Gravity   gravity;

    public LayoutBar(Context context, int layoutId){
        this(context, layoutId, Gravity.BOTTOM);
    }

    public LayoutBar(Context context, int layoutId, Gravity gravity){
        this.context = context;
        this.layoutId = layoutId;
        // Passing a throwaway LinearLayout as the parent without attaching makes the inflater
        // build layout params from the XML, so getLayoutParams below is populated.
        this.view = LayoutInflater.from(context).inflate(layoutId, new LinearLayout(context), false);
        this.layoutParams = view.getLayoutParams();
        this.height  = view.getLayoutParams().height;
        this.width  = view.getLayoutParams().width;
        this.gravity = gravity;
    }

    @Override
    public int getHeight(int tabHeight) {
        // A layout height of zero or less (match_parent or wrap_content) takes the tab's height:
        // with wrap_content and tabHeight 48, the params become 48 and 48 is returned.
        if(height <= 0){
            layoutParams.height = tabHeight;
        }else{
            tabHeight = height;
        }
        return tabHeight;
    }

    @Override
    public int getWidth(int tabWidth) {
        if(width <= 0){
            layoutParams.width  = tabWidth;
        }else{
            tabWidth  = width;
        }
        return tabWidth;
    }

    @Override
    public View getSlideView() {
        return view;
    }

    @Override
    public Gravity getGravity() {
        return gravity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
}
