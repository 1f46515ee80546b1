/* Stand-in for the LRecyclerView library (com.github.jdsjlzx, not served): the state of a list's loading footer. */
package com.github.jdsjlzx.util;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.view.LoadingFooter;

public class RecyclerViewStateUtils {

    /** The footer's state; throws ClassCastException where the footer is another view. */
    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        View footer = ((LRecyclerViewAdapter) recyclerView.getAdapter()).getFooterView();
        return footer == null ? LoadingFooter.State.Normal : ((LoadingFooter) footer).getState();
    }

    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        View footer = ((LRecyclerViewAdapter) recyclerView.getAdapter()).getFooterView();
        if (footer instanceof LoadingFooter) ((LoadingFooter) footer).setState(state);
    }

    /** Shows the loading footer once the list holds at least one page; a network error makes it a retry button. */
    public static void setFooterViewState(Activity activity, RecyclerView recyclerView, int pageSize,
                                          LoadingFooter.State state, View.OnClickListener errorListener) {
        LRecyclerViewAdapter adapter = (LRecyclerViewAdapter) recyclerView.getAdapter();
        if (adapter.getInnerAdapter().getItemCount() < pageSize) return;
        if (!(adapter.getFooterView() instanceof LoadingFooter)) adapter.addFooterView(new LoadingFooter(activity));
        LoadingFooter footer = (LoadingFooter) adapter.getFooterView();
        footer.setState(state);
        footer.setOnClickListener(state == LoadingFooter.State.NetWorkError ? errorListener : null);
    }
}
