/*
 * Gives every RecyclerView item an equal margin on all four sides, sized from 4dp.
 */
package com.melvano.wyEhome.ui.main.neighbor;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 图片之间留出 4dp 的间隔
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public DividerDecoration(Context context) {
        // dp are converted to pixels and the fraction is dropped.
        space = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every side of every item gets the margin, so two neighbouring items end up two margins
        // apart.
        outRect.set(space, space, space, space);
    }
}
