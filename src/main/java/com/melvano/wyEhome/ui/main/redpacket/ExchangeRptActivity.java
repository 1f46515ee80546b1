/*
 * Lets the user redeem a coupon code for a red packet. The button reads and trims the code, posts
 * it as a JSON body to the exchange endpoint, and shows a progress dialog while the request runs.
 * The server's Result flag picks the alert type: 2 on success, and 1 on refusal or network error.
 * The alert text comes from ReturnMessage. dismiss closes the screen only for type 2, so after a
 * failure the user stays on the form and can try again.
 */
package com.melvano.wyEhome.ui.main.redpacket;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.ext.JsonCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeRptActivity extends BaseActivity implements BaseActivity.DismissClickListener {

    private EditText etCoupon;
    private Button commit;
    private ListView lvRpt;
    private HttpTools httpTools;
    private PacketListAdapter adapter;
    private List<RedPacket> redPackets;
    private SweetAlertDialog dialog;

    /**
     * MyPacketActivity passes this request code to startActivityForResult and checks for it in
     * onActivityResult before refreshing its list.
     */
    public static final int REQUEST_CODE = 111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_rpt);
        topbar.setIsLeftVisable(true);
        topbar.setIsRightVisable(false);
        topbar.getTitleView().setText("兑换红包");
        httpTools = new HttpTools(this);
        initView();
    }

    private void initView() {
        etCoupon = (EditText) findViewById(R.id.et_coupon);
        commit = (Button) findViewById(R.id.btn_coupon);
        commit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                commit();
            }
        });
        lvRpt = (ListView) findViewById(R.id.lv_rpt);
        // One progress dialog is built here and reused by every commit; onStart sets its title and
        // shows it, and onFinish dismisses it.
        dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        setDismissClickListener(this);
    }

    private void initData() {
        redPackets = new ArrayList<>();
        adapter = new PacketListAdapter(this, redPackets);
        lvRpt.setAdapter(adapter);
    }

    private void commit() {
        // The code is trimmed so that input of only spaces counts as empty; for example "  AB12 "
        // is sent as "AB12".
        final String coupon = etCoupon.getText().toString().trim();
        // On empty input the field shows an error and no request is sent.
        if (TextUtils.isEmpty(coupon)) {
            etCoupon.setError("请输入优惠码");
            return;
        }
        JsonCallBack jsonCallBack = new JsonCallBack() {

            @Override
            public void onStart() {
                dialog.setTitleText("兑换中...");
                dialog.show();
            }

            @Override
            public void onCancelled() {
            }

            @Override
            public void onFinish() {
                dialog.dismissWithAnimation();
            }

            @Override
            public void onError(Exception e) {
                showAlert("兑换失败", 1);
            }

            @Override
            public void onLoading(long count, long current) {
            }

            @Override
            public void onResult(JSONObject jsonObject) {
                try {
                    // getBoolean and getString throw JSONException if either key is missing or has
                    // the wrong type; the catch below only logs it, so no alert is shown in that
                    // case.
                    boolean result = jsonObject.getBoolean("Result");
                    String resultMsg = jsonObject.getString("ReturnMessage");
                    if (result) {
                        showAlert(resultMsg, 2);

                    } else {
                        showAlert(resultMsg, 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        Map<String, String> map = new HashMap<>();
        // The body is a single-key object, {"CouponNum": code}.
        map.put("CouponNum", coupon);
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_EXCHANGE_RPT, null);
        httpTools.sendJsonRequest(requestInfo, new JSONObject(map), jsonCallBack);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setResult(RESULT_OK);
    }

    @Override
    public void dismiss(int type) {
        // commit gives showAlert type 2 only when Result is true; any other type, such as the 1
        // used for failures, leaves the screen open.
        if (type == 2) {
            // the result has to be set before finishing so the caller refreshes its list
            setResult(RESULT_OK);
            finish();
        }
    }
}
