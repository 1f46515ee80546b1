/*
 * Lists wash services in a pull-to-refresh ListView and opens WashDetailActivity for the tapped
 * row. washDatas is the one list the adapter was built with, and each refresh from getData
 * replaces its contents in place and notifies the adapter. getData also stores the
 * SubmitShowsTitle from the response. The click handler passes that title on together with the
 * goods id and the fixed type "002". autoRefresh at the end of onCreate starts the first load.
 */
package com.melvano.wyEhome.ui.main.washing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.ext.JsonCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.adapter.washing.WashingAdapter;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.WashData;
import com.melvano.wyEhome.ui.BaseActivity;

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

import org.json.JSONException;
import org.json.JSONObject;

public class WashingListActivity extends BaseActivity {
    private ListView listView;
    private WashingAdapter adapter;
    private List<WashData> washDatas;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private HttpTools httpTools;
    /**
     * Stays null until a refresh response has been parsed, and is overwritten by each later one.
     */
    private String submitShowsTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_washing_list);
        topbar.getTitleView().setText("洗衣");
        topbar.setIsLeftVisable(true);
        washDatas = new ArrayList<WashData>();
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_washing_main);
        listView = (ListView) findViewById(R.id.washing_listview);
        adapter = new WashingAdapter(washDatas, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WashData washData = washDatas.get(position);
                // Reuses the intent that started this screen, so its extras also reach the detail
                // screen and, through it, the order screen.
                Intent intent = getIntent();
                intent.putExtra("Detail", washData.getG_ID());
                // Added only once a successful refresh has set the title.
                if(submitShowsTitle!=null){
                    intent.putExtra("SubmitShowsTitle", submitShowsTitle);
                }
                // "002" makes the detail screen load wash info and treat the item as a wash
                // service.
                intent.putExtra("Type", "002");
                intent.setClass(WashingListActivity.this, WashDetailActivity.class);
                startActivity(intent);
            }
        });

        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData();
            }
        });
        ptrClassicFrameLayout.autoRefresh();
    }

    private void getData() {
        JsonCallBack jsonCallBack = new JsonCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // Ends the pull-to-refresh animation once the request is over.
                ptrClassicFrameLayout.refreshComplete();
            }

            @Override
            public void onResult(JSONObject jsonObject) {
                try {
                    String result = jsonObject.getString("dtGoodsList");
                    // org.json throws if this key is absent, which skips the list update and
                    // leaves the old rows shown.
                    submitShowsTitle = jsonObject.getString("SubmitShowsTitle");
                    Gson gson = new Gson();
                    Type listType = new TypeToken<LinkedList<WashData>>() {
                    }.getType();
                    // The list is cleared in place rather than replaced, because the adapter holds
                    // this same list object.
                    if (washDatas.size() > 0) {
                        washDatas.clear();
                    }
                    List<WashData> temp = gson.fromJson(result, listType);
                    washDatas.addAll(temp);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long total, long loaded) {

            }
        };
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_WASH_INFO, new ApiParams());
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("Business_TypeID", "002");
        // Sends GID -1 instead of one goods id, unlike the detail screen, which sends the selected
        // id.
        map.put("GID", -1);
        JSONObject jsonObject = new JSONObject(map);
        // A new HttpTools is created on every refresh and kept in the field.
        httpTools = new HttpTools(this);
        httpTools.sendJsonRequest(requestInfo, jsonObject, jsonCallBack);
    }
}
