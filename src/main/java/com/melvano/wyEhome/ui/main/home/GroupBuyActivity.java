/*
 * Group-buy sign-up screen for the activity passed as the "Detail" extra. `onStart` fetches that
 * activity's goods and loads them into `datas`, which `GroupBuyAdapter` shows. The adapter's plus
 * and minus clicks change each item's SelfBuyNum in place. Submit checks name and phone, builds a
 * JSON body from the personnel fields and every item with a positive quantity, and posts it. A
 * success reply raises an alert of type 2, which `dismiss` turns into a `RESULT_OK` result
 * carrying "SUCCESS" = 1 before finishing.
 */
package com.melvano.wyEhome.ui.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.JsonCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.google.gson.Gson;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.adapter.home.GroupBuyAdapter;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.ActiveDetailData;
import com.melvano.wyEhome.entity.DetailData;
import com.melvano.wyEhome.entity.FavourableDetail;
import com.melvano.wyEhome.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupBuyActivity extends BaseActivity implements BaseActivity.DismissClickListener {

    private ListView listView;

    private EditText et_name;
    private EditText et_phone;
    private GroupBuyAdapter adapter;
    /**
     * Shared with the adapter. Quantities chosen by the user live on these objects until submit
     * reads them.
     */
    private List<DetailData> datas;
    private Button submit;
    /**
     * `onStart` and `signUp` both read its ID, so the launching intent has to carry "Detail".
     */
    private ActiveDetailData activeDetailData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_buy);
        topbar.getTitleView().setText("团购报名");
        topbar.setIsLeftVisable(true);

        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        // Prefilled from stored settings; the user can edit both fields before submitting.
        et_phone.setText((String) AppSetting.getValueFromAppSetting("PHONE"));
        et_name.setText((String) AppSetting.getValueFromAppSetting("owner"));

        View footer = LayoutInflater.from(this).inflate(R.layout.foot_group_buy, null);
        listView = (ListView) findViewById(R.id.lv_group_buy);
        // The footer is added before `setAdapter`, which older Android versions require for footer
        // views.
        listView.addFooterView(footer);
        submit = (Button) footer.findViewById(R.id.btn_next);
        datas = new ArrayList<>();
        adapter = new GroupBuyAdapter(datas, this);
        listView.setAdapter(adapter);
        activeDetailData = getIntent().getParcelableExtra("Detail");
        adapter.setGroupClickListener(new GroupBuyAdapter.OnGroupClickListener() {
            @Override
            public void onClick(int position, int flag) {
                DetailData detailData = datas.get(position);
                // Flag 1 adds one and flag 0 removes one; any other flag changes nothing. No range
                // check is done here.
                if (flag == 1) {
                    datas.get(position).setSelfBuyNum(detailData.getSelfBuyNum() + 1);
                } else if (flag == 0) {
                    datas.get(position).setSelfBuyNum(detailData.getSelfBuyNum() - 1);
                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signUp();
            }
        });
        setDismissClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible. `datas` is cleared and refilled with new
        // objects, so quantities picked earlier are replaced by whatever the server returns.
        getFavDetail(activeDetailData.getID());
    }

    private void signUp() {
        String name = et_name.getText().toString();
        String phone = et_phone.getText().toString();
        // Name is checked before phone, and only for emptiness.
        if (TextUtils.isEmpty(name)) {
            showAlert("请输入姓名", 1);
        } else if (TextUtils.isEmpty(phone)) {
            showAlert("请输入正确的电话", 1);
        } else {
            JsonCallBack jsonCallBack = new JsonCallBack() {
                @Override
                public void onStart() {
                    pDialog.setTitleText("报名中");
                    pDialog.show();
                    // The button stays disabled while the request runs, and `onFinish` enables it
                    // again, which blocks duplicate submissions.
                    submit.setEnabled(false);
                }

                @Override
                public void onFinish() {
                    submit.setEnabled(true);
                }

                @Override
                public void onResult(JSONObject jsonObject) {
                    try {
                        String msg = jsonObject.getString("msg");
                        boolean success = jsonObject.getBoolean("issuccessful");
                        if (success) {
                            // Type 2 is the value `dismiss` below treats as success; type 1 alerts
                            // leave the screen open.
                            showAlert(msg, 2);
                        } else {
                            showAlert(msg, 1);
                        }
                    } catch (JSONException e) {
                        showAlert("报名失败", 1);
                    }
                }

                @Override
                public void onError(Exception e) {
                    showAlert("报名失败", 1);
                }

                @Override
                public void onCancelled() {

                }

                @Override
                public void onLoading(long count, long current) {

                }
            };
            RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_ACT_FAV_SIGNUP, new ApiParams());
            HttpTools httpTools = new HttpTools(this);
            HashMap<String, Object> map = new HashMap<>();
            map.put("PFMBID", activeDetailData.getID());
            map.put("MSType", activeDetailData.getMSType());
            map.put("RegistrationOwner", name);
            map.put("RegistrationPhone", phone);
            // One participant per sign-up; goods quantities travel separately in the List array.
            map.put("ParticipateNum", 1);
            List<JSONObject> jsonArray = new ArrayList<>();
            int count = 0;
            // Only items with a positive quantity become entries. For example, quantities 2, 0 and
            // 1 give two entries and a `count` of 3.
            for (DetailData detailData : datas) {
                HashMap<String, Object> temp = new HashMap<>();
                temp.put("RegistrationGoodsID", detailData.getFGID());
                if (detailData.getSelfBuyNum() > 0) {
                    count += detailData.getSelfBuyNum();
                    temp.put("RegistrationGoodsNum", detailData.getSelfBuyNum());
                    jsonArray.add(new JSONObject(temp));
                }
            }
            if (count == 0) {
                // With nothing selected, no request is sent and the callback built above goes
                // unused.
                showAlert("请选择商品数量", 1);
            } else {
                HashMap<String, Object> param = new HashMap<>();
                param.put("RegistrationPersonnel", new JSONObject(map));
                param.put("List", new JSONArray(jsonArray));
                JSONObject jsonObject = new JSONObject(param);
                // Body shape: {"RegistrationPersonnel": {PFMBID, MSType, RegistrationOwner,
                // RegistrationPhone, ParticipateNum}, "List": [{RegistrationGoodsID,
                // RegistrationGoodsNum}, ...]}.
                httpTools.sendJsonRequest(requestInfo, jsonObject, jsonCallBack);
            }
        }
    }

    private void getFavDetail(int activeId) {
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(String response) {
                Gson gson = new Gson();
                // The response is a single object whose DtDetail list holds the purchasable goods.
                FavourableDetail favourableDetail = gson.fromJson(response, FavourableDetail.class);
                List<DetailData> detailDatas = favourableDetail.getDtDetail();
                if (datas.size() > 0)
                    datas.clear();
                datas.addAll(detailDatas);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                showAlert("加载失败", 1);
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long count, long current) {

            }
        };
        // The activity ID is sent as the form parameter MSID.
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_ACT_FAV_DETAIL,
                new ApiParams().with("MSID", String.valueOf(activeId)));
        HttpTools httpTools = new HttpTools(this);
        httpTools.post(requestInfo, httpCallback);
    }

    @Override
    public void dismiss(int type) {
        if (2 == type) {
            // `getIntent().putExtra` returns the launch intent itself, so the result carries its
            // original extras plus SUCCESS = 1.
            Intent intent = getIntent().putExtra("SUCCESS", 1);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

}
