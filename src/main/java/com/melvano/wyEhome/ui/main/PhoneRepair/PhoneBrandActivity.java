/*
 * Shows phone brands from the server in a three-column grid and passes the chosen brand on to the
 * order submission screen. onCreate sets up the grid and an empty list. onStart fetches only while
 * that list is still empty. The reply carries the brands under "dtGoodsList" and a title under
 * "SubmitShowsTitle". A tapped brand, business type "008" and that title go to
 * SubmitOrderActivity, but only for a logged-in user.
 */
package com.melvano.wyEhome.ui.main.PhoneRepair;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.ext.JsonCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.adapter.phonerepair.PhoneBrandAdapter;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.Appliance;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.ui.main.order.SubmitOrderActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机维修-品牌选择
 */
public class PhoneBrandActivity extends BaseActivity {

    private RecyclerView recyclerView;

    /**
     * Filled in place by onResult; whether it is empty decides in onStart whether another fetch is
     * sent.
     */
    private List<Appliance> data;

    private PhoneBrandAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_brand);
        topbar.getTitleView().setText("选择品牌");
        topbar.setIsLeftVisable(true);

        recyclerView = (RecyclerView) findViewById(R.id.recycle_brand);

        // Three columns laid out vertically, so brands fill rows of three.
        final StaggeredGridLayoutManager layoutManager =
                new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        data = new ArrayList<Appliance>();
        AppSetting.getInstance(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // After a non-empty reply the list stays filled, so returning from the order screen reuses
        // it. An empty reply leaves the list empty, so the next onStart asks again.
        if (data.size() == 0) getData();
    }

    private void getData() {

            JsonCallBack httpCallback = new JsonCallBack() {

                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onResult(JSONObject result) {
                    try {
                        // getString throws JSONException when either key is absent; the catch
                        // below logs it and the grid stays as it was.
                        String setListString = result.getString("dtGoodsList");
                        final String showTitle = result.getString("SubmitShowsTitle");
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds Appliance objects instead of plain maps.
                        Type listType = new TypeToken<LinkedList<Appliance>>() {
                        }.getType();
                        List<Appliance> temp = gson.fromJson(setListString,
                                listType);
                        // An empty brand list leaves the current data and grid untouched.
                        if (temp.size() > 0) {
                            data.clear();
                            data.addAll(temp);
                            // Each non-empty reply builds a new adapter and attaches the click
                            // listener to it again.
                            adapter = new PhoneBrandAdapter(data, PhoneBrandActivity.this);
                            recyclerView.setAdapter(adapter);
                            adapter.setOnItemClickListener(new PhoneBrandAdapter.OnRecyclerViewItemClickListener() {

                                @Override
                                public void onClick(View view, int position) {
                                    // Taps do nothing unless loginState() returns true.
                                    if (loginState()) {
                                        // Reuses the intent that started this activity, so its
                                        // extras travel to SubmitOrderActivity along with the ones
                                        // added here.
                                        Intent intent = getIntent();
                                        // The cast requires the Appliance stored at the tapped
                                        // position to implement Parcelable.
                                        intent.putExtra("Detail", (Parcelable) data.get(position));
                                        // The same business type code "008" that the request below
                                        // sends as Business_TypeID.
                                        intent.putExtra("Type", "008");
                                        // isEmpty covers both null and "", so the order screen
                                        // always receives a non-null string.
                                        intent.putExtra("SubmitShowsTitle", TextUtils.isEmpty(showTitle) ? "" : showTitle);
                                        intent.setClass(PhoneBrandActivity.this, SubmitOrderActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLoading(long count, long current) {

                }

                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onCancelled() {

                }
            };

            // Posts {"Business_TypeID": "008"} as the JSON body to the home base URL plus the
            // brand action.
            RequestInfo info = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_MOBILEPHONE_BRAND, new ApiParams());
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("Business_TypeID", "008");
            JSONObject json = new JSONObject(params);
            HttpTools httpTool = new HttpTools(this);
            httpTool.sendJsonRequest(info, json, httpCallback);

    }
}
