/* Stand-in for the LRecyclerView library (com.github.jdsjlzx, not served): a click on an item of the wrapped adapter, at its own position. */
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
