/*
 * A ViewPager with only the layout-inflation constructor, adding no behaviour.
 */
package com.melvano.wyEhome.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 首页各栏目的页，由底部导航切换
 */
public class TabViewPager extends ViewPager {

    public TabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
