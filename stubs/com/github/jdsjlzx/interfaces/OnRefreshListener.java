/* Stand-in for the LRecyclerView library (com.github.jdsjlzx, not served): a pull to refresh. */
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
