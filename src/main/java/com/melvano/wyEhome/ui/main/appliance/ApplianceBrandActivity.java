/*
 * Shows a three-column grid of appliance brands fetched from the server and, once a logged-in user
 * taps a brand, forwards it to SubmitOrderActivity. The incoming intent supplies "Type" and, for
 * most types, a parcelled Appliance under "Detail". getData posts either the type or the
 * appliance's G_ID, parses the returned JSON array with Gson and fills the shared data list that
 * the adapter renders. onStart triggers the fetch only while that list is empty, so returning to
 * the screen after a successful load keeps the existing brands.
 */
package com.melvano.wyEhome.ui.main.appliance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.android.volley.ext.JsonArrayCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.adapter.appliance.ApplianceBrandAdapter;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.Appliance;
import com.melvano.wyEhome.entity.ApplianceBrand;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.ui.main.order.SubmitOrderActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 家电精修品牌选择，必须选择一个品牌，才能进行下一步。
 */
public class ApplianceBrandActivity extends BaseActivity {
    private String type;
    private RecyclerView recyclerView;
    private ApplianceBrandAdapter adapter;
    /**
     * Backing list shared with the adapter; getData clears and refills this same list rather than
     * replacing it.
     */
    private List<ApplianceBrand> data;
    private Appliance appliance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appliance_brand);

        topbar.getTitleView().setText("选择品牌");
        topbar.setIsLeftVisable(true);
        type = getIntent().getStringExtra("Type");

        // Used only when Type is not "005", where getData sends its G_ID.
        appliance = getIntent().getParcelableExtra("Detail");

        data = new ArrayList<ApplianceBrand>();
        topbar.setIsLeftVisable(true);
        AppSetting.getInstance(this);

        recyclerView = (RecyclerView) findViewById(R.id.recycle_brand);

        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));

        adapter = new ApplianceBrandAdapter(data, this);
        recyclerView.setAdapter(adapter);
        //设置固定大小
        recyclerView.setHasFixedSize(true);

        adapter.setOnItemClickListener(new ApplianceBrandAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The tap is ignored unless loginState() returns true.
                if (loginState()) {
                    // Reuses the incoming intent, so extras such as "Detail" travel on to
                    // SubmitOrderActivity along with the brand and type.
                    Intent intent = getIntent();
                    //将所选品牌传过去
                    intent.putExtra("Brand", (Parcelable) data.get(position));
                    intent.putExtra("Type", type);
                    intent.setClass(ApplianceBrandActivity.this, SubmitOrderActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // An empty list means no brands have loaded yet, so the request repeats on each onStart
        // until some arrive.
        if (data.size() == 0) {
            getData();
        }
    }

    /**
     * 联网获取对应的数据
     */
    private void getData() {
        JsonArrayCallBack jsonArrayCallBack = new JsonArrayCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }


            @Override
            public void onResult(JSONArray result) {
                String dingResult = result.toString();
                Gson gson = new Gson();
                // The TypeToken keeps the LinkedList<ApplianceBrand> generic type for Gson, which
                // a plain class literal would lose.
                Type listType = new TypeToken<LinkedList<ApplianceBrand>>() {
                }.getType();
                // Clears earlier results so that a repeated response replaces the brands instead
                // of appending to them.
                if (data.size() > 0) {
                    data.clear();
                }
                List<ApplianceBrand> temp = gson.fromJson(dingResult, listType);
                data.addAll(temp);
                adapter.updateList(data);
            }

            @Override
            public void onError(Exception error) {

            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long total, long current) {

            }
        };

        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_ELECTRONICS_BRAND_LIST, new ApiParams());
        HashMap<String, Object> params = new HashMap<>();

        // For type "005" only Business_TypeID is sent; any other type sends the selected
        // appliance's G_ID instead.
        if ("005".equals(type)) {
            params.put("Business_TypeID", type);
        } else {
            params.put("GID", appliance.getG_ID());
        }

        JSONObject jsonObject = new JSONObject(params);
        HttpTools httpTools = new HttpTools(this);

        httpTools.sendJsonArrayRequest(requestInfo, jsonObject, jsonArrayCallBack);
    }
}
