/*
 * Lists the activities or group-buys the user has joined, with pull-to-refresh and paging by
 * scrolling to the end. A refresh and a load-more both call getData, and the shared activityID
 * field tells them apart: -1 asks for the first page, and any other value is the ID of the last
 * item already shown. onResult clears the list on a refresh, appends new items, and then moves the
 * cursor to the last item. Tapping a row opens MyActiveDetailActivity with that item's ID and this
 * fragment's type.
 */
package com.melvano.wyEhome.ui.main.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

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

public class MyActiveFragment extends BaseFragment implements EmptyView.OnEmptyClickListener{
    /**
     * Keys used by newInstance; onCreate reads the type from the "Type" argument instead.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private BaseFragment.OnFragmentInteractionListener mListener;

    /*
    * 活动列表界面
    * */
    private ListView listView;
    private ActiveAdapter adapter;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private LoadMoreListViewContainer loadMoreListViewContainer;

    private List<MessageData> data;

    private EmptyView emptyView;


    /*
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MyActiveFragment.
     */
    public static MyActiveFragment newInstance(String param1, String param2) {
        MyActiveFragment fragment = new MyActiveFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public MyActiveFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mParam2 is the list type, taken from the "Type" argument or set to "Activity" when there
        // are no arguments. It is sent as ActivityType and forwarded to the detail page as Type.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString("Type");
        } else {
            mParam2 = "Activity";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_active, container, false);
        initView(v);
        return v;
    }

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
    public void onClick(View v) {
    }

    /**
     * Paging cursor, where -1 means start from the top. onRefreshBegin resets it, and onResult
     * sets it to the ID of the last loaded item.
     */
    private long activityID = -1;
    private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.lv_active);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_active_main);
        // Keeps the refresh header showing for at least 1000 ms, even when the reply comes back
        // sooner.
        ptrClassicFrameLayout.setLoadingMinTime(1000);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts a refresh when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (loadMoreListViewContainer != null) {
                    // Reports load-more as finished before the reset, so the footer is not left
                    // waiting on a request that the refresh replaces.
                    loadMoreListViewContainer.loadMoreFinish(true, true);
                }
                // The cursor must be reset before getData reads it; otherwise the refresh would
                // fetch the page after the old last item.
                activityID = -1;
                getData();
            }
        });
        data = new ArrayList<>();
        loadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.load_more_list_view_container);
        loadMoreListViewContainer.useDefaultHeader();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
//               查看活动详情
                MessageData activeData = data.get(position);
                Intent intent = new Intent();
                intent.putExtra("Detail", activeData.getID());
                intent.putExtra("Type", mParam2);
                intent.setClass(getContext(), MyActiveDetailActivity.class);
                startActivity(intent);

            }
        });
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Load-more only runs once a first page exists, so reaching the end of an empty
                // list cannot send a second request with the -1 cursor.
                if (data.size() > 0) {
                    getData();
                }
            }
        });

        emptyView = (EmptyView) view.findViewById(R.id.empty_data);
        emptyView.setErrorInfo(getString(R.string.empty_activity), R.mipmap.none_actives);
        ((ViewGroup) listView.getParent()).removeView(emptyView);
        ((ViewGroup) listView.getParent()).addView(emptyView);
        emptyView.setEmptyClickListener(this);


        // The automatic refresh calls onRefreshBegin, so the first page loads through the same
        // path as a manual pull.
        ptrClassicFrameLayout.autoRefresh();
    }

    private void getData() {
        JsonArrayCallBack httpResult = new JsonArrayCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // Runs after either a result or an error, so the refresh header always closes.
                ptrClassicFrameLayout.refreshComplete();

            }

            @Override
            public void onResult(JSONArray jsonObject) {
                String result = jsonObject.toString();
                Gson gson = new Gson();
                // The reply is a JSON array parsed into a list of MessageData.
                Type listType = new TypeToken<LinkedList<MessageData>>() {
                }.getType();
                List<MessageData> temp = gson.fromJson(result, listType);
                // Only a refresh reply, with the cursor at -1, drops the old rows; a load-more
                // reply is added after them.
                if (activityID == -1 && data.size() > 0) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
                if (temp.size() > 0) {
                    // New items go at the end, and the cursor is then taken from the last item
                    // of the whole list. For example, a refresh returning IDs 9, 8, 7 sets
                    // activityID to 7.
                    data.addAll(temp);
                    // A new adapter is built and attached for every non-empty reply, over the same
                    // data list.
                    adapter = new ActiveAdapter(data, getContext());
                    adapter.setType(1);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    activityID = data.get(data.size() - 1).getID();
                } else {
                    // setEmptyView only shows the view while the adapter is missing or empty, so
                    // an empty load-more reply leaves existing rows visible.
                    listView.setEmptyView(emptyView);
                }
                // Both flags follow whether this reply had any items.
                loadMoreListViewContainer.loadMoreFinish(temp.size() > 0, temp.size() > 0 ? true : false);


            }

            @Override
            public void onError(Exception e) {
                // An error finishes the load-more state but keeps the cursor, so the next
                // load-more retries the same page.
                loadMoreListViewContainer.loadMoreFinish(false, true);
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long count, long current) {

            }
        };
        //获取活动列表
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_GET_ACTFAV_LIST, new ApiParams());
        HashMap<String, Object> map = new HashMap<>();
        // Carries the cursor, which is -1 for the first page and the last shown ID after that.
        map.put("ActivityId", activityID);
        map.put("ActivityType", mParam2);
        JSONObject jsonObject = new JSONObject(map);
        HttpTools httpTools = new HttpTools(getContext());
        httpTools.sendJsonArrayRequest(requestInfo, jsonObject, httpResult);
    }


}
