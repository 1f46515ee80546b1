/*
 * Lists the user's complaint records with pull-to-refresh and load-more paging. Paging is keyed by
 * the id of the last loaded record. Refresh and load-more both call getData with a cursor. A
 * cursor of -1 fetches the first page and replaces the list. Any other value is the COMPLAINSId of
 * the last record, and the page it returns is appended. The complainId field and the data list
 * carry that cursor between the handlers. Tapping a row opens AdviceDesActivity with the row's id.
 */
package com.melvano.wyEhome.ui.main.advice;

import android.content.Intent;
import android.os.Bundle;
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
import com.melvano.wyEhome.adapter.advice.AdviceAdapter;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.ComplainInfo;
import com.melvano.wyEhome.ui.BaseActivity;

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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 投诉建议记录列表
 */
public class AdviceListActivity extends BaseActivity implements EmptyView.OnEmptyClickListener {

    private ListView listView;

    private PtrClassicFrameLayout ptrClassicFrameLayout;

    private EmptyView emptyView;

    private HttpTools httpTools;

    private List<ComplainInfo> data;

    private AdviceAdapter adapter;

    /**
     * Paging cursor: -1 asks for the first page, otherwise it holds the id of the last record
     * loaded.
     */
    private long complainId;

    private LoadMoreListViewContainer loadMoreListViewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice_list);

        topbar.setIsLeftVisable(true);
        topbar.getTitleView().setText(R.string.title_activity_advice_list);

        complainId = -1;
        data = new ArrayList<>();
        listView = (ListView) findViewById(R.id.lv_advice);
        emptyView = (EmptyView) findViewById(R.id.empty_data);
        // Removing the empty view and adding it back puts it last among the list's siblings, so it
        // is drawn above them when shown.
        emptyView.setErrorInfo(getString(R.string.empty_advice), R.mipmap.none_complain);
        ((ViewGroup) listView.getParent()).removeView(emptyView);
        ((ViewGroup) listView.getParent()).addView(emptyView);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_advice_main);

        // Keeps the refresh indicator visible for at least 1000 ms, even for fast replies.
        ptrClassicFrameLayout.setLoadingMinTime(1000);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // loadMoreListViewContainer is assigned only after autoRefresh below, which is why
                // it is checked for null here.
                if (loadMoreListViewContainer != null)
                    loadMoreListViewContainer.loadMoreFinish(true, true);
                // a refresh always reloads from the first page
                complainId = -1;
                getData(complainId);
            }
        });
        // Starts the first-page load through onRefreshBegin, so onCreate needs no separate getData
        // call.
        ptrClassicFrameLayout.autoRefresh();

        emptyView.setEmptyClickListener(this);

        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_advice_view_container);
        loadMoreListViewContainer.useDefaultHeader();
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // With records ending in id 57 the next request sends 57. With an empty list the
                // old cursor is reused, which is -1 after a refresh, so the first page is asked
                // for again.
                if (data.size() > 0)
                    complainId = data.get(data.size() - 1).getCOMPLAINSId();

                getData(complainId);
            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();

        // Set in onStart, so the listener is replaced on every start.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(AdviceListActivity.this, AdviceDesActivity.class);
                ComplainInfo complainInfo = (ComplainInfo) data.get(position);
                // With a null record no id is put, and the detail screen falls back to 0.
                if (complainInfo != null)
                    intent.putExtra("ComplainId", complainInfo.getCOMPLAINSId());
                startActivity(intent);
            }
        });

    }

    private void getData(final long complainId) {
        httpTools = new HttpTools(this);
        final JsonArrayCallBack httpCallback = new JsonArrayCallBack() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // Ends the pull-to-refresh indicator for both first-page and load-more requests.
                ptrClassicFrameLayout.refreshComplete();
            }

            @Override
            public void onResult(JSONArray result) {
                String setListString = result.toString();
                Gson gson = new Gson();
                Type listType = new TypeToken<LinkedList<ComplainInfo>>() {
                }.getType();
                List<ComplainInfo> temp = gson.fromJson(setListString,
                        listType);

                // Uses the cursor captured when this request was sent, not the field, so later
                // cursor changes do not alter how this reply is handled.
                if (complainId == -1) {
                    if (data.size() > 0)
                        data.clear();
                    // A non-empty first page gets a new adapter. An empty one notifies the old
                    // adapter of the cleared data and shows the empty view.
                    if (temp.size() > 0) {
                        data.addAll(temp);
                        adapter = new AdviceAdapter(data, AdviceListActivity.this);
                        listView.setAdapter(adapter);
                    } else {
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                        listView.setEmptyView(emptyView);
                    }
                } else {
                    // Appends after the existing records; the adapter built by an earlier
                    // first-page reply picks them up on notify.
                    data.addAll(temp);
                    adapter.notifyDataSetChanged();
                    // Both arguments follow whether this page returned any records.
                    loadMoreListViewContainer.loadMoreFinish(temp.size() > 0, temp.size() > 0 ? true : false);
                }

            }

            @Override
            public void onLoading(long count, long current) {

            }

            @Override
            public void onError(Exception e) {
                // Only load-more failures reset the footer; a failed refresh just ends its
                // indicator in onFinish.
                if (complainId != -1)
                    loadMoreListViewContainer.loadMoreFinish(false, true);
            }

            @Override
            public void onCancelled() {

            }
        };
        RequestInfo info = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_ADVICE_HISTORY, new ApiParams());
        Map<String, Object> params = new HashMap<>();
        // The cursor goes out as COMPLAINSId; -1 asks the server for the first page.
        params.put("COMPLAINSId", complainId);

        JSONObject json = new JSONObject(params);
        httpTools.sendJsonArrayRequest(info, json, httpCallback);
    }

    @Override
    public void onClick(View view) {

    }
}
