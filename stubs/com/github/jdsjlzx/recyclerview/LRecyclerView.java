/* Stand-in for the LRecyclerView library (com.github.jdsjlzx, not served): a RecyclerView with pull to refresh, load more at its end and an empty view. */
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.view.LoadingFooter;

/**
 * No touch gesture is handled here, unlike the library, where dragging down from the top pulls out
 * a refresh header. Here the refresh listener runs only through setRefreshing(true) or
 * forceToRefresh, and refreshComplete only clears the flag that holds back load more.
 */
public class LRecyclerView extends RecyclerView {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean pullRefreshEnabled = true, loadMoreEnabled = true, refreshing;
    private View emptyView;
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            updateEmptyView();
        }
    };

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /** Starting a refresh (true) runs the refresh listener, as a pull would. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing && pullRefreshEnabled) {
            forceToRefresh();
        } else {
            this.refreshing = refreshing;
        }
    }

    public void forceToRefresh() {
        refreshing = true;
        if (refreshListener != null) refreshListener.onRefresh();
    }

    public void refreshComplete() {
        refreshing = false;
    }

    public void setEmptyView(View view) {
        emptyView = view;
        updateEmptyView();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (getAdapter() != null) getAdapter().unregisterAdapterDataObserver(emptyObserver);
        super.setAdapter(adapter);
        if (adapter != null) adapter.registerAdapterDataObserver(emptyObserver);
        updateEmptyView();
    }

    /** The list's own rows: those of the wrapped adapter, without header and footer. */
    private int rows() {
        Adapter adapter = getAdapter() instanceof LRecyclerViewAdapter
                ? ((LRecyclerViewAdapter) getAdapter()).getInnerAdapter() : getAdapter();
        return adapter.getItemCount();
    }

    private void updateEmptyView() {
        if (emptyView == null || getAdapter() == null) return;
        boolean empty = rows() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }

    /** When scrolling stops with the last item in sight, the next page is asked for. */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadMoreListener == null || !loadMoreEnabled || refreshing) return;
        LayoutManager manager = getLayoutManager();
        int last;
        if (manager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
            last = positions.length > 0 ? positions[positions.length - 1] : -1;
        } else {
            return;
        }
        if (rows() > 0 && last >= manager.getItemCount() - 1) {
            View footer = getAdapter() instanceof LRecyclerViewAdapter ? ((LRecyclerViewAdapter) getAdapter()).getFooterView() : null;
            if (footer instanceof LoadingFooter && ((LoadingFooter) footer).getState() == LoadingFooter.State.TheEnd) return;
            loadMoreListener.onLoadMore();
        }
    }
}
