package com.melvano.wyEhome.widget;

import android.view.View;

/**
 * Receives ActionTopBar's left and right button taps, with the tapped button.
 */
public interface    OnActionTopBarClick {
    public void onLeftClick(View view);
    public void onRightClick(View view);
}
