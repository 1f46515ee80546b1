/*
 * Shows the detail of one goods or service item in a WebView that loads a local HTML page, fills
 * that page with data fetched from the server, and gates ordering behind a sign-up button. The
 * launching intent supplies the goods id and a business type code. Once the page finishes loading,
 * getDetail posts both to an endpoint chosen by the type and sends the first returned record to
 * the page as the Jockey "msg-data" event. The parsed record is kept in washData or appliance, and
 * onClick reads it to route the user to the order or brand screen. onClick reuses the launching
 * intent, so its extras travel on.
 */
package com.melvano.wyEhome.ui.main.washing;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.ext.JsonCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jockeyjs.Jockey;
import com.jockeyjs.JockeyImpl;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.Appliance;
import com.melvano.wyEhome.entity.WashData;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.ui.main.appliance.ApplianceBrandActivity;
import com.melvano.wyEhome.ui.main.order.SubmitOrderActivity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WashDetailActivity extends BaseActivity {
    private WebView webView;
    private Jockey jockey;
    private Button signBtn;
    /**
     * The intent that started this screen, kept so onClick can add extras and forward it along
     * with whatever extras the caller already set.
     */
    private Intent intent;
    //获取相应的商品id
    private long gid;
    private String type;
    private SweetAlertDialog dialog;
    /**
     * Only one of these two is filled per screen, depending on type, and each stays null until a
     * non-empty result arrives.
     */
    private WashData washData;
    private Appliance appliance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wash_detail);
        topbar.getTitleView().setText("服务详情");
        topbar.setIsLeftVisable(true);
        webView = (WebView) findViewById(R.id.webview);
        // On API levels 11 through 16 these three named JavaScript interfaces are removed from the
        // WebView; a failure is only logged so page setup still goes on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
                webView.removeJavascriptInterface("accessibility");
                webView.removeJavascriptInterface("accessibilityTraversal");
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
        signBtn = (Button) findViewById(R.id.btn_sign_up);
        // Stays hidden until the detail request finishes (for wash goods, until data is loaded).
        signBtn.setVisibility(View.INVISIBLE);
        dialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
        jockey = JockeyImpl.getDefault();
        // The Jockey bridge is bound to the WebView here, and the page client below is registered
        // through Jockey rather than directly on the WebView.
        jockey.configure(webView);
        intent = getIntent();
        // Falls back to 0 when the caller gave no "Detail" extra.
        gid = intent.getLongExtra("Detail", 0);
        type = intent.getStringExtra("Type");//注意在洗衣页面传入传递的id为002，如果从针对页面跳转，需要在详情页面设置针对分类的id
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                // A JavaScript alert becomes a short toast; confirming the result lets the page
                // script continue, and returning true suppresses the default alert dialog.
                Toast.makeText(WashDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                result.confirm();
                return true;
            }
        });

        jockey.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d("webViewClient", "page finished loading!");

                // The request starts only after the local page has loaded, so the "msg-data" event
                // sent from onResult reaches a page that is already in place.
                getDetail();
            }
        });
        webView.loadUrl("file:///android_asset/laundryDetail.html");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void getDetail() {
        JsonCallBack jsonCallBack = new JsonCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // For type "002" the button appears only after a wash record was parsed, since
                // onClick reads washData; for any other type it appears when the request ends,
                // whether data loaded or not.
                if (!"002".equals(type) || washData != null) {
                    signBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResult(JSONObject jsonObject) {
                try {
                    String result = jsonObject.getString("dtGoodsList");
                    Gson gson = new Gson();
                    // A null type falls through to the wash branch here.
                    if (type != null && !type.equals("002")) {
                        //获取的是非洗衣类商品的相关信息
                        Type listType = new TypeToken<LinkedList<Appliance>>() {
                        }.getType();
                        List<Appliance> temp = gson.fromJson(result, listType);
                        // An empty list sends nothing to the page and leaves appliance null.
                        if (temp.size() > 0) {
                            appliance = temp.get(0);
                            Map<String, Object> map = new HashMap<String, Object>();
                            // Null names or descriptions are sent as "" so the page always
                            // receives strings; msgTime is always sent empty.
                            map.put("msgTitle", appliance.getGoodsName() == null ? "" : appliance.getGoodsName());
                            map.put("msgTime", "");
                            map.put("des", appliance.getGoodsDescribe() == null ? "" : appliance.getGoodsDescribe());
                            jockey.send("msg-data", webView, map);
                        }
                    } else {
                        //获取的是洗衣服务相关信息
                        Type listType = new TypeToken<LinkedList<WashData>>() {
                        }.getType();
                        List<WashData> temp = gson.fromJson(result, listType);
                        // Only the first record of dtGoodsList is used; the rest are ignored.
                        if (temp.size() > 0) {
                            washData = temp.get(0);
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("msgTitle", washData.getGoodsName() == null ? "" : washData.getGoodsName());
                            map.put("msgTime", "");
                            map.put("des", washData.getGoodsDescribe() == null ? "" : washData.getGoodsDescribe());
                            jockey.send("msg-data", webView, map);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                // Failure is reported with a toast only; the callback's onFinish still decides
                // whether the button shows.
                Toast.makeText(WashDetailActivity.this, "获取服务详情失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long total, long loaded) {

            }
        };
        // Both requests post a JSON body with GID and Business_TypeID and differ only in endpoint:
        // "002" uses the wash info action, "010" the house list, and every other type the
        // electronics list.
        if (type.equals("002")) {
            RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_WASH_INFO, new ApiParams());
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("GID", gid);
            map.put("Business_TypeID", "002");

            HttpTools httpTools = new HttpTools(this);
            JSONObject jsonObject = new JSONObject(map);
            httpTools.sendJsonRequest(requestInfo, jsonObject, jsonCallBack);
        } else {
            String api = VolleyApi.ACTION_HOME_ELECTRONICS_LIST;
            if (type.equals("010")) {
                api = VolleyApi.ACTION_HOME_HOUSE_LIST;
                // House-list items get a different label on the same button before the request is
                // sent.
                signBtn.setText("立即预约");
            }
            RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + api, new ApiParams());
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("GID", gid);
            map.put("Business_TypeID", type);

            HttpTools httpTools = new HttpTools(this);
            JSONObject jsonObject = new JSONObject(map);
            httpTools.sendJsonRequest(requestInfo, jsonObject, jsonCallBack);
        }
    }


    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sign_up:
                AppSetting.getInstance(this);
                String isRegistered = (String) AppSetting.getValueFromAppSetting("isregistered");
                // Nothing happens on the click unless loginState() returns true.
                if (loginState()) {
                    if (type.equals("002")) {
                        // Stock check: with CGRNumber 50 and AllBuyNum 50 the remainder is 0, so
                        // the order is refused.
                        if ((washData.getCGRNumber() - washData.getAllBuyNum()) <= 0) {
                            showAlert("商品不足无法下单", SweetAlertDialog.ERROR_TYPE);
                        } else if (washData.getCGRCeiling() != null && Integer.valueOf(washData.getCGRCeiling()) > 0 &&  Integer.valueOf(washData.getCGRCeiling()) - washData.getUserBuyNum() <= 0) {
                            showAlert("限制购买" + washData.getCGRCeiling() + "/人", SweetAlertDialog.ERROR_TYPE);
                        } else {
                            intent.putExtra("Type", type);
                            // "Detail" now holds the WashData object instead of the long id the
                            // screen was started with.
                            intent.putExtra("Detail", washData);
                            intent.setClass(this, SubmitOrderActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        intent.putExtra("Detail", appliance);
                        // Types "010" and "005" go straight to order submission with their own
                        // type, and any other type goes to brand selection with the type rewritten
                        // to "004".
                        if(type.equals("010") || "005".equals(type)){
                            intent.putExtra("Type", type);
                            intent.setClass(this, SubmitOrderActivity.class);
                        }else{
                            intent.putExtra("Type", "004");
                            intent.setClass(this, ApplianceBrandActivity.class);
                        }
                        startActivity(intent);
                    }
                }
                break;
        }
    }
}
