/* Stand-in for the LRecyclerView library (com.github.jdsjlzx, not served): the list was scrolled to its end. */
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
