/*
 * Collects an appliance service order and posts it to the server. onCreate sets the title and
 * reads the order type from the intent. onStart binds the views, fills them from stored settings
 * and wires submit, which checks only the phone number. saveData builds the JSON body from the
 * Appliance parcelable under "Detail", adding the ApplianceBrand under "Brand" unless the type is
 * "F". The submit button is disabled while a request runs and stays disabled after a successful
 * order.
 */
package com.melvano.wyEhome.ui.main.appliance;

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
import com.melvano.wyEhome.entity.Appliance;
import com.melvano.wyEhome.entity.ApplianceBrand;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.util.StringUtil;
import com.melvano.wyEhome.util.UiUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicanceOrderActivity extends BaseActivity implements BaseActivity.DismissClickListener {


    private TextView et_name, et_addres;
    private EditText et_phone, et_descript;
    private Button submit;
    /**
     * The order type comes from the "Type" extra. "F" sends no brand; any other value, null
     * included, reads the "Brand" extra.
     */
    private String type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applicance_order);

        topbar.getTitleView().setText("提交订单");
        topbar.setIsLeftVisable(true);

        type = getIntent().getStringExtra("Type");

        setDismissClickListener(this);

    }

    /**
     * Views are bound and the listener set here instead of in onCreate, so this runs on every
     * return to the foreground and rewrites name, phone and address from settings each time,
     * replacing any edits.
     */
    @Override
    protected void onStart() {
        super.onStart();
        et_name = (TextView) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        // These move the cursor to the end of whatever text the fields hold at this point, before
        // the stored values are written below.
        et_phone.setSelection(et_phone.getText().length());
        et_addres = (TextView) findViewById(R.id.et_address);
        et_descript = (EditText) findViewById(R.id.et_comment);
        et_descript.setSelection(et_descript.getText().length());
        submit = (Button) findViewById(R.id.btn_next);

        et_name.setText((String) AppSetting.getValueFromAppSetting("owner"));
        et_phone.setText((String) AppSetting.getValueFromAppSetting("PHONE"));
        et_addres.setText((String) AppSetting.getValueFromAppSetting("addr"));

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strPhone = et_phone.getText().toString();
                boolean isPhone = StringUtil.isMobile(strPhone);

                if (StringUtil.isEmpty(strPhone) || !isPhone) {
                    UiUtil.viewBounce(et_phone);
                    showAlert("输入电话码有误", 1);
                    return;
                }

                saveData();
            }
        });

    }

    private void saveData() {
        JsonCallBack objCallBack = new JsonCallBack() {
            @Override
            public void onStart() {
                // Disabling submit while the request runs keeps a repeated tap from sending a
                // second order.
                submit.setEnabled(false);
                pDialog.setTitleText("提交中...");
                pDialog.show();
            }

            @Override
            public void onFinish() {
                pDialog.dismiss();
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
                    // After success submit stays disabled; after failure it is enabled again so
                    // the order can be retried. A malformed reply shows the exception text as a
                    // type-1 alert instead.
                    submit.setEnabled(!flag);
                } catch (JSONException e) {
                    showAlert(e.toString(), 1);
                }
            }

            @Override
            public void onError(Exception e) {
                // A network error only re-enables the button so the same order can be sent again.
                submit.setEnabled(true);
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long count, long current) {

            }
        };
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_ELECTRONICS_ORDER, new ApiParams());
        HashMap<String, Object> map = new HashMap<String, Object>();
        Appliance appliance = getIntent().getParcelableExtra("Detail");
        // Example: goods "X" with brand "Y" gives CONTENT "X,品牌:Y" plus BrandCode set to the brand
        // ID; type "F" sends just "X" and no BrandCode.
        if ("F".equals(type)) {
            map.put("CONTENT", appliance.getGoodsName());
            map.put("GID", appliance.getG_ID());
            map.put("UnitPrice", appliance.getGoodsPrice());
        } else {
            ApplianceBrand brand = getIntent().getParcelableExtra("Brand");
            map.put("CONTENT", appliance.getGoodsName() + ",品牌:" + brand.getBrandName());
            map.put("GID", appliance.getG_ID());
            map.put("UnitPrice", appliance.getGoodsPrice());
            map.put("BrandCode", brand.getID());
        }
        map.put("REMARK", et_descript.getText().toString());
        map.put("TELEPHONE", et_phone.getText().toString());
        JSONObject json = new JSONObject(map);
        HttpTools httpTools = new HttpTools(ApplicanceOrderActivity.this);
        httpTools.sendJsonRequest(requestInfo, json, objCallBack);
    }

    /**
     * Type 2 is the alert used for a successful order, so only that alert closes the screen.
     */
    @Override
    public void dismiss(int type) {
        if (2 == type)
            finish();
    }


}
