/*
 * Shows a payment screen for one order and sends the payment through one of three channels picked
 * with radio buttons. onCreate reads the amount, trade number, order text, pay type and the
 * offered channel codes ("TL", "WX", "ZFB") from the launching intent, and reveals only the
 * offered rows. On submit, the tonglian path hands a JSON form of the TLPayModel to APPayAssistEx
 * and reads the outcome in onActivityResult. The WX and Alipay paths go to WXPayAssist and
 * ALiPayAssist, which are constructed with this activity, itself a PayResultCallback. The caller
 * learns the result through a "PayState" extra on the launching intent.
 */
package com.melvano.wyEhome.ui.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allinpay.appayassistex.APPayAssistEx;
import com.google.gson.Gson;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.Constants;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.TLPayModel;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.ui.main.profile.MyOrderFlowActivity;
import com.melvano.wyEhome.ui.main.profile.MyPintuanActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseActivity implements PayResultCallback {

    private TextView totalView;
    private String outTradeNo;
    private String orderContent;
    private RadioButton tonglian_rb, aliPay_rb, wechtPay_rb;
    private RelativeLayout tonglian_rl, aliPay_rl, wechtPay_rl;
    private String payType;
    /**
     * Amount in currency units from the "buy_sum" extra, 0 when absent; it is rounded to two
     * decimals only in the non-"002" branch of onCreate.
     */
    private float sum;
    private String bussniessType;
    private static final String TAG = "PayActivity";
    /**
     * Set only when the "PAYORDER" parcelable is a TLPayModel; it is the only payload that
     * tonglianpay sends.
     */
    private TLPayModel payOrder;

    @Override
    public void onLeftClick(View view) {
        // Reuses the launching intent as result data, so every extra the caller sent goes back
        // with PayState 0 and RESULT_OK, the same pair the tonglian success path sets.
        Intent data = getIntent();
        data.putExtra("PayState", 0);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        topbar.setOnActionTopBarClick(this);
        topbar.setIsLeftVisable(true);
        topbar.getTitleView().setText("订单支付");
        totalView = (TextView) findViewById(R.id.tv_total);
        Intent intent = getIntent();
        sum = intent.getFloatExtra("buy_sum", 0);
        bussniessType = intent.getStringExtra("Type");
        totalView.setText("¥" + sum);
        aliPay_rb = (RadioButton) findViewById(R.id.rb_ali_pay);
        wechtPay_rb = (RadioButton) findViewById(R.id.rb_wetcha_pay);
        tonglian_rb = (RadioButton) findViewById(R.id.rb_tonglian_pay);
        aliPay_rl = (RelativeLayout) findViewById(R.id.rl_alipay);
        wechtPay_rl = (RelativeLayout) findViewById(R.id.rl_wetchpay);
        tonglian_rl = (RelativeLayout) findViewById(R.id.rl_tonglian_pay);


        Bundle bundle = intent.getExtras();
        payType = bundle.getString("PayType");
        orderContent = intent.getStringExtra("OrderContent");

        // The two branches expect different extras: "002" reads "PAYORDER" as a string list of
        // channel codes, while the other branch reads the codes from "LISTPAYTYPE" and reads
        // "PAYORDER" as a TLPayModel parcel.
        if ("002".equals(payType)) {
            outTradeNo = intent.getStringExtra("OutTradeNo");
            orderContent = intent.getStringExtra("OrderContent");
            payType = intent.getStringExtra("PayType");
            // This branch only reveals rows and checks no radio button itself.
            List<String> list = intent.getStringArrayListExtra("PAYORDER");
            if (list.contains("TL")) {
                tonglian_rl.setVisibility(View.VISIBLE);
            }
            if (list.contains("WX")) {
                wechtPay_rl.setVisibility(View.VISIBLE);
            }
            if (list.contains("ZFB")) {
                aliPay_rl.setVisibility(View.VISIBLE);
            }
        } else {
            outTradeNo = bundle.getString("OutTradeNo");
            orderContent = bundle.getString("OrderContent");
            List<String> list = bundle.getStringArrayList("LISTPAYTYPE");

            // Rounds to two decimals, e.g. 19.999 gives Math.round(1999.9) = 2000, then 20.0; the
            // tonglian and Alipay calls send this value as text.
            sum = (Math.round(sum * 100)) / 100.0f;
            if (bundle.getParcelable("PAYORDER") instanceof TLPayModel) {
                payOrder = bundle.getParcelable("PAYORDER");
            }

            // Each matched code checks its own button and clears the other two, so the last match
            // in the order TL, WX, ZFB stays selected; a list holding TL and ZFB leaves ZFB
            // checked.
            if (list.contains("TL")) {
                tonglian_rl.setVisibility(View.VISIBLE);
                tonglian_rb.setChecked(true);
                wechtPay_rb.setChecked(false);
                aliPay_rb.setChecked(false);
            }
            if (list.contains("WX")) {
                wechtPay_rl.setVisibility(View.VISIBLE);
                wechtPay_rb.setChecked(true);
                aliPay_rb.setChecked(false);
                tonglian_rb.setChecked(false);
            }
            if (list.contains("ZFB")) {
                aliPay_rl.setVisibility(View.VISIBLE);
                aliPay_rb.setChecked(true);
                tonglian_rb.setChecked(false);
                wechtPay_rb.setChecked(false);
            }
        }
    }

    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // The checked button decides the channel, tested in the order WX, tonglian, Alipay; if
            // none is checked the tap does nothing.
            case R.id.submit_order:
                if (wechtPay_rb.isChecked()) {
                    wechatpay();

                } else if (tonglian_rb.isChecked()) {
                    tonglianpay(outTradeNo, String.valueOf(sum), orderContent);
                } else if (aliPay_rb.isChecked()) {
                    HGAliPay(outTradeNo, String.valueOf(sum), orderContent);
                }
                break;
            case R.id.tv_tonglian_about:
                abouttonglianpay();
                break;
            case R.id.rl_alipay:
            case R.id.rb_ali_pay:
                aliPay_rb.setChecked(true);
                wechtPay_rb.setChecked(false);
                tonglian_rb.setChecked(false);
                break;
            case R.id.rb_wetcha_pay:
            case R.id.rl_wetchpay:
                wechtPay_rb.setChecked(true);
                aliPay_rb.setChecked(false);
                tonglian_rb.setChecked(false);
                break;
            case R.id.rb_tonglian_pay:
            case R.id.rl_tonglian_pay:
                wechtPay_rb.setChecked(false);
                aliPay_rb.setChecked(false);
                tonglian_rb.setChecked(true);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the info page URL from four VolleyApi parts and opens it with the same "Title" and
     * "info_url" extras that HomeFuncFragment.jumpToweb uses.
     */
    private void abouttonglianpay() {
        String itemUrl = VolleyApi.WEB_HOME + VolleyApi.PRE_URL + VolleyApi.TL
                + VolleyApi.SUF_URL;
        Intent intent = new Intent(PayActivity.this, ActionDetailActivity.class);
        intent.putExtra("Title", "关于通联");
        intent.putExtra("info_url", itemUrl);
        startActivity(intent);
    }

    private void tonglianpay(String data, String payMoney, String orderContent) {
        TLPayModel tlPayModel = payOrder;
        Gson gson = new Gson();

        JSONObject payData = null;
        try {
            // Gson turns payOrder into a JSON string that JSONObject parses again; a JSONException
            // leaves payData null, which the check below turns into the failure dialog.
            payData = new JSONObject(gson.toJson(tlPayModel, TLPayModel.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (payData == null) {
            showAppayRes("支付失败！");
            return;
        }
        APPayAssistEx.startPay(PayActivity.this, payData.toString(), "00");
    }

    private void wechatpay() {
        WXPayAssist wxPayAssist = new WXPayAssist(this, payType,this);
        if (!wxPayAssist.isWXAppInstalledAndSupported()) {
            showAlert("请安装微信", 1);
        }else{
            // The amount goes as whole cents, e.g. sum 12.5 becomes "1250".
            wxPayAssist.wechatpay(orderContent,outTradeNo, String.valueOf(Math.round(sum * 100)));
        }

    }


    public void HGAliPay(String data, String payMoney, String orderContent) {
        ALiPayAssist aLiPayAssist = new ALiPayAssist(this,payType,this);
        aLiPayAssist.HGAliPay(data,payMoney,orderContent,Constants.serverTitle.get(bussniessType));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only replies with request code 1356 and non-null data are parsed; every other reply goes
        // straight to super.
        if (1356 == requestCode && data != null) {
            String payRes = null;
            String payAmount = null;
            String payTime = null;
            String payOrderId = null;
            try {
                // Fields are read in order, so a JSONException on a later field keeps the earlier
                // ones: a reply without payTime still has payRes and can count as success, with
                // payTime and payOrderId left null.
                JSONObject mJsonObject = new JSONObject(data.getExtras().getString("result"));
                payRes = mJsonObject.getString("allinpay_pay_res");// "支付结果以此标识为准:allinpay_pay_success支付成功;allinpay_pay_fail支付失败;allinpay_pay_cancel支付取消;"
                payAmount = mJsonObject.getString("payAmount");// 支付金额
                payTime = mJsonObject.getString("payTime");// 支付完成时间
                payOrderId = mJsonObject.getString("payOrderId");// 支付订单号
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Failure, cancel, an absent result field or unparsable JSON all leave payRes not
            // equal to allinpay_pay_success, and each of these shows the failure dialog.
            if (payRes != null && payRes.equals("allinpay_pay_success")) {// 支付成功
                Intent goBack = getIntent();
                goBack.putExtra("PayState", 0);
                setResult(RESULT_OK, goBack);
                // The dialog cannot be cancelled, so its button is the only way out; it finishes
                // the activity after the result has already been set.
                new AlertDialog.Builder(this)
                        .setMessage("支付成功！")
                        .setCancelable(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .show();
            } else {// 支付失败/取消
                showAppayRes("支付失败！");
            }

            Log.d("payResult", "payRes: " + payRes + "  payAmount: " + payAmount + "  payTime: " + payTime + "  payOrderId: " + payOrderId);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示支付结果
     *
     * @param res
     */
    public void showAppayRes(String res) {
        new AlertDialog.Builder(this)
                .setMessage(res)
                .setPositiveButton("确定", null)
                .show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void paySuccess() {
        Intent intent = getIntent();
        // Retargets the launching intent, so its original extras travel on to the order page along
        // with the trade number as "TlPayNum" and "GetOrderType" "B"; this activity is not
        // finished here.
        intent.setClass(this, "009".equals(payType) ? MyPintuanActivity.class : MyOrderFlowActivity.class);
        intent.putExtra("TlPayNum", outTradeNo);
        intent.putExtra("GetOrderType", "B");

        startActivity(intent);
    }

    @Override
    public void payError() {

    }

    @Override
    public void payCancel() {

    }

    @Override
    public void processing() {

    }
}
