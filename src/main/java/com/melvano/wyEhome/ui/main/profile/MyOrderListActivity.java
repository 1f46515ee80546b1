/*
 * Lists the user's orders of one business type, read from the launching intent, with
 * pull-to-refresh that reloads the whole list and load-more that pages after the last order. Both
 * paths call getData, which posts a JSON body to the wash-history endpoint and parses the returned
 * array with Gson into the shared data list behind the adapter. An order ID of -1 marks a refresh,
 * and any other value is the paging cursor. Tapping an order opens its flow screen.
 */
package com.melvano.wyEhome.ui.main.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.ext.JsonArrayCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.adapter.profile.MyOrderFlowAdapter;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.MyOrder;
import com.melvano.wyEhome.ui.BaseActivity;

import in.srain.cube.util.LocalDisplay;
import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyOrderListActivity extends BaseActivity {

    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    /**
     * Backs the adapter; list position p maps to index p - 1 because of the header view.
     */
    private List<MyOrder> data;
    private ListView listView;
    private MyOrderFlowAdapter adapter;
    /**
     * Business type from the "Type" extra, given to the adapter and sent as BusType with every
     * request.
     */
    private String bustype;
    /**
     * The launching intent, kept and later reused to start MyOrderFlowActivity, so its Title and
     * Type extras are passed on too.
     */
    private Intent intent;
    private String title;
    private HttpTools httpTools;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_list);
        intent = getIntent();
        title = intent.getStringExtra("Title");
        topbar.getTitleView().setText(title);
        topbar.setIsLeftVisable(true);
        httpTools = new HttpTools(MyOrderListActivity.this);
        bustype = intent.getStringExtra("Type");
        listView = (ListView) findViewById(R.id.lv_my_order);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_my_order_main);
        ptrClassicFrameLayout.setLoadingMinTime(1000);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Ends any pending load-more state before the refresh request is sent.
                if (loadMoreListViewContainer != null) {
                    loadMoreListViewContainer.loadMoreFinish(true, true);
                }
                // -1 selects a full reload instead of a page after a cursor.
                getData(-1);
            }
        });
        View headerMarginView = new View(this);
        headerMarginView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, (int) LocalDisplay.dp2px(20)));
        // The header is added before setAdapter, as older Android versions require.
        listView.addHeaderView(headerMarginView);
        data = new ArrayList<>();
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        loadMoreListViewContainer.useDefaultHeader();


        adapter = new MyOrderFlowAdapter(data, this, bustype);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header margin view
                if (position != 0) {
                    // Retargets the launching intent itself; Boid is overwritten on each tap,
                    // while the original extras stay.
                    intent.setClass(MyOrderListActivity.this, MyOrderFlowActivity.class);
                    intent.putExtra("Boid", data.get(position - 1).getID());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });

        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                if (data.size() > 0) {
                    // The paging cursor is the last order's ID, e.g. 57; with an empty list
                    // nothing is requested.
                    getData(data.get(data.size() - 1).getID());
                }
            }
        });
        // The first load starts after the handler, adapter and list are all in place.
        ptrClassicFrameLayout.autoRefresh();
    }

    private void getData(final int orderId) {

        JsonArrayCallBack jsonArrayCallBack = new JsonArrayCallBack() {

            @Override
            public void onStart() {
            }

            @Override
            public void onError(Exception exception) {
                // Refresh failures leave the footer alone, and paging failures end the load-more
                // state.
                if (orderId != -1) {
                    loadMoreListViewContainer.loadMoreFinish(false, true);
                }
            }

            @Override
            public void onResult(JSONArray jsonArray) {
                String result = jsonArray.toString();
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic type, so Gson builds a
                // LinkedList of MyOrder.
                Type listType = new TypeToken<LinkedList<MyOrder>>() {
                }.getType();
                List<MyOrder> temp = gson.fromJson(result, listType);
                if (orderId == -1) {
                    if (data.size() > 0) {
                        // A refresh replaces the list instead of merging, so only the latest first
                        // page remains.
                        data.clear();
                    }
                    data.addAll(temp);
                    adapter.notifyDataSetChanged();
                } else {
                    if (temp.size() > 0) {
                        data.addAll(temp);
                        adapter.notifyDataSetChanged();
                    }
                    // Ends the load-more state, passing whether the page held any orders for both
                    // flags.
                    loadMoreListViewContainer.loadMoreFinish(temp.size() > 0,
                            temp.size() > 0);
                }
            }

            @Override
            public void onFinish() {
                // Runs after refresh and paging requests alike.
                ptrClassicFrameLayout.refreshComplete();
            }

            @Override
            public void onLoading(long count, long current) {
            }

            @Override
            public void onCancelled() {
            }
        };

        // The URL gets empty ApiParams; the request's parameters travel in the JSON body built
        // below.
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_WASH_HISTORY,
                new ApiParams());
        HashMap<String, Object> map = new HashMap<>();
        // A refresh sends OrderId -1 as is, while paging sends the last order's ID.
        map.put("OrderId", orderId);
        map.put("BusType", bustype);
        JSONObject jsonObject = new JSONObject(map);
        httpTools.sendJsonArrayRequest(requestInfo, jsonObject, jsonArrayCallBack);
    }
}
