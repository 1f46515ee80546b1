package com.melvano.wyEhome.widget.indicator.slidebar;

import android.view.View;

public interface ScrollBar {

    /**
     * Names are used as they stand. Selects where the bar is placed relative to the tabs.
     */
    enum Gravity {
        TOP,
        TOP_FLOAT,
        BOTTOM,
        BOTTOM_FLOAT,
        CENTENT,
        CENTENT_BACKGROUND
    }

    /**
     * Getting height layout params
     * @param tabHeight ViewPagerIndicator self height
     */
    int getHeight(int tabHeight);

    /**
     *  Getting width layout params
     * @param tabWidth ViewPagerIndicator self width
     */
    int getWidth(int tabWidth);

    /**
     * need to do something when scroll
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * View drawn as the bar, sized by getWidth and getHeight.
     */
    View getSlideView();

    /**
     * Setting slideBar position from Gravity
     */
    Gravity getGravity();

}
