/*
 * Shows a list of past orders with pull-to-refresh and load-more paging. Both actions go through
 * getHistory, which posts to the order history endpoint and parses the reply with Order.parser. A
 * refresh (type "D", param "0") replaces orders, while load-more (type "U") sends the last order's
 * ID and appends the page. Tapping a row opens ConfirmOrderActivity as a repeat purchase of that
 * order, and a returned PayState of 1 refreshes the list. A refresh also runs when the page
 * becomes visible or when the empty view is tapped.
 */
package com.melvano.wyEhome.ui.main.freshdirect;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.adapter.freshdirect.MyFreshAdapter;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.Order;
import com.melvano.wyEhome.ui.main.BaseFragment;
import com.melvano.wyEhome.ui.main.breakfast.ConfirmOrderActivity;
import com.melvano.wyEhome.widget.EmptyView;

import in.srain.cube.util.LocalDisplay;
import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class FreshOrderFragment extends BaseFragment implements EmptyView.OnEmptyClickListener {

    private HttpTools httpTools;
    private ListView listView;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private List<Order> orders;
    private MyFreshAdapter adapters;
    private String type;
    private EmptyView emptyView;
    private OnFragmentInteractionListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        httpTools = new HttpTools(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        httpTools = new HttpTools(getContext());
        View view = inflater.inflate(R.layout.fragment_fresh_order, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.my_breakfast_listview);
        View headerMarginView = new View(getContext());
        // A 20dp blank header adds top spacing. It takes list position 0, which the item click
        // handler skips and offsets.
        headerMarginView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(20)));
        listView.addHeaderView(headerMarginView);

        emptyView = (EmptyView) view.findViewById(R.id.empty_data);
        emptyView.setErrorInfo(getString(R.string.empty_breakfast), R.mipmap.none_breakfast);
        ((ViewGroup) (listView.getParent())).removeView(emptyView);
        ((ViewGroup) (listView.getParent())).addView(emptyView);

        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_mybreakfast_main);
        // The refresh indicator stays visible for at least 1000 ms.
        ptrClassicFrameLayout.setLoadingMinTime(1000);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (null != loadMoreListViewContainer) {
                    // Resets the load-more state to "more available", so paging can resume after a
                    // refresh that follows an empty page.
                    loadMoreListViewContainer.loadMoreFinish(true, true);
                }
                type = "D";
                String param = "0";
                getHistory(type, param);
            }
        });

        loadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.load_more_my_breakfast_container);
        loadMoreListViewContainer.useDefaultHeader();
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The ID of the last loaded order is the cursor for the next page; nothing is
                // requested while the list is empty.
                if (orders.size() > 0) {
                    Order order = orders.get(orders.size() - 1);
                    type = "U";
                    getHistory(type, String.valueOf(order.getID()));
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the spacing header, so row n maps to orders.get(n - 1).
                if (position != 0) {
                    Order order = orders.get(position - 1);
                    Intent intent = new Intent();
                    intent.putExtra("Boid", order.getID());
                    intent.setClass(getContext(), ConfirmOrderActivity.class);
                    intent.putExtra("Type", 1);
                    // Request code 1 is the one onActivityResult checks for a payment result.
                    startActivityForResult(intent, 1);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });
        emptyView.setEmptyClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && ptrClassicFrameLayout != null) {
            // Reloads every time this page becomes visible, once its view exists.
            ptrClassicFrameLayout.autoRefresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (null != data) {
                int payState = data.getIntExtra("PayState", 0);
                if (payState == 1) {
                    // A completed payment reloads the list so it shows the new state.
                    ptrClassicFrameLayout.autoRefresh();
                }
            }
        }
    }

    /**
     * For type "D" only the Boid param is sent; for any other type, Type is sent as well. The
     * final type is captured by the callback so each handler knows whether this was a refresh or a
     * page load.
     */
    private void getHistory(final String type, String param) {

        HttpCallback httpResult = new HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // Only a refresh stops the pull indicator; page loads report through
                // loadMoreFinish instead.
                if ("D".equals(type)) {
                    ptrClassicFrameLayout.refreshComplete();
                }
            }

            @Override
            public void onResult(String response) {

                Log.d("mybreakfast", response);
                List<Order> temp = Order.parser(response);
                if ("D".equals(type)) {
                    // An empty refresh result shows the empty view but does not clear orders from
                    // an earlier load.
                    if (temp.size() > 0) {
                        if (orders == null) {
                            orders = new ArrayList<>();
                        }
                        if (orders.size() > 0) {
                            orders.clear();
                        }
                        orders.addAll(temp);
                        emptyView.setVisibility(View.GONE);
                        // Each refresh with data builds a new adapter, which later page loads
                        // update through notifyDataSetChanged.
                        adapters = new MyFreshAdapter(orders, getContext());
                        listView.setAdapter(adapters);

                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setEmptyView(emptyView);
                    }
                } else {
                    if (temp.size() > 0) {
                        orders.addAll(temp);

                        adapters.notifyDataSetChanged();
                    }
                    // A non-empty page passes true for both arguments and keeps paging on. An
                    // empty page passes false for both, which ends paging until the next refresh
                    // resets it.
                    loadMoreListViewContainer.loadMoreFinish(temp.size() > 0, temp.size() > 0 ? true : false);
                }
            }

            @Override
            public void onError(Exception e) {
                // A failed page load is reported as empty but with more available, so the user can
                // retry. A failed refresh needs no handling here.
                if (!"D".equals(type))
                    loadMoreListViewContainer.loadMoreFinish(false, true);
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long count, long current) {

            }
        };

        RequestInfo requestInfo;
        if ("D".equals(type)) {
            requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_FRESH_ORDER_HISTORY, new ApiParams().with("Boid", param));
        } else {
            requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_FRESH_ORDER_HISTORY, new ApiParams().with("Type", type).with("Boid", param));
        }
        httpTools.post(requestInfo, httpResult);
    }

    @Override
    public void onClick(View view) {
        // Tapping the empty view starts a refresh.
        ptrClassicFrameLayout.autoRefresh();
    }
}
