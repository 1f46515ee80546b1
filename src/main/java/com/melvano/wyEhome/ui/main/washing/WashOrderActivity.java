/*
 * Order submission screen for a wash item. It takes the WashData passed as the "Detail" extra,
 * prefills name, phone and address from AppSetting, checks the phone number, and sends a JSON body
 * to the save-wash endpoint. The submit button is disabled while a request runs and enabled again
 * on failure. On success it stays disabled and an alert of type 2 is shown; when that alert is
 * dismissed, dismiss(2) finishes the activity.
 */
package com.melvano.wyEhome.ui.main.washing;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.ext.JsonCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.WashData;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.util.StringUtil;
import com.melvano.wyEhome.util.UiUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下订单
 */

public class WashOrderActivity extends BaseActivity implements BaseActivity.DismissClickListener {

    private EditText et_descript;
    private TextView et_name, et_addres;
    private EditText et_phone;
    private Button submit;
    private WashData washData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wash_order);
        topbar.getTitleView().setText("提交订单");
        topbar.setIsLeftVisable(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Views are bound and filled in onStart, so each return to the screen overwrites the phone
        // field with the stored value.
        washData = (WashData) getIntent().getSerializableExtra("Detail");
        et_name = (TextView) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_addres = (TextView) findViewById(R.id.et_address);
        et_descript = (EditText) findViewById(R.id.et_comment);
        submit = (Button) findViewById(R.id.btn_next);
        // The casts assume AppSetting stores these three keys as Strings.
        et_name.setText((String) AppSetting.getValueFromAppSetting("owner"));
        et_phone.setText((String) AppSetting.getValueFromAppSetting("PHONE"));
        et_addres.setText((String) AppSetting.getValueFromAppSetting("addr"));
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });
        // Registers this activity so dismiss receives the type of the alert that was closed.
        setDismissClickListener(this);

    }

    private void saveData() {
        final String phone = et_phone.getText().toString();
        // An empty or non-mobile number stops here, before any request: the field bounces and an
        // alert of type 1 is shown.
        boolean mobile = StringUtil.isMobile(phone);
        if (StringUtil.isEmpty(phone) || (!mobile)) {
            UiUtil.viewBounce(et_phone);
            showAlert("输入电话码有误", 1);
            return;
        }
        // Disabled before sending to block double submits. The failure paths below enable it
        // again.
        submit.setEnabled(false);
        JsonCallBack callBack = new JsonCallBack() {
            @Override
            public void onStart() {
                pDialog.setTitleText("提交中...");
                pDialog.show();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(JSONObject response) {
                try {
                    String msg = response.getString("msg");
                    // issuccessful picks the alert type. Success shows type 2 and keeps submit
                    // disabled; failure shows type 1 and allows a retry.
                    boolean isSuccessful = response.getBoolean("issuccessful");
                    showAlert(msg, isSuccessful ? 2 : 1);
                    submit.setEnabled(!isSuccessful);
                } catch (JSONException e) {
                    showAlert("提交失败", 1);
                    submit.setEnabled(true);
                }
            }

            @Override
            public void onError(Exception e) {
                showAlert("提交失败", 1);
                submit.setEnabled(true);
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long total, long current) {

            }
        };

        // The request parameters are empty; the order travels in the JSON body built below.
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_SAVE_WASH, new ApiParams());
        // The item fields come from washData, so the "Detail" extra must be present. REMARK and
        // TELEPHONE come from the form.
        HashMap<String, Object> map = new HashMap<>();
        map.put("CONTENT", washData.getGoodsName());
        map.put("GID", washData.getG_ID());
        map.put("UnitPrice", washData.getCGRUnitPrice());
        map.put("REMARK", et_descript.getText().toString());
        map.put("TELEPHONE", et_phone.getText().toString());
        JSONObject jsonObject = new JSONObject(map);
        HttpTools httpTools = new HttpTools(this);
        httpTools.sendJsonRequest(requestInfo, jsonObject, callBack);
    }

    @Override
    public void dismiss(int type) {
        switch (type) {

            case 2:
                finish();
                break;
        }
    }
}
