package com.melvano.widget;

import android.view.View;

/**
 * Receives clicks on the left and right actions of a top bar.
 */
public interface OnActionTopBarClick {
    /***
     * when left click.
     * */
    void onLeftClick(View view);

    /***
     * when Right Click.
     */
    void onRightClick(View view);
}
