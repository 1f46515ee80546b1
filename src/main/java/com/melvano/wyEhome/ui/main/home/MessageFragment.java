/*
 * Shows the user's message list in a pull-to-refresh, load-more ListView and opens a message's
 * detail screen when a row is tapped. Pulling down, the initial autoRefresh and a tap on the empty
 * view all go through the PtrHandler to getData("MAX"), which replaces the list. Scrolling to the
 * bottom calls getData("MIN"), which appends older items after the last one held. Both kinds of
 * reply land in the shared data list that backs the adapter. A row tap reads its ID from data and
 * calls getDetail, which fetches the detail and starts ActiveDetailActivity.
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
import com.melvano.wyEhome.common.AppSetting;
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

public class MessageFragment extends BaseFragment implements EmptyView.OnEmptyClickListener {

    private BaseFragment.OnFragmentInteractionListener mListener;
    private ActiveAdapter adapter;
    private ListView listView;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private EmptyView emptyView;
    private HttpTools httpTools;
    /**
     * Holds every loaded message in display order, newest first after a refresh; getData reads its
     * last element to page onward, and row taps index into it by list position.
     */
    private List<MessageData> data;
    /**
     * Holds the mode of the last request, "MAX" for refresh or "MIN" for load more; getData
     * receives the value as a parameter, which shadows this field inside that method.
     */
    private String activityType;

    public MessageFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_active, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before initView, because initView ends in autoRefresh, which reaches getData and
        // posts through this instance.
        httpTools = new HttpTools(getActivity());

        initView(view);
    }

    private void initView(View view) {
        emptyView = (EmptyView) view.findViewById(R.id.empty_data);
        emptyView.setErrorInfo("暂无消息", R.mipmap.none_orders);
        emptyView.setEmptyClickListener(this);

        listView = (ListView) view.findViewById(R.id.lv_active);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_active_main);
        // The refresh header stays visible for at least 1000 ms, even when the reply comes back
        // sooner.
        ptrClassicFrameLayout.setLoadingMinTime(1000);

        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull-down is allowed only when the ListView can't scroll further up, so a drag
                // in the middle of the list scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            // 下拉列表刷新
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The container is looked up only after this handler is set; the check avoids a
                // null dereference should a refresh start before then.
                if (loadMoreListViewContainer != null) {
                    // Resets the load-more footer so that loading can run again after a refresh,
                    // even if an earlier empty page had ended it.
                    loadMoreListViewContainer.loadMoreFinish(true, true);
                }
                activityType = "MAX";
                getData(activityType);
            }
        });

        // Must exist before the adapter is built and before autoRefresh runs, since every reply
        // callback writes into it.
        data = new ArrayList<MessageData>();
        loadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.load_more_list_view_container);
        loadMoreListViewContainer.useDefaultHeader();
        adapter = new ActiveAdapter(data, getContext());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is read against data, the list handed to the adapter, so the tapped
                // row and the fetched ID refer to the same message.
                MessageData activeData = data.get(position);
                getDetail(activeData.getID());
            }
        });

        // 上拉加载，读取更多的数据
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                activityType = "MIN";
                getData(activityType);
            }
        });
        // Triggers onRefreshBegin once, so the first page is loaded as a "MAX" refresh as soon as
        // the view is ready.
        ptrClassicFrameLayout.autoRefresh();
    }

    /**
     * 获取消息详情
     *
     * @param activityId
     */
    private void getDetail(long activityId) {
        // Only onResult acts; an error or a cancel leaves the user on the list with no feedback.
        JsonArrayCallBack httpResult = new JsonArrayCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onResult(JSONArray t) {
                // The list may have been left before the answer came, as in AllFragment.
                if (getContext() == null) return;
                String result = t.toString();
                Gson gson = new Gson();
                Type listType = new TypeToken<LinkedList<ActiveDetailData>>() {
                }.getType();
                List<ActiveDetailData> temp = gson.fromJson(result, listType);
                Intent intent = new Intent();
                // An empty array still starts the detail screen, but without the "Detail" extra.
                if (temp.size() > 0) {
                    ActiveDetailData activeDetailData = temp.get(0);
                    intent.putExtra("Detail", activeDetailData);
                }
                // CLEAR_TOP reuses an ActiveDetailActivity already on the back stack instead of
                // stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(getContext(), ActiveDetailActivity.class);
                getActivity().startActivity(intent);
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

        // The detail request sends a JSON body such as {"ActivityId":42} and expects a JSON array
        // in reply, not the form-style params that getData uses.
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_GET_MESSAGEDETAIL_BY_ID, new ApiParams());
        HashMap<String, Object> map1 = new HashMap<>();
        map1.put("ActivityId", activityId);
        JSONObject jsonObject = new JSONObject(map1);
        // A fresh HttpTools bound to the current context is created for each detail request,
        // separate from the field.
        HttpTools httpTools = new HttpTools(getContext());

        httpTools.sendJsonArrayRequest(requestInfo, jsonObject, httpResult);
    }

    /**
     * 获取消息列表的数据
     *
     * @param activityType
     */
    private void getData(final String activityType) {
        HttpCallback httpResult = new HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                // Only a refresh drives the pull header, so only a refresh needs to collapse it,
                // whatever the outcome of the request.
                if ("MAX".equals(activityType)) {
                    ptrClassicFrameLayout.refreshComplete();
                }
            }

            @Override
            public void onResult(String t) {
                Gson gson = new Gson();
                Type listType = new TypeToken<LinkedList<MessageData>>() {
                }.getType();
                List<MessageData> listActiveData = gson.fromJson(t, listType);

                // 下拉刷新，获取最新的数据
                if ("MAX".equals(activityType)) {
                    // A refresh discards every older item, so the list holds only what this reply
                    // returned.
                    data.clear();
                    // 保留最大的动态的ID
                    if (listActiveData.size() > 0) {
                        // The first item's ID is saved as "MAXMESSAGE"; this treats the server's
                        // first element as the newest message.
                        AppSetting.putValueToAppSetting("MAXMESSAGE", listActiveData.get(0).getID());
                    }
                    data.addAll(0, listActiveData);
                    adapter.notifyDataSetChanged();
                } else {// 上拉加载
                    if (listActiveData.size() > 0) {
                        data.addAll(listActiveData);
                        adapter.notifyDataSetChanged();
                    }
                    // Both flags are true when the page held items. An empty page reports false
                    // for both, so the footer stops offering more. For example, 3 items give
                    // (true, true) and 0 items give (false, false).
                    loadMoreListViewContainer.loadMoreFinish(listActiveData.size() > 0, listActiveData.size() > 0);
                }

                // Checked after either branch, so an empty refresh or an empty first page of
                // loading shows the empty view, and a later non-empty reply hides it again.
                if (data.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setEmptyView(emptyView);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Exception e) {
                // Ends the load-more spinner but keeps more data marked as available, so the user
                // can pull up again to retry.
                if ("MIN".equals(activityType)) {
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

        // Refresh always sends ActivityId "0". Load more sends the last held item's ID as a
        // cursor. For example, if data ends with ID 57, the request carries ActivityType "MIN" and
        // ActivityId "57", and it falls back to "0" when data is empty.
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_GET_MESSAGE,
                new ApiParams().with("ActivityType", activityType).with("ActivityId", "MAX".equals(activityType) ? "0" :
                        // 判断是否存在数据，不存在就传0，存在就传最后一条的id
                        (data.size() > 0 ? String.valueOf(data.get(data.size() - 1).getID()) : "0")));
        httpTools.post(requestInfo, httpResult);
    }

    @Override
    public void onButtonPressed(Uri uri) {
        // Forwards only when a listener is set; onDetach clears it so the detached host is not
        // called.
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
    public void onClick(View view) {
        // Tapping the empty view starts the same refresh as a pull-down, through onRefreshBegin.
        ptrClassicFrameLayout.autoRefresh();
    }
}
