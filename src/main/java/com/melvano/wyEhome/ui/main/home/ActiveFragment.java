/*
 * Shows the home list of messages and activities with pull-to-refresh and load-more paging, and
 * opens the detail screen for a tapped item. A refresh posts ActivityType MAX with ActivityId 0
 * and replaces the list; load-more posts MIN with the last item's ID as a cursor and appends the
 * results. Tapping an item first fetches its full record by ID, then starts ActiveDetailActivity
 * with that record as the Detail extra. An empty list shows the EmptyView, and tapping it starts a
 * new refresh.
 */
package com.melvano.wyEhome.ui.main.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.JsonArrayCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvano.wyEhome.widget.EmptyView;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.adapter.home.ActiveAdapter;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.ActiveDetailData;
import com.melvano.wyEhome.entity.MessageData;
import com.melvano.wyEhome.ui.main.BaseFragment;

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

/**
 * 首页活动的Fragment
 */
public class ActiveFragment extends BaseFragment implements EmptyView.OnEmptyClickListener {

    /**
     * Cleared in onDetach; onButtonPressed forwards to it only while it is non-null.
     */
    private BaseFragment.OnFragmentInteractionListener mListener;
    private ListView listView;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    /**
     * Backing list shared with the adapter by reference. Every change is followed by
     * notifyDataSetChanged, and its last item's ID is the load-more cursor.
     */
    private List<MessageData> data;
    private ActiveAdapter adapter;
    private EmptyView emptyView;
    /**
     * Written before each getData call and passed in as its argument.
     */
    private String activityType;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_active, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View rootView) {
        emptyView = (EmptyView) rootView.findViewById(R.id.empty_data);
        emptyView.setErrorInfo("暂无消息", R.mipmap.none_orders);
        emptyView.setEmptyClickListener(this);

        listView = (ListView) rootView.findViewById(R.id.lv_active);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_active_main);
        // Keeps the refresh header on screen for at least 1000 ms, even when the request returns
        // sooner.
        ptrClassicFrameLayout.setLoadingMinTime(1000);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh can start only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (loadMoreListViewContainer != null) {
                    // A refresh starts again from the first page, so load-more is reset to a state
                    // that allows further pages.
                    loadMoreListViewContainer.loadMoreFinish(true, true);
                }
                // 重新加载数据
                activityType = "MAX";
                getData(activityType);

            }
        });
        data = new ArrayList<>();
        loadMoreListViewContainer = (LoadMoreListViewContainer) rootView.findViewById(R.id.load_more_list_view_container);
        loadMoreListViewContainer.useDefaultHeader();
        adapter = new ActiveAdapter(data, getContext());
        listView.setAdapter(adapter);

        /**
         * 跳转到详情界面
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the row's ID is used here; the detail screen gets the full record that
                // getDetail fetches.
                MessageData activeData = data.get(position);
                long activityId = activeData.getID();
                //根据id请求到对应的data
                getDetail(activityId);
            }
        });

        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                activityType = "MIN";
                getData(activityType);
            }
        });
        // Runs the first load through onRefreshBegin, so the list fills with a MAX request as soon
        // as the view is created.
        ptrClassicFrameLayout.autoRefresh();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    //根据ID请求相关的数据
    private void getDetail(long activityId) {
        // Only onResult acts; start, finish, error, cancel and progress are ignored, so a failed
        // fetch opens nothing.
        JsonArrayCallBack httpResult = new JsonArrayCallBack() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(JSONArray jsonObject) {
                // The list may have been left before the answer came, as in AllFragment.
                if (getContext() == null) return;

                String result = jsonObject.toString();

                Gson gson = new Gson();
                Type listType = new TypeToken<LinkedList<ActiveDetailData>>() {
                }.getType();
                List<ActiveDetailData> temp = gson.fromJson(result, listType);
                Intent intent = new Intent();
                // The reply is a JSON array and only its first element is used. An empty array
                // still starts ActiveDetailActivity, but without a Detail extra.
                if (temp.size() > 0) {
                    ActiveDetailData activeDetailData = temp.get(0);
                    intent.putExtra("Detail", activeDetailData);
                }
                // If ActiveDetailActivity is already in the task, CLEAR_TOP closes the activities
                // above it instead of stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(getContext(), ActiveDetailActivity.class);
                startActivity(intent);
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long count, long current) {

            }
        };
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_GET_MESSAGEDETAIL_BY_ID, new ApiParams());
        HashMap<String, Object> map = new HashMap<>();
        // The ID goes in a JSON body {"ActivityId": id}, unlike getData, whose parameters go
        // through ApiParams.
        map.put("ActivityId", activityId);
        JSONObject jsonObject = new JSONObject(map);
        HttpTools httpTools = new HttpTools(getContext());
        httpTools.sendJsonArrayRequest(requestInfo, jsonObject, httpResult);
    }

    /**
     * 根据type请求相关的数据
     */
    private void getData(final String activityType) {
        HttpCallback httpResult = new HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // The activityType parameter hides the field, so each callback sees its own
                // request's type even if another load starts meanwhile. Only a refresh closes the
                // pull header; load-more closes in onResult or onError.
                if ("MAX".equals(activityType)) {
                    ptrClassicFrameLayout.refreshComplete();
                }
            }

            @Override
            public void onResult(String string) {
                Gson gson = new Gson();

                Type listType = new TypeToken<LinkedList<MessageData>>() {
                }.getType();
                List<MessageData> temp = gson.fromJson(string, listType);
                if ("MAX".equals(activityType)) {
                    // 刷新时清除原有的数据，加载更多时保留
                    data.clear();
                    data.addAll(0, temp);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty page adds nothing and tells the container that no more pages
                    // follow. A page with items is appended and keeps load-more open.
                    if (temp.size() > 0) {
                        data.addAll(temp);
                        adapter.notifyDataSetChanged();
                    }
                    loadMoreListViewContainer.loadMoreFinish(temp.size() > 0, temp.size() > 0 ? true : false);
                }
                // Checked on both paths, so an empty reply to a refresh, or an empty first page,
                // shows the empty view. setEmptyView also lets the ListView toggle it by itself.
                if (data.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setEmptyView(emptyView);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Exception e) {
                // A failed load-more closes the footer but still allows more pages, so the user
                // can retry by scrolling again.
                if (!"MAX".equals(activityType)) {
                    loadMoreListViewContainer.loadMoreFinish(false, true);
                }
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long count, long current) {

            }
        };
        // Cursor example: a refresh sends ActivityId "0". A load-more whose last item has ID 57
        // sends "57", and a load-more on an empty list sends "0".
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_GET_ACTIVITY,
                new ApiParams().with("ActivityType", activityType).with("ActivityId", "MAX".equals(activityType) ? "0" : data.size() > 0 ? String.valueOf(data.get(data.size() - 1).getID()) : "0"));
        HttpTools httpTools = new HttpTools(getContext());
        httpTools.post(requestInfo, httpResult);


    }

    /**
     * Forwards the uri to the host listener; does nothing while mListener is null.
     */
    @Override
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener so the fragment keeps no reference to its former host after
        // detaching.
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        // A tap on the empty view reloads from the first page, by the same path as a pull-down.
        ptrClassicFrameLayout.autoRefresh();
    }
}
