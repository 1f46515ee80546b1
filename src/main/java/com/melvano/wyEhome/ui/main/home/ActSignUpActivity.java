/*
 * Lets the user sign up for an activity: the screen prefills name and phone from stored app
 * settings, lets the participant count be stepped up or down within a limit taken from the
 * activity details passed in the launching intent, and posts the registration as JSON. The
 * server's reply is shown in an alert, and a successful reply uses alert type 2. When such an
 * alert is dismissed, the activity returns RESULT_OK with a SUCCESS extra and closes. The activity
 * details must be read from the intent in onStart before any button is handled, since both the
 * count limit and the request use them.
 */
package com.melvano.wyEhome.ui.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.ext.JsonCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.ActiveDetailData;
import com.melvano.wyEhome.ui.BaseActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ActSignUpActivity extends BaseActivity implements BaseActivity.DismissClickListener {

    private EditText et_name, et_phone;

    private TextView signNum;

    /**
     * Details of the activity being signed up for, read from the intent's "Detail" extra in
     * onStart; null until then.
     */
    private ActiveDetailData activeDetailData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_sign_up);

        topbar.getTitleView().setText("活动报名");
        topbar.setIsLeftVisable(true);

        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);

        et_phone.setText((String) AppSetting.getValueFromAppSetting("PHONE"));
        et_name.setText((String) AppSetting.getValueFromAppSetting("owner"));

        signNum = (TextView) findViewById(R.id.tv_sign_num);

        setDismissClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        activeDetailData = getIntent().getParcelableExtra("Detail");
    }

    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.btn_add) {
            int curNum = Integer.valueOf(signNum.getText().toString());
            // The cap is the smaller of the places still open and the activity's passenger limit:
            // with max 10, existing 7 and passengers 5, 5 - 3 > 0 keeps 3; with passengers 2 the
            // cap becomes 2.
            int allowNum = activeDetailData.getMaxNum() - activeDetailData.getExistNum();

            if (activeDetailData.getPassengers() - allowNum > 0)
                allowNum = allowNum;
            else
                allowNum = activeDetailData.getPassengers();

            // Reaching the cap shows the limit instead of incrementing; the remove button never
            // takes the count below zero.
            if (curNum >= allowNum) {
                showAlert("每账号报名数上线为" + allowNum + "人", 1);
            } else {
                signNum.setText(String.valueOf(curNum + 1));
            }
        } else if (id == R.id.btn_remove) {
            int curNum = Integer.valueOf(signNum.getText().toString());
            if (curNum > 0) {
                signNum.setText(String.valueOf(curNum - 1));
            }
        } else if (id == R.id.btn_next) {
            final int num = Integer.valueOf(signNum.getText().toString());
            if (num > 0) {
                sign();
            } else {
                showAlert("请添加参与人数", 1);
            }
        }
    }

    // 报名
    private void sign() {
        final String name = et_name.getText().toString();
        final String phone = et_phone.getText().toString();
        // Only emptiness is checked for both fields; the phone text is sent exactly as entered.
        if (TextUtils.isEmpty(name)) {
            showAlert("请输入姓名", 1);
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            showAlert("请输入正确的电话", 1);
            return;
        }

        JsonCallBack jsonCallBack = new JsonCallBack() {
            @Override
            public void onStart() {
                pDialog.setTitleText("报名中...");
                pDialog.show();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onResult(JSONObject json) {
                Log.d("sign_up", json.toString());
                try {
                    String msg = json.getString("msg");
                    boolean issuccess = json.getBoolean("issuccessful");
                    if (issuccess) {
                        showAlert(msg, 2);
                    } else {
                        showAlert(msg, 1);
                    }
                } catch (JSONException e) {
                    // A reply missing msg or issuccessful, or holding them with the wrong types,
                    // lands here and gets the same message as a network error.
                    showAlert("没报上名", 1);
                }
            }

            @Override
            public void onError(Exception error) {
                showAlert("没报上名", 1);
            }

            @Override
            public void onCancelled() {
            }

            @Override
            public void onLoading(long total, long current) {
            }
        };

        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_ACT_FAV_SIGNUP, new ApiParams());
        HttpTools httpTools = new HttpTools(this);

        // The request body nests these fields under RegistrationPersonnel and adds a List object
        // built from a fresh ApiParams; the participant count is sent as the counter's text.
        HashMap<String, Object> map = new HashMap<>();
        map.put("PFMBID", activeDetailData.getID());
        map.put("MSType", activeDetailData.getMSType());
        map.put("RegistrationOwner", name);
        map.put("RegistrationPhone", phone);
        map.put("ParticipateNum", signNum.getText().toString());
        JSONObject personnelJson = new JSONObject(map);

        HashMap<String, Object> params = new HashMap<>();
        params.put("RegistrationPersonnel", personnelJson);

        JSONObject listJson = new JSONObject(new ApiParams());
        params.put("List", listJson);

        JSONObject jsonObject = new JSONObject(params);
        httpTools.sendJsonRequest(requestInfo, jsonObject, jsonCallBack);
    }

    @Override
    public void dismiss(int type) {
        // Only type 2, the alert used for a successful sign-up, closes the screen; type 1 error
        // alerts leave it open for another try.
        if (2 == type) {
            Intent intent = getIntent().putExtra("SUCCESS", 1);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
