/*
 * Shows a pull-to-refresh, load-more list of messages for one message type, backed by a single
 * `data` list that `ActiveAdapter` renders. Pull-to-refresh calls `getData` in "MAX" mode, which
 * sends cursor "0" and replaces the list. Load-more calls it in "MIN" mode, which sends the last
 * item's ID and appends the returned page. `currentType` comes from the "param1" argument and can
 * be swapped later through `onLoad`, which starts a new refresh. Tapping a row fetches that
 * message's detail and opens `ActiveDetailActivity` with it.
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
import com.melvano.wyEhome.entity.MsgType;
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

public class AllFragment extends BaseFragment implements EmptyView.OnEmptyClickListener {
    /**
     * Created in `onViewCreated` before `initView`, because the refresh started there already
     * needs it to send requests.
     */
    private HttpTools httpTools;
    private EmptyView emptyView;
    /**
     * Supplies the MSType request parameter. Refresh and load-more skip the request while this is
     * null.
     */
    private MsgType currentType;
    /**
     * Set to "MAX" by refresh and "MIN" by load-more. `getData` receives it as a parameter, so
     * each callback keeps the mode it was started with even if this field changes meanwhile.
     */
    private String activityType;
    private ActiveAdapter adapter;
    /**
     * The same list instance is given to `ActiveAdapter`. It is changed in place and then
     * `notifyDataSetChanged` is called, so it must not be reassigned after `initView`.
     */
    private List<MessageData> data;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private ListView listView;

    private BaseFragment.OnFragmentInteractionListener mListener;

    public AllFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View contentView = inflater.inflate(R.layout.fragment_all, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MsgType all = new MsgType();
        // A missing argument bundle or key gives an empty MSType instead of null, so `currentType`
        // is non-null and the first auto-refresh in `initView` runs.
        all.setMSType(getArguments() == null ? "" : getArguments().getString("param1", ""));
        currentType = all;
        httpTools = new HttpTools(getActivity());
        // Runs last because `initView` may call `autoRefresh`, which reaches `getData` and uses
        // `httpTools` and `currentType` set just above.
        initView(view);
    }

    /**
     * Lets a parent switch the message type. Before the view exists only `currentType` is stored,
     * and the `autoRefresh` at the end of `initView` later loads it.
     */
    public void onLoad(MsgType type) {
        currentType = type;
        if (ptrClassicFrameLayout != null)
            ptrClassicFrameLayout.autoRefresh();
    }

    private void initView(View view) {
        emptyView = (EmptyView) view.findViewById(R.id.empty_data);
        emptyView.setErrorInfo("暂无消息", R.mipmap.none_orders);
        emptyView.setEmptyClickListener(this);
        listView = (ListView) view.findViewById(R.id.lv_active);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_active_main);
        // Keeps the refresh header shown for at least 1000 ms, even when the response arrives
        // sooner.
        ptrClassicFrameLayout.setLoadingMinTime(1000);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (loadMoreListViewContainer != null) {
                    // Resets the load-more footer to a "more available" state, because a refresh
                    // starts again from the first page.
                    loadMoreListViewContainer.loadMoreFinish(true, true);
                }
                activityType = "MAX";
                if (currentType != null)
                    getData(activityType);
            }
        });
        // Created before the adapter so that the adapter and this fragment share the same list.
        data = new ArrayList<>();
        loadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.load_more_list_view_container);
        loadMoreListViewContainer.useDefaultHeader();
        adapter = new ActiveAdapter(data, getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MessageData activeData = data.get(position);
                // The row position indexes `data` directly, and that message's ID drives the
                // detail request.
                getDetail(activeData.getID());
            }
        });
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                activityType = "MIN";
                if (currentType != null)
                    getData(activityType);
                else
                    ptrClassicFrameLayout.refreshComplete();
            }
        });

        // Starts the first load once every view and handler above is in place.
        if (currentType != null)
            ptrClassicFrameLayout.autoRefresh();
    }

    /**
     * Sends {"ActivityId": id} as a JSON body and expects a JSON array back. The first element is
     * passed as the "Detail" extra. An empty array still opens the detail screen, just without
     * that extra.
     */
    private void getDetail(long activityId) {
        JsonArrayCallBack httpResult = new JsonArrayCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(JSONArray jsonObject) {
                String result = jsonObject.toString();
                Gson gson = new Gson();
                Type listType = new TypeToken<LinkedList<ActiveDetailData>>() {}.getType();
                List<ActiveDetailData> temp = gson.fromJson(result, listType);
                // The response can arrive after the fragment has detached. `getContext` is then
                // null, and navigation is skipped.
                if (getContext() == null)
                    return;
                Intent intent = new Intent();
                if (temp.size() > 0) {
                    ActiveDetailData activeDetailData = temp.get(0);
                    intent.putExtra("Detail", activeDetailData);
                }
                // If an `ActiveDetailActivity` is already in the task, the activities above it are
                // cleared instead of another copy being stacked on top.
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
        map.put("ActivityId", activityId);
        JSONObject jsonObject = new JSONObject(map);
        httpTools.sendJsonArrayRequest(requestInfo, jsonObject, httpResult);
    }

    /**
     * The parameter hides the field of the same name, so the anonymous callback sees the mode this
     * particular request was sent with.
     */
    private void getData(final String activityType) {
        HttpCallback httpResult = new HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                // Only a refresh closes the pull header here. The load-more footer is settled in
                // `onResult` or `onError`.
                if ("MAX".equals(activityType)) {
                    ptrClassicFrameLayout.refreshComplete();
                }
            }

            @Override
            public void onResult(String response) {
                Gson gson = new Gson();
                Type listType = new TypeToken<LinkedList<MessageData>>() {}.getType();
                List<MessageData> listActiveData = gson.fromJson(response, listType);
                boolean hasMore = true;
                // A refresh clears the list first, so `addAll` at index 0 fills an empty list in
                // server order.
                if ("MAX".equals(activityType)) {
                    if (data.size() > 0)
                        data.clear();
                    data.addAll(0, listActiveData);
                    adapter.notifyDataSetChanged();
                } else {
                    if (listActiveData.size() > 0) {
                        data.addAll(listActiveData);
                        adapter.notifyDataSetChanged();
                    }
                    // For a non-empty page both arguments are true; for an empty page both are
                    // false. For example, 10 rows gives (true, true) and 0 rows gives (false,
                    // false).
                    loadMoreListViewContainer.loadMoreFinish(listActiveData.size() > 0, listActiveData.size() > 0 ? hasMore : false);
                }
                // The empty view is decided after either mode, so it appears only when the whole
                // list is empty, not when one page comes back empty.
                if (data.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setEmptyView(emptyView);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Exception e) {
                // A failed refresh leaves the current rows as they are; `onFinish` still closes
                // the header. A failed load-more resets the footer with (false, true).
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
        // ActivityId is the paging cursor. A refresh always sends "0". A load-more sends the last
        // row's ID, for example "57" when the list ends with ID 57, or "0" when the list is empty.
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_GET_MESSAGE_BYTYPE,
                new ApiParams().with("MSType", currentType.getMSType())
                        .with("communityId", (String) AppSetting.getValueFromAppSetting("communityID"))
                        .with("ActivityType", activityType)
                        .with("ActivityId", "MAX".equals(activityType) ? "0" : data.size() > 0 ? String.valueOf(data.get(data.size() - 1).getID()) : "0"));
        httpTools.post(requestInfo, httpResult);
    }

    /**
     * Forwards the URI to `mListener` only while it is set; `onDetach` clears it.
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
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        // Tapping the empty view retries by starting a full refresh.
        ptrClassicFrameLayout.autoRefresh();
    }

    /**
     * `mListener` uses `BaseFragment`'s listener type, not this nested interface.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
