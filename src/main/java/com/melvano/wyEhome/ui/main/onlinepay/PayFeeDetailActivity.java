/*
 * Shows the bill for one fee kind and starts its payment. onCreate reads the kind from the intent
 * and maps its type to a payType code. onStart fetches the bill with getDataOrder, which fills
 * currentPhone, PATYNOTICEID and the amount text. A submit click checks the typed phone against
 * currentPhone, then submitPayOrder posts the order and, on success, opens PayActivity for a
 * result. onActivityResult closes this screen when the payment reports PayState 1, and an
 * EmptyView click runs the fetch again.
 */
package com.melvano.wyEhome.ui.main.onlinepay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.JsonCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.google.gson.Gson;
import com.melvano.wyEhome.widget.EmptyView;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.AuthorityInfo;
import com.melvano.wyEhome.entity.PayOrder;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.ui.common.PayActivity;
import com.melvano.wyEhome.ui.main.home.AuthorityInfoType;
import com.melvano.wyEhome.util.StringUtil;
import com.melvano.wyEhome.util.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class PayFeeDetailActivity extends BaseActivity implements EmptyView.OnEmptyClickListener {

    private EditText et_phone;//电话
    private TextView et_addres;//地址
    private TextView et_name;//名字
    private Button submit;//提交
    private TextView payDes;
    private AuthorityInfo authorityInfo;
    private EmptyView emptyView;
    private ScrollView scrollView;
    /**
     * Full phone number from the last successful fetch. It stays null until then, so the submit
     * check fails before any bill loads.
     */
    private String currentPhone;
    /**
     * Bill id from the last successful fetch, sent back unchanged with the order.
     */
    private String PATYNOTICEID;
    private TextView payUnit;
    private TextView payMoney;
    private TextView tv_phone;
    /**
     * Code chosen once in onCreate from the kind's type and sent with both requests.
     */
    String payType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_fee_detail);
        topbar.setOnActionTopBarClick(this);
        topbar.setIsLeftVisable(true);
        topbar.getTitleView().setText(getString(R.string.title_activity_pay_serve_list));
        // Kind passed by PayServeListActivity under "pay_kind".
        authorityInfo = getIntent().getParcelableExtra("pay_kind");
        if (authorityInfo != null)
            topbar.getTitleView().setText(authorityInfo.getDescript());
        emptyView = (EmptyView) findViewById(R.id.empty_data);
        scrollView = (ScrollView) findViewById(R.id.scl_content);
        et_name = (TextView) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_addres = (TextView) findViewById(R.id.et_address);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        submit = (Button) findViewById(R.id.btn_next);
        payDes = (TextView) findViewById(R.id.tv_pay_des_value);
        payUnit = (TextView) findViewById(R.id.tv_money);
        payMoney = (TextView) findViewById(R.id.tv_money_des);
        // Name and address come from stored settings, not from the server response.
        et_name.setText((String) AppSetting.getValueFromAppSetting("owner"));
        et_addres.setText((String) AppSetting.getValueFromAppSetting("addr"));
        String str = (String) AppSetting.getValueFromAppSetting("PHONE");
        emptyView.setEmptyClickListener(this);
        // Stays hidden until a fetch fails or returns no bill.
        emptyView.setVisibility(View.GONE);
        // Enum valueOf needs getType to match a constant name exactly.
        AuthorityInfoType authorityInfoType = AuthorityInfoType.valueOf(authorityInfo.getType());
        switch (authorityInfoType){
            case PropertyFEE:
                payType = "001";
                break;
            case ParkingFEE:
                payType = "005";
                break;
            case WaterFEE:
                payType = "003";
                break;
            case ElectricityFEE:
                payType = "004";
                break;
            // Any other type uses the same code as WaterFEE.
            default:
                payType = "003";
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The fetch runs in onStart, so it repeats each time the screen becomes visible again,
        // such as on return from PayActivity without finishing.
        getDataOrder(payType);
        submit.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onClick(View v) {
                // shown prefix (spaces removed) plus the digits the user typed must give the full number
                String phoneStr_Out = tv_phone.getText().toString().replace(" ", "") + et_phone.getText().toString();
                // The shown prefix plus the typed digits must equal currentPhone. For example, if
                // currentPhone is 12345678901, the field shows "123 4567" and the user types 8901,
                // giving "1234567" + "8901" as a match.
                if (!StringUtil.isEmpty(et_phone.getText().toString()) && phoneStr_Out.equals(currentPhone)) {
                    submitPayOrder();
                } else {
                    UiUtil.viewBounce(et_phone);
                    showAlert("输入的电话号码有误", 1);
                }

            }
        });
    }

    /**
     * Posts the order for the loaded bill, using payType, the shown amount and PATYNOTICEID. On
     * success it hands the server's pay types, pay model and trade number to PayActivity.
     */
    private void submitPayOrder() {
        HttpTools tools = new HttpTools(this);
        RequestInfo request = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_SAVE_PAYSERV_ORDER, new ApiParams());
        JsonCallBack callBack = new JsonCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(JSONObject jsonObject) {
                pDialog.dismissWithAnimation();
                String result = jsonObject.toString();
                Gson gson = new Gson();
                PayOrder order = gson.fromJson(result, PayOrder.class);
                // A refused order carries no pay types: its message shows, and no payment opens.
                if (!order.isSuccess()) {
                    showAlert(order.getResultMsg(), 1);
                    return;
                }
                Intent intent = new Intent();
                Bundle bl = new Bundle();
                // A Bundle takes only an ArrayList, so the pay type list is copied into one.
                bl.putStringArrayList("LISTPAYTYPE", new ArrayList<String>(order.getListPayType()));
                bl.putParcelable("PAYORDER", order.getTLPayModel());
                intent.putExtras(bl);
                // The amount is parsed from the text the fetch set, e.g. "120.50" gives 120.5f.
                float f = Float.valueOf(payUnit.getText().toString()).floatValue();
                intent.putExtra("buy_sum", f);
                intent.putExtra("OutTradeNo", order.getOutTradeNo());
                // Order text is the title and the bill description joined by a colon.
                intent.putExtra("OrderContent", topbar.getTitleView().getText() + ":" + payDes.getText());
                intent.putExtra("PayType", payType);
                intent.setClass(PayFeeDetailActivity.this, PayActivity.class);
                // onActivityResult does not check this request code.
                startActivityForResult(intent, 1);
            }

            @Override
            public void onError(Exception ex) {

            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long l, long l1) {

            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("PayType", payType);
        params.put("PaymentAmount", payUnit.getText().toString());
        params.put("PATYNOTICEID", PATYNOTICEID);
        JSONObject jsonObject = new JSONObject(params);
        tools.sendJsonRequest(request, jsonObject, callBack);
    }

    /**
     * Loads the bill for the given code. It shows a loading dialog, then either fills the detail
     * views and the fields used by submit, or swaps to the empty view.
     */
    private void getDataOrder(String payType) {
        HttpTools tools = new HttpTools(this);
        RequestInfo request = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_PAYSERV_TENEMENT, new ApiParams().with("PayType", payType));
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onStart() {
                // The dialog opened here is closed in onResult or onError.
                pDialog.setTitleText("加载中...");
                pDialog.show();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(String s) {
                Gson gson = new Gson();
                PayOrder order = gson.fromJson(s, PayOrder.class);
                pDialog.dismissWithAnimation();
                if (order.isSuccess()) {
                    emptyView.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    payDes.setText(order.getPayDescribe());
                    currentPhone = order.getPhone();
                    // Only the first seven digits are shown, as 3 + space + 4. The user must type
                    // the rest.
                    tv_phone.setText(order.getPhone().substring(0, 3) + " " + order.getPhone().substring(3, 7));
                    payUnit.setText(order.getPaymentAmount());
                    PATYNOTICEID = order.getPATYNOTICEID();
                    // This unit text is kept for any type the switch does not list.
                    String payStr = "月/立方";
                    AuthorityInfoType authorityInfoType = AuthorityInfoType.valueOf(authorityInfo.getType());
                    switch (authorityInfoType) {
                        case PropertyFEE:
                            payStr = "月*平方米";
                            break;
                        case ParkingFEE:
                            payStr = "月*平方米";
                            break;
                        case WaterFEE:
                            payStr = "月/立方";
                            break;
                        case ElectricityFEE:
                            payStr = "元/度";
                            break;
                    }
                    StringBuilder builder = new StringBuilder();
                    // The label reads "住宅" + kind description + unit price + unit text.
                    builder.append("住宅" + authorityInfo.getDescript()).append(order.getUnitPrice())
                            .append(payStr);
                    payMoney.setText(builder.toString());
                } else {
                    // A refused bill shows the empty view with its message. Tapping that view
                    // reruns the fetch through onClick.
                    emptyView.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    emptyView.setErrorInfo(
                            getString(R.string.empty_pay_fee), R.mipmap.none_payment);
                }
            }

            @Override
            public void onError(Exception ex) {
                pDialog.dismissWithAnimation();
                // On a network error the empty view shows without new error info.
                emptyView.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long l, long current) {

            }
        };
        tools.post(request, callback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no data, as after a back press, the screen stays. A missing PayState defaults to 0,
        // so only 1 closes it.
        if (data != null) {
            int PayState = data.getIntExtra("PayState", 0);
            if (PayState == 1) {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Retry from the empty view uses the same payType as the first load.
        getDataOrder(payType);
    }
}
