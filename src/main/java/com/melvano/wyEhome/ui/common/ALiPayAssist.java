/*
 * Starts an Alipay app payment. HGAliPay packs the order number, amount, subject, body and payType
 * tag into biz_content, builds the order string with OrderInfoUtil2_0 and calls the SDK on a
 * worker thread. The SDK's resultStatus is then posted to the main thread and mapped to one
 * PayResultCallback method.
 */
package com.melvano.wyEhome.ui.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.melvano.wyEhome.common.OrderInfoUtil2_0;
import com.melvano.wyEhome.common.VolleyApi;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝支付：按订单号、金额和说明组成支付请求，交给支付宝 SDK，结果告诉 PayResultCallback
 * （9000 成功，8000 处理中，6001 取消，其余失败）
 */
public class ALiPayAssist {
    private final Activity activity;
    private final String payType;
    private final PayResultCallback callback;

    public ALiPayAssist(Activity activity, String payType, PayResultCallback callback) {
        this.activity = activity;
        this.payType = payType;
        this.callback = callback;
    }

    public void HGAliPay(String outTradeNo, String payMoney, String orderContent, String title) {
        Map<String, String> params = new HashMap<>();
        JSONObject biz = new JSONObject();
        try {
            biz.put("out_trade_no", outTradeNo);
            biz.put("total_amount", payMoney);
            // With a null title the subject falls back to the order content, so subject and body
            // are then equal.
            biz.put("subject", title == null ? orderContent : title);
            biz.put("body", orderContent);
            // Alipay returns passback_params unchanged in its notification to notify_url.
            biz.put("passback_params", payType);
        } catch (JSONException e) {
            // Cannot fail for these literal keys and string values, so any failure is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
        params.put("method", "alipay.trade.app.pay");
        params.put("charset", "utf-8");
        params.put("notify_url", VolleyApi.URL_HOME + VolleyApi.ALIPAY_NOTIFY_URL);
        params.put("biz_content", biz.toString());
        final String orderInfo = OrderInfoUtil2_0.buildOrderParam(params);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the user finishes in Alipay, so it must stay off the main
                // thread.
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                // Callbacks run on the main thread through this handler, so they may touch views.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        String status = result == null ? null : result.get("resultStatus");
                        if ("9000".equals(status)) {
                            callback.paySuccess();
                        } else if ("8000".equals(status)) {
                            callback.processing();
                        } else if ("6001".equals(status)) {
                            callback.payCancel();
                        } else {
                            // A null result or any other status, an empty one included, ends here
                            // as payError.
                            callback.payError();
                        }
                    }
                });
            }
        }).start();
    }
}
