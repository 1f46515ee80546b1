/*
 * Lets the user look up a coupon by its number and pick one to apply to a purchase total. The
 * total arrives in the "buy_sum" extra. searchCoupon posts the number, parses the reply with Gson
 * and adds a successful coupon to the list shown by CouponAdapter. Tapping a coupon works out the
 * new total from its type, writes the coupon and the list onto the launching intent and finishes
 * with RESULT_OK. The top-bar back button returns the list with no chosen coupon. Errors appear in
 * a dialog that closes itself after a short delay.
 */
package com.melvano.wyEhome.ui.main.breakfast;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.google.gson.Gson;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.adapter.breakfast.Coupon;
import com.melvano.wyEhome.adapter.breakfast.CouponAdapter;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.CouponInfo;
import com.melvano.wyEhome.ui.BaseActivity;

import java.util.ArrayList;

public class BreakfastCouponActivity extends BaseActivity {

    private EditText inputEdit;
    private ListView listView;
    private CouponAdapter couponAdapter;
    /**
     * This list backs the adapter: the search callback fills it, and both return paths bundle it
     * back under "coupon".
     */
    private ArrayList<CouponInfo> couponInfos;
    private HttpTools httpTools;
    private SweetAlertDialog pDialog;
    /**
     * sum is the total passed in; couponResult is the total after the chosen coupon.
     */
    private float sum,couponResult;
    private String couponGoods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breakfast_coupon);
        topbar.setOnActionTopBarClick(this);
        topbar.setIsLeftVisable(true);
        topbar.getTitleView().setText("优惠券");
        inputEdit = (EditText) findViewById(R.id.et_input_coupon);

        couponInfos = new ArrayList<CouponInfo>();
        couponAdapter = new CouponAdapter(couponInfos, BreakfastCouponActivity.this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The total falls back to 0 when "buy_sum" is missing, so any type A or C coupon with a
        // positive amount or threshold is refused.
        sum = getIntent().getFloatExtra("buy_sum",0);
        pDialog = new SweetAlertDialog(BreakfastCouponActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setTitleText(getString(R.string.LOADING));
        pDialog.setCancelable(false);

        listView = (ListView) findViewById(R.id.lv_coupon);
        listView.setAdapter(couponAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CouponInfo couponInfo = couponInfos.get(position);
                // The coupon's type string must match a Coupon constant name exactly; otherwise
                // Enum.valueOf throws IllegalArgumentException.
                Coupon couponType = Coupon.valueOf(couponInfo.getCouponType());
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                // The current list is bundled before the type is checked, so it goes back on every
                // path that finishes.
                bundle.putParcelableArrayList("coupon", couponInfos);
                intent.putExtra("coupon", bundle);
                float conditionMoney,couponMoney = 0;
                // A takes a fixed amount off, B multiplies by a rate, C takes an amount off once a
                // threshold is met, and D returns the coupon without changing the total.
                switch (couponType) {
                    case A:
                        couponMoney = Float.valueOf(couponInfo.getCouponMoney());
                        // Example: sum 30 with a coupon of 10 returns 20; a coupon of 40 shows the
                        // error and keeps the screen open.
                        if(couponMoney > sum){
                            showError("消费金额必须大于代金券");
                        }else {
                            couponGoods = "减"+couponInfo.getCouponMoney();
                            intent.putExtra("COUPONGOODS",couponInfo);
                            couponResult = sum - couponMoney;
                            intent.putExtra("buy_sum",couponResult);
                            setResult(RESULT_OK,intent);
                            overridePendingTransition(0,R.anim.slide_out_right);
                            finish();
                        }
                        break;
                    case B:
                        couponGoods = couponInfo.getCouponName();
                        intent.putExtra("COUPONGOODS",couponInfo);
                        // Example: sum 30 with percent "0.8" returns 24. No minimum spend is
                        // checked for this type.
                        couponResult = sum * Float.valueOf(couponInfo.getCouponPercent());
                        intent.putExtra("buy_sum",couponResult);

                        setResult(RESULT_OK,intent);
                        overridePendingTransition(0,R.anim.slide_out_right);
                        finish();

                        break;
                    case C:
                        conditionMoney = Float.valueOf(couponInfo.getConditionMoney());
                        // Example: condition 50 and break 10 with sum 60 return 50; with sum 40
                        // the error shows and nothing is returned.
                        if(conditionMoney > sum)
                        {
                            showError("只有消费¥+"+conditionMoney+"才可以使用");
                        }else {
                            intent.putExtra("COUPONGOODS",couponInfo);
                            couponResult = sum - Float.valueOf(couponInfo.getBreakMoney());
                            intent.putExtra("buy_sum",couponResult);
                            setResult(RESULT_OK,intent);
                            overridePendingTransition(0,R.anim.slide_out_right);
                            finish();
                        }
                        break;
                    case D:

                        // No new "buy_sum" is written, so the launch intent's original total goes
                        // back unchanged.
                        intent.putExtra("COUPONGOODS",couponInfo);
                        setResult(RESULT_OK,intent);
                        overridePendingTransition(0,R.anim.slide_out_right);
                        finish();

                        break;
                    default:
                        break;
                }
            }
        });


    }

    /**
     * Starts a lookup with whatever text is in the input field.
     */
    public void onClick(View view) {
        if (inputEdit.getText().toString() != null) {
            searchCoupon(inputEdit.getText().toString());
        }
    }

    private void searchCoupon(String couponNum) {
        httpTools = new HttpTools(BreakfastCouponActivity.this);
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_COUPONS_INFO,
                new ApiParams().with("CouponNum",couponNum));
        HttpCallback httpResult = new HttpCallback() {
            @Override
            public void onStart() {
                // Each lookup clears the list first, so it shows only what the latest lookup
                // returned.
                couponInfos.clear();
                couponAdapter.notifyDataSetChanged();
                pDialog.setTitleText("提交中...");
                pDialog.show();
            }

            @Override
            public void onFinish() {
                pDialog.dismiss();
            }

            @Override
            public void onResult(String string) {
                Gson gson = new Gson();
                CouponInfo couponInfo = gson.fromJson(string, CouponInfo.class);
                // On success the typed number is stored on the parsed coupon before it is listed;
                // on failure the server's return message is shown instead.
                if (couponInfo.issuccess()) {
                    couponInfo.setCouponNum(inputEdit.getText().toString());
                    couponInfo.setIssuccess(true);
                    couponInfos.add(couponInfo);
                    couponAdapter.notifyDataSetChanged();
                } else {
                    showError(couponInfo.getReturnMsg());
                }
            }

            @Override
            public void onError(Exception e) {
                pDialog.dismiss();
                showError("error");
            }

            @Override
            public void onCancelled() {
            }

            @Override
            public void onLoading(long count, long current) {
            }
        };
        httpTools.post(requestInfo, httpResult);
    }

    private void showError(String errorMsg) {
        // The error dialog cannot be cancelled by the user; the delayed handler dismisses it after
        // 1500 ms.
        final SweetAlertDialog pErrorDialog = new SweetAlertDialog(BreakfastCouponActivity.this, SweetAlertDialog.ERROR_TYPE);
        pErrorDialog.setTitleText(errorMsg);
        pErrorDialog.setCancelable(false);
        pErrorDialog.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pErrorDialog.dismiss();
            }
        }, 1500);
    }

    /**
     * Going back still returns RESULT_OK with the list but no "COUPONGOODS", and "buy_sum" keeps
     * the value the intent was launched with.
     */
    @Override
    public void onLeftClick(View view) {
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("coupon", couponInfos);
        intent.putExtra("coupon", bundle);
        setResult(RESULT_OK, intent);
        overridePendingTransition(0, R.anim.slide_out_right);
        finish();
    }

}
