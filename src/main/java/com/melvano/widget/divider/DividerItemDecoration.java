/*
 * Reserves a gap after each RecyclerView item through getItemOffsets and paints the given drawable
 * into that gap in onDraw. Both use the same height, so the painted divider fills exactly the
 * reserved space.
 */
package com.melvano.widget.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 的分隔线：orientation 1 为竖直列表（条目之间画横线），0 为横向列表
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    /**
     * Only VERTICAL selects horizontal lines; any other value, not just HORIZONTAL, is treated as
     * a horizontal list.
     */
    private final int orientation;
    private final Drawable divider;
    /**
     * Divider thickness in pixels, 1 by default; setHeight changes both the offset and the drawn
     * size.
     */
    private int height = 1;

    public DividerItemDecoration(Context context, int orientation, Drawable divider) {
        this.orientation = orientation;
        this.divider = divider;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == VERTICAL) {
            // Every item, including the last, gets the gap below it.
            outRect.set(0, 0, 0, height);
        } else {
            outRect.set(0, 0, height, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == VERTICAL) {
                // Spans the parent's width inside its padding; for example, a child ending at y
                // 120 with height 2 gets a divider from y 120 to 122.
                divider.setBounds(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + height);
            } else {
                divider.setBounds(child.getRight(), parent.getPaddingTop(), child.getRight() + height, parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
