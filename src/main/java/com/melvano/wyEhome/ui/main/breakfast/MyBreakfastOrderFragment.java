/*
 * Shows the user's breakfast order history in a pull-to-refresh list that pages in more orders as
 * the user scrolls. A pull-down refresh requests the first page with type "D" and replaces the
 * contents of orders. A load-more requests type "U", passes the last loaded order's ID, and
 * appends the results. getHistory builds each request and a callback that branches on the type to
 * update orders, the adapter, the empty view and the refresh and load-more widgets. A refresh
 * starts automatically when the fragment becomes visible, when the empty view is clicked, and when
 * the order screen returns PayState 1.
 */
package com.melvano.wyEhome.ui.main.breakfast;

import android.content.Intent;
import android.net.Uri;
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
import com.melvano.wyEhome.adapter.breakfast.MyBreakfastAdapter;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.Order;
import com.melvano.wyEhome.ui.main.BaseFragment;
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

/**
 * A simple {@link BaseFragment} subclass.
 * Use the {@link MyBreakfastOrderFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MyBreakfastOrderFragment extends BaseFragment implements EmptyView.OnEmptyClickListener {
    /**
     * Bundle keys under which newInstance stores its two arguments and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private BaseFragment.OnFragmentInteractionListener mListener;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private MyBreakfastAdapter adapters;
    private ListView listView;
    private HttpTools httpTools;
    /**
     * Orders shown in the list, shared by the refresh, load-more and item-click handlers. List
     * positions are one higher than indexes here because of the spacer header.
     */
    private List<Order> orders;
    /**
     * Mode of the last request, "D" for refresh or "U" for load-more. getHistory reads its own
     * parameter of the same name, not this field.
     */
    private String type;
    private EmptyView emptyView;

    public MyBreakfastOrderFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MyBreakfastOrderFragment.
     */
    public static MyBreakfastOrderFragment newInstance(String param1, String param2) {
        MyBreakfastOrderFragment fragment = new MyBreakfastOrderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // One HttpTools per fragment, used by every getHistory post.
        httpTools = new HttpTools(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_breakfast_order, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.my_breakfast_listview);
        // Adds a blank 20dp header above the rows as top spacing. Because it is a header it takes
        // position 0, which onItemClick has to skip.
        View headerMarginView = new View(getContext());
        AbsListView.LayoutParams headerParams = new AbsListView.LayoutParams(AdapterView.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(20));
        headerMarginView.setLayoutParams(headerParams);
        listView.addHeaderView(headerMarginView);
        emptyView = (EmptyView) view.findViewById(R.id.empty_data);
        // Removing emptyView and adding it again moves it to the end of the list's parent, after
        // its other children.
        emptyView.setErrorInfo(getString(R.string.empty_breakfast), R.mipmap.none_breakfast);
        ((ViewGroup) listView.getParent()).removeView(emptyView);
        ((ViewGroup) listView.getParent()).addView(emptyView);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_mybreakfast_main);
        // Keeps the refresh indicator showing for at least 1000 ms, even if the response comes
        // back sooner.
        ptrClassicFrameLayout.setLoadingMinTime(1000);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets a pull start a refresh only when listView is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // Resets the load-more footer to "not empty, more to load", so paging can resume
                // after an earlier page reported no more data.
                if (loadMoreListViewContainer != null)
                    loadMoreListViewContainer.loadMoreFinish(true, true);

                type = "D";
                // "0" is sent as Boid to ask for the first page.
                String param = "0";
                getHistory(type, param);

            }

        });


        loadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.load_more_my_breakfast_container);
        loadMoreListViewContainer.useDefaultHeader();
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The ID of the last loaded order is the cursor for the next page. Nothing is
                // requested when the list is empty.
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
                // Position 0 is the spacer header, so for example position 3 maps to orders index
                // 2.
                if (position != 0) {
                    Order order = orders.get(position - 1);
                    Intent intent = new Intent();
                    intent.putExtra("Boid", order.getID());
                    intent.setClass(getContext(), ConfirmOrderActivity.class);
                    intent.putExtra("Type", 1);
                    // Request code 1 is the one onActivityResult checks for.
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
        // The null check skips the refresh when this is called before onCreateView has built the
        // views.
        if (isVisibleToUser && ptrClassicFrameLayout != null) {
            ptrClassicFrameLayout.autoRefresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list refreshes only when the order screen reports PayState 1. A missing extra
        // defaults to 0 and leaves the list unchanged.
        if ((requestCode == 1) && (data != null)) {
            int OrderState = data.getIntExtra("PayState", 0);
            if (OrderState == 1) {
                ptrClassicFrameLayout.autoRefresh();
            }
        }
    }

    private void getHistory(final String type, String param) {
        HttpCallback httpResult = new HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // Only refresh requests end the pull indicator here. Load-more requests end their
                // footer in onResult or onError.
                if ("D".equals(type))
                    ptrClassicFrameLayout.refreshComplete();
            }

            @Override
            public void onResult(String string) {
                Log.d("mybreakfast", string);
                List<Order> temp = Order.parser(string);
                // Refresh path: a non-empty page replaces orders and is shown through a newly
                // built adapter. An empty page shows the empty view and leaves the list contents
                // as they were.
                if ("D".equals(type)) {
                    if (temp.size() > 0) {
                        if (orders == null)
                            orders = new ArrayList<Order>();
                        if (orders.size() > 0) {
                            orders.clear();

                        }
                        orders.addAll(temp);
                        emptyView.setVisibility(View.GONE);
                        // A new adapter is created on every non-empty refresh instead of notifying
                        // the old one.
                        adapters = new MyBreakfastAdapter(orders, getContext());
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
                    // Both flags follow whether the page had rows. An empty page passes (false,
                    // false), which stops further load-more calls until the next refresh resets
                    // them.
                    loadMoreListViewContainer.loadMoreFinish(temp.size() > 0, temp.size() > 0);
                }
            }

            @Override
            public void onError(Exception e) {
                // A failed load-more passes (false, true), which keeps "has more" set so paging
                // can be tried again.
                if (!"D".equals(type))
                    loadMoreListViewContainer.loadMoreFinish(false, true);
            }

            @Override
            public void onLoading(long l, long l1) {

            }

            @Override
            public void onCancelled() {

            }
        };
        RequestInfo requestInfo;
        // A refresh sends only Boid. A load-more also sends Type "U".
        if ("D".equals(type)) {
            requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_MEAL_HISTORY,
                    new ApiParams().with("Boid", param));
        } else {
            requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_MEAL_HISTORY,
                    new ApiParams().with("Type", type)
                            .with("Boid", param));
        }
        httpTools.post(requestInfo, httpResult);
    }

    @Override
    public void onButtonPressed(Uri uri) {
        // Forwards the interaction only when a listener is set. onDetach clears it.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        // A click on the empty view triggers the same refresh as pulling the list down.
        ptrClassicFrameLayout.autoRefresh();
    }

}
