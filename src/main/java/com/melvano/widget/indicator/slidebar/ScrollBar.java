/*
 * Contract for a slide bar: it supplies its view, placement and size for a given tab size, and
 * receives page-scroll callbacks.
 */
package com.melvano.widget.indicator.slidebar;

import android.view.View;

public interface ScrollBar {

    enum Gravity {
        TOP,
        TOP_FLOAT,
        BOTTOM,
        BOTTOM_FLOAT,
        CENTENT,
        CENTENT_BACKGROUND
    }

    int getHeight(int tabHeight);

    int getWidth(int tabWidth);

    View getSlideView();

    ScrollBar.Gravity getGravity();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

}
