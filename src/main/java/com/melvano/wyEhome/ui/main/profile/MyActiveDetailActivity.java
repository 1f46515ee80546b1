/*
 * Shows the detail of one activity or group-buy the user took part in, by rendering a local HTML
 * page and filling it with server data. onCreate reads the activity ID and type from the launching
 * intent. onStart wires the WebView to Jockey and loads the page; once the page finishes loading,
 * getDetail posts the ID and type to the server. getDetail then turns the JSON reply into escaped
 * HTML and sends it to the page as the "msg-data" event. Because this all runs from onStart, the
 * page reloads and the request repeats each time the activity becomes visible again.
 */
package com.melvano.wyEhome.ui.main.profile;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.volley.ext.JsonCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.google.gson.Gson;
import com.jockeyjs.Jockey;
import com.jockeyjs.JockeyImpl;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.MyActiveDetailData;
import com.melvano.wyEhome.entity.MyGroupBuyGoodsDetail;
import com.melvano.wyEhome.entity.MyMsgDetail;
import com.melvano.wyEhome.entity.MyRegistDetail;
import com.melvano.wyEhome.ui.BaseActivity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 参与的活动或团购详情页
 */
public class MyActiveDetailActivity extends BaseActivity {

    private WebView webView;
    /**
     * Created in onStart and used again by getDetail's callback, so getDetail only works after
     * onStart has run.
     */
    private Jockey jockey;

    /**
     * Read from the "Detail" long extra, defaulting to 0 when the extra is absent, and sent to the
     * server as ActivityId.
     */
    private long activityId;
    /**
     * Read from the "Type" string extra and passed on to the server unchanged under the same key.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_active_detail);

        topbar.getTitleView().setText("详情");
        topbar.setIsLeftVisable(true);

        webView = (WebView) findViewById(R.id.webview);

        activityId = getIntent().getLongExtra("Detail", 0L);
        type = getIntent().getStringExtra("Type");
    }

    @Override
    protected void onStart() {
        super.onStart();

        jockey = JockeyImpl.getDefault();
        // Jockey is bound to this WebView before its client is set, so the later setWebViewClient
        // call goes through an already configured Jockey.
        jockey.configure(webView);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // JavaScript alerts are shown as a toast instead of a dialog. confirm() releases
                // the page's alert call, and returning true stops the WebView from showing its own
                // dialog as well.
                Toast.makeText(MyActiveDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                result.confirm();
                return true;
            }
        });

        // The client is handed to Jockey rather than set directly on the WebView, so Jockey stays
        // in the chain that sees page events.
        jockey.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Only API levels 11 to 16 get these removals, and they are repeated before every
                // page start; any Throwable is caught so a failed removal does not stop the page
                // from loading.
                if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT < 17) {
                    try {
                        webView.removeJavascriptInterface("searchBoxJavaBridge_");
                        webView.removeJavascriptInterface("accessibility");
                        webView.removeJavascriptInterface("accessibilityTraversal");
                    } catch (Throwable tr) {
                        tr.printStackTrace();
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d("webViewClient", "page finished loading!");// 打印点什么以验证我们已经加载完毕
                // The page's Jockey listener exists only once the page has loaded, so the request
                // is started here; sending "msg-data" any earlier would reach no handler.
                getDetail();// 页面加载完毕后代表我们的javascript加载完毕，可以调用js方法
            }
        });

        // Loading this asset is what later fires onPageFinished and, through it, getDetail.
        webView.loadUrl("file:///android_asset/msgDetails.html");

    }


    private void getDetail() {
        JsonCallBack httpResult = new JsonCallBack() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(JSONObject jsonObject) {

                String result = jsonObject.toString();
                Gson gson = new Gson();
                // The whole reply maps onto one MyActiveDetailData, which carries three lists:
                // message details, registration details and group-buy goods.
                final MyActiveDetailData temp = gson.fromJson(result, MyActiveDetailData.class);
                final List<MyMsgDetail> myMsgDetails = temp.getDtMsgDetail();
                final List<MyRegistDetail> myRegistDetails = temp.getDtRegistDetail();
                final List<MyGroupBuyGoodsDetail> myGroupBuyGoodsDetails = temp.getDtGoodsDetail();

                // Assumes the message list and the registration list each hold at least one entry;
                // an empty list makes get(0) throw inside the callback.
                String title = myMsgDetails.get(0).getTitle();
                String time = myMsgDetails.get(0).getCreated_Date();

                String caption = myMsgDetails.get(0).getCaption();
                String des = "", captionStr;
                // Every server value goes through htmlText before it is joined into markup, so
                // only the tags written here reach the page as HTML.
                captionStr = "<span>" + htmlText(caption) + "</span></br></br>";
                // An empty goods list selects the registration layout, which shows the participant
                // count. Any goods select the group-buy layout instead; both layouts read the
                // first registration entry.
                if (myGroupBuyGoodsDetails.size() == 0) {
                    final MyRegistDetail registDetail = myRegistDetails.get(0);
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(captionStr).append("<span style='font-weight:bold;'>报名人:</span>")
                            .append(htmlText(registDetail.getRegistrationOwner())).append("</br>")
                            .append("<span style='font-weight:bold;'>电话:</span>")
                            .append(htmlText(registDetail.getRegistrationPhone())).append("</br>")
                            .append("<span style='font-weight:bold;'>报名人数:</span>")
                            .append(htmlText(registDetail.getParticipateNum())).append("</br>")
                            .append("<span style='font-weight:bold;'>报名时间:</span>")
                            .append(htmlText(registDetail.getDate()));
                    des = stringBuffer.toString();
                } else {
                    final MyRegistDetail registDetail = myRegistDetails.get(0);
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(captionStr).append("<span style='font-weight:bold;'>团购人:</span>")
                            .append(htmlText(registDetail.getRegistrationOwner())).append("</br>")
                            .append("<span style='font-weight:bold;'>电话:</span>")
                            .append(htmlText(registDetail.getRegistrationPhone())).append("</br>")
                            .append("<span style='font-weight:bold;'>团购时间:</span>")
                            .append(htmlText(registDetail.getDate()))
                            .append("</br></br><span style='font-weight:bold;font-size:14px;'>团购商品明细：</span></br>");
                    // Each good adds one line, for example name "Rice" with count 2 gives
                    // "<span>Rice:2份</span></br>".
                    for (MyGroupBuyGoodsDetail groupBuyGoodsDetail : myGroupBuyGoodsDetails) {
                        stringBuffer.append("<span>").append(htmlText(groupBuyGoodsDetail.getFGName()))
                                .append(":").append(htmlText(groupBuyGoodsDetail.getRegistrationGoodsNum()))
                                .append("份").append("</span></br>");
                    }
                    des = stringBuffer.toString();
                }


                HashMap<String, String> payload = new HashMap<String, String>();
                payload.put("msgTitle", title);
                payload.put("msgTime", time);
                payload.put("des", des);
                // beTime is always sent as an empty string.
                String beTime = "";
                payload.put("beTime", beTime);
                // The page receives the title, time and pre-built HTML description as one map
                // under the "msg-data" event.
                jockey.send("msg-data", webView, payload);
            }

            @Override
            public void onError(Exception e) {
                // A failed request only shows a toast; the page stays as loaded, with no data
                // filled in.
                Toast.makeText(MyActiveDetailActivity.this, "获取详情失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long count, long current) {

            }
        };

        // The request body is a JSON object holding ActivityId and Type, and the reply is handled
        // as a single JSON object.
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_GET_ACTFAV_DETAIL, new ApiParams());
        HashMap<String, Object> map = new HashMap<>();
        map.put("ActivityId", activityId);
        map.put("Type", type);

        HttpTools httpTools = new HttpTools(this);
        JSONObject jsonObject = new JSONObject(map);
        httpTools.sendJsonRequest(requestInfo, jsonObject, httpResult);

    }

    /**
     * String.valueOf turns null into the text "null" and numbers into their decimal text.
     * htmlEncode then escapes the result, so "a<b" becomes "a&lt;b".
     */
    private static String htmlText(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }
}
