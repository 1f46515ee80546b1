/*
 * Stand-in for the Allinpay payment assistant (payment service, not served). startPay opens this screen
 * for request code 1356; with no payment service here it answers at once that the payment was cancelled.
 */
package com.allinpay.appayassistex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class APPayAssistEx extends Activity {
    public static final int REQUEST_CODE = 1356;

    public static void startPay(Activity activity, String payData, String mode) {
        Intent intent = new Intent(activity, APPayAssistEx.class);
        intent.putExtra("payData", payData);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("result", "{\"allinpay_pay_res\":\"allinpay_pay_cancel\",\"payAmount\":\"\",\"payTime\":\"\",\"payOrderId\":\"\"}");
        setResult(RESULT_CANCELED, result);
        finish();
    }
}
