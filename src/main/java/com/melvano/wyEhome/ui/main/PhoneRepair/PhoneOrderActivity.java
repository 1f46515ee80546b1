/*
 * Collects a phone repair order and posts it to the server. onCreate fills the name, phone and
 * address fields from stored app settings. The submit button checks the phone number and the
 * damage description before calling saveData. The mark view opens BrandReferActivity with the same
 * launching intent. saveData builds a JSON body from the form and the PhoneRepair parcelable
 * passed under "Brand", and the reply is shown as a type-2 alert on success or a type-1 alert on
 * failure; dismiss, registered as the alert listener, closes the screen for type 2.
 */
package com.melvano.wyEhome.ui.main.PhoneRepair;

import android.content.Intent;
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
import com.melvano.wyEhome.entity.PhoneRepair;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.util.StringUtil;
import com.melvano.wyEhome.util.UiUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneOrderActivity extends BaseActivity implements BaseActivity.DismissClickListener {


    private TextView et_name, et_addres;
    private EditText et_phone, et_phone_mode, et_descript;
    private TextView markView;
    private Button submit;
    /**
     * The launching intent is kept so the mark view can reuse it, extras included, when it starts
     * BrandReferActivity.
     */
    private Intent intent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_order);

        topbar.getTitleView().setText("提交订单");
        topbar.setIsLeftVisable(true);

        et_name = (TextView) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_addres = (TextView) findViewById(R.id.et_address);
        et_phone_mode = (EditText) findViewById(R.id.et_phone_model);
        et_descript = (EditText) findViewById(R.id.et_comment);

        markView = (TextView) findViewById(R.id.tv_mark);
        submit = (Button) findViewById(R.id.btn_next);

        // Each stored setting is cast to String, so the value stored under each key must be a
        // String or null.
        et_name.setText((String) AppSetting.getValueFromAppSetting("owner"));
        et_phone.setText((String) AppSetting.getValueFromAppSetting("PHONE"));
        et_addres.setText((String) AppSetting.getValueFromAppSetting("addr"));

        intent = getIntent();

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strPhone = et_phone.getText().toString();
                boolean isPhone = StringUtil.isMobile(strPhone);

                // An empty number fails first; otherwise isMobile decides. Either failure bounces
                // the phone field and shows a type-1 alert, which leaves the form open for
                // correction.
                if (StringUtil.isEmpty(strPhone) || !isPhone) {
                    UiUtil.viewBounce(et_phone);
                    showAlert("输入电话码有误", 1);
                    return;
                }

                // A description is required: an empty string bounces the comment field and returns
                // before any request is built.
                if (et_descript.getText().toString() == null || "".equals(et_descript.getText().toString())) {
                    UiUtil.viewBounce(et_descript);
                    showAlert("请填写破损描述", 1);
                    return;
                }

                saveData();
            }
        });


        markView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setClass retargets the same Intent object, so extras from the original launch,
                // such as "Brand", are passed on to BrandReferActivity.
                intent.setClass(PhoneOrderActivity.this, BrandReferActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Without this registration dismiss is never told which alert closed, and the success path
        // could not finish the activity.
        setDismissClickListener(this);

    }

    private void saveData() {
        JsonCallBack objCallBack = new JsonCallBack() {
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
                    boolean flag = false;
                    String msg = response.getString("msg");
                    flag = response.getBoolean("issuccessful");
                    if (flag)
                        showAlert(msg, 2);
                    else
                        showAlert(msg, 1);

                } catch (JSONException e) {
                }
            }

            @Override
            public void onError(Exception e) {
                // On a network failure the progress dialog is closed before the type-1 failure
                // alert is shown.
                pDialog.dismiss();
                showAlert("提交失败", 1);
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long count, long current) {

            }
        };
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_SAVE_MOBILEPHONE_REPAIR, new ApiParams());
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The brand chosen earlier arrives as a PhoneRepair parcelable under "Brand"; its ID, name
        // and price go into the order.
        PhoneRepair ph = getIntent().getParcelableExtra("Brand");
        map.put("TypeOfPhone", et_phone_mode.getText().toString());
        map.put("GID", ph.getG_ID());
        String name = ph.getGoodsName();
        String mode = et_phone_mode.getText().toString();
        // Example: goods name "X" with model "Y" gives CONTENT "手机品牌:X,手机型号:Y"; an empty model
        // leaves just "手机品牌:X".
        if (mode != null && !("".equals(mode)))
            name += ",手机型号:" + mode;

        map.put("CONTENT", "手机品牌:" + name);
        map.put("UnitPrice", ph.getGoodsPrice());
        map.put("REMARK", et_descript.getText().toString());
        map.put("TELEPHONE", et_phone.getText().toString());
        // The map keys become the JSON field names the order endpoint receives; TypeOfPhone
        // repeats the model that is also folded into CONTENT.
        JSONObject json = new JSONObject(map);
        HttpTools httpTools = new HttpTools(PhoneOrderActivity.this);
        httpTools.sendJsonRequest(requestInfo, json, objCallBack);
    }

    /**
     * Any alert type other than 2 leaves the activity open, so the user can correct the input and
     * submit again.
     */
    @Override
    public void dismiss(int type) {
        // type 2 is the alert shown after a successful submission
        if (2 == type)
            finish();
    }


}
