/*
 * Bare RecyclerView layout manager whose only override returns no default layout params.
 */
package com.melvano.wyEhome.widget.recyclerview;

import android.support.v7.widget.RecyclerView;

public class SpannableStaggeredGridLayoutManager extends RecyclerView.LayoutManager{


    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return null;
    }
}
