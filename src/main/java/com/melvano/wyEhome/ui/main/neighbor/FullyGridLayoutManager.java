/*
 * A GridLayoutManager with auto-measure turned on, so a wrap-content RecyclerView is measured to
 * fit its items.
 */
package com.melvano.wyEhome.ui.main.neighbor;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 放在滚动页面里的网格：不自己滚动，内容有多大就占多大
 */
public class FullyGridLayoutManager extends GridLayoutManager {
    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(true);
    }
}
