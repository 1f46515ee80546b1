/*
 * Shows the user's breakfast orders in a list that pulls down to fetch newer orders and scrolls to
 * its end to page in older ones, both through getHistory against the meal-history endpoint.
 * Refresh results are inserted at the front and paged results appended to the one shared orders
 * list that backs the adapter. The refresh path sends type "D" with the first order's ID, and the
 * paging path sends type "U" with the last order's ID. Views and listeners are built on the first
 * onStart, and tapping an order opens its confirmation screen, whose paid result triggers another
 * refresh.
 */
package com.melvano.wyEhome.ui.main.profile;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.ui.main.BaseFragment;
import com.melvano.wyEhome.ui.main.breakfast.ConfirmOrderActivity;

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

public class BreakfastOrderActivity extends BaseActivity {
    private HttpTools httpTools;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private BaseFragment.OnFragmentInteractionListener mListener;
    /**
     * Backs the adapter: index 0 is the refresh cursor and the last index is the paging cursor.
     * List position p maps to index p - 1 because of the header view.
     */
    private List<Order> orders;
    private MyBreakfastAdapter adapters;
    private ListView listView;
    /**
     * Direction last set by a handler. The getHistory parameter of the same name shadows it, so
     * each callback sees the direction of its own request.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breakfast_order);
        topbar.getTitleView().setText(R.string.title_activity_my_order);
        topbar.setIsLeftVisable(true);
        httpTools = new HttpTools(BreakfastOrderActivity.this);
        orders = new ArrayList<>();
        // The adapter reads the same orders list, so list changes show once notifyDataSetChanged
        // is called.
        adapters = new MyBreakfastAdapter(orders, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible. Once the views are set up, this skips
        // initView, so listeners are not registered again and no second header view is added.
        if (listView == null) {
            initView();
        } else if (orders.size() == 0) {
            ptrClassicFrameLayout.autoRefresh();
        }
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.my_breakfast_listview);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_mybreakfast_main);
        // Keeps the refresh header shown for at least 1000 ms even when the response arrives
        // sooner.
        ptrClassicFrameLayout.setLoadingMinTime(1000);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests the list view instead of the given content view, so a pull starts a
                // refresh only when the list is scrolled to its top.
                boolean isPullDown = PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
                return isPullDown;
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                if (loadMoreListViewContainer != null) {
                    // Ends any pending load-more state on the footer before the refresh request is
                    // sent.
                    loadMoreListViewContainer.loadMoreFinish(true, true);
                }
                type = "D";
                // The first order's ID is the refresh cursor, or "0" when nothing is loaded.
                // Refresh results go in before the loaded orders.
                String lastId = orders.size() == 0 ? "0" : String.valueOf(orders.get(0).getID());
                getHistory(type, lastId);
            }
        });
        // The first load goes through the refresh path with an empty list, so it sends cursor "0".
        ptrClassicFrameLayout.autoRefresh();
        View headerMarginView = new View(this);
        headerMarginView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, (int) LocalDisplay.dp2px(20)));
        // The margin header is added before setAdapter, which older Android versions require, and
        // it takes list position 0.
        listView.addHeaderView(headerMarginView);
        listView.setAdapter(adapters);

        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_my_breakfast_container);
        loadMoreListViewContainer.useDefaultHeader();
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // With no orders there is no cursor, so nothing is requested. For example, a last
                // order ID of 17 sends Type=U, Boid=17.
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
                // Skips the header; for example, position 3 opens orders.get(2).
                if (position != 0) {
                    Order order = orders.get(position - 1);
                    Intent intent = new Intent();
                    intent.putExtra("Boid", order.getID());
                    intent.setClass(BreakfastOrderActivity.this, ConfirmOrderActivity.class);
                    intent.putExtra("Type", 1);
                    // onActivityResult checks only the PayState extra, not this request code.
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes when the confirmation screen returns PayState 1. A missing extra defaults to 0
        // and changes nothing.
        if (null != data && 1 == data.getIntExtra("PayState", 0)) {
            ptrClassicFrameLayout.autoRefresh();
        }
    }

    private void getHistory(final String type, String param) {

        HttpCallback httpResult = new HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(Exception exception) {
                // Refresh failures leave the footer alone, and paging failures end the load-more
                // state, passing whether the list is empty.
                if (!"D".equals(type)) {
                    loadMoreListViewContainer.loadMoreFinish(orders.isEmpty(), true);
                }
            }

            @Override
            public void onResult(String result) {
                Log.d("mybreakfast", result);
                List<Order> temp = Order.parser(result);
                if ("D".equals(type)) {
                    // New results go in at index 0 in the order the server returned them, so the
                    // first of them becomes the next refresh cursor.
                    orders.addAll(0, temp);
                    adapters.notifyDataSetChanged();
                } else {
                    if (temp.size() > 0) {
                        orders.addAll(temp);
                        adapters.notifyDataSetChanged();
                    }
                    // Ends the load-more state, passing whether the page held any orders for both
                    // flags.
                    loadMoreListViewContainer.loadMoreFinish(temp.size() > 0,
                            temp.size() > 0);
                }
            }

            @Override
            public void onFinish() {
                // Only refresh requests close the pull header, because paging never opened it.
                if ("D".equals(type)) {
                    ptrClassicFrameLayout.refreshComplete();
                }
            }

            @Override
            public void onLoading(long count, long current) {
            }

            @Override
            public void onCancelled() {
            }
        };
        RequestInfo requestInfo;
        // The first load (type D with an empty list) sends only Boid "0" and omits Type. Later
        // requests send both, e.g. Type=D, Boid=42.
        if ("D".equals(type) && orders.size() == 0) {
            requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_MEAL_HISTORY,
                    new ApiParams().with("Boid", param));
        } else {
            requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_MEAL_HISTORY,
                    new ApiParams().with("Type", type).with("Boid", param));
        }
        httpTools.post(requestInfo, httpResult);
    }
}
