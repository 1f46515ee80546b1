/*
 * Opens the pay-fee screen with a titled top bar and a visible back control, and posts a request
 * to the pay-fee action each time the screen starts. The request carries empty ApiParams, and
 * every callback method has an empty body, so nothing in the reply changes what the screen shows.
 */
package com.melvano.wyEhome.ui.main.home;

import android.os.Bundle;

import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.ui.BaseActivity;

public class PayFeeActivity extends BaseActivity {


    private HttpTools httpTools;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_fee);
        // The top bar comes from BaseActivity; its click events are routed back to this activity.
        topbar.setOnActionTopBarClick(this);

        topbar.setIsLeftVisable(true);
        topbar.getTitleView().setText(getString(R.string.title_activity_pay_fee));

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the request is sent again each time the activity returns to
        // the foreground, not only when it is first created.
        getPayFeeAction();
    }

    private void getPayFeeAction() {
        // A new HttpTools replaces the previous instance on every call.
        httpTools = new HttpTools(this);
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_PAY_FEE, new ApiParams());
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(String t) {

            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long total, long current) {

            }
        };
        httpTools.post(requestInfo, httpCallback);
    }
}
