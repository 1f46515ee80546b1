/*
 * Shows the detail page of one message, activity or offer. It loads a bundled HTML page into a
 * WebView and pushes the record's fields into it through a Jockey bridge. The record arrives
 * either as a Parcelable in the launching Intent or is fetched from the server by id. It then
 * drives a bottom button that opens sign-up, group-buy or an order screen for the record's type.
 * When the record allows sharing, it also shows a floating share menu.
 */
package com.melvano.wyEhome.ui.main.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.ext.JsonArrayCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jockeyjs.Jockey;
import com.jockeyjs.JockeyAsyncHandler;
import com.jockeyjs.JockeyHandler;
import com.jockeyjs.JockeyImpl;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.ActiveDetailData;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.ui.main.MainActivity;
import com.melvano.wyEhome.ui.main.PhoneRepair.PhoneBrandActivity;
import com.melvano.wyEhome.ui.main.appliance.ApplianceCategoryActivity;
import com.melvano.wyEhome.ui.main.dining.DiningActivity;
import com.melvano.wyEhome.ui.main.washing.WashDetailActivity;
import com.melvano.wyEhome.ui.main.washing.WashingListActivity;
import com.melvano.wyEhome.util.ShareUtil;
import com.melvano.wyEhome.util.StringUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活动、优惠详情
 */
public class ActiveDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bridge to the page script; configured on webView in onStart, used there to send "msg-data"
     * and in setJockeyEvents to register incoming events.
     */
    private Jockey jockey;       //与js交互
    private WebView webView;      //加载本地页面
    private Button signBtn;      //进入活动报名页面
    /**
     * Set in onStart from the "Detail" extra or in getDetail from the first server result; the
     * page-finish callback, the click handler and configPlatforms all read it.
     */
    private ActiveDetailData activeDetailData;

    /**
     * Built once as an error-style dialog and reused by showError, so each message replaces the
     * previous title.
     */
    private SweetAlertDialog dialog;

    //分享
    private FloatingActionMenu shareBtn;
    /**
     * The four share buttons; onClick maps each id to one share platform.
     */
    private FloatingActionButton fab_w, fab_wc, fab_q, fab_qz;
    /**
     * Created only in configPlatforms, which runs only when the record's Sharing flag is "Y"; the
     * share menu is made visible at the same moment.
     */
    private ShareUtil shareUtil;
    private String shareUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_detail);

        topbar.setIsLeftVisable(true);
        topbar.getTitleView().setText("详情");

        webView = (WebView) findViewById(R.id.webview);
        signBtn = (Button) findViewById(R.id.btn_sign_up);
        shareBtn = (FloatingActionMenu) findViewById(R.id.fam_share);

        fab_w = (FloatingActionButton)findViewById(R.id.fab1);
        fab_wc = (FloatingActionButton)findViewById(R.id.fab2);
        fab_q = (FloatingActionButton)findViewById(R.id.fab3);
        fab_qz = (FloatingActionButton)findViewById(R.id.fab4);
        fab_w.setOnClickListener(this);
        fab_wc.setOnClickListener(this);
        fab_q.setOnClickListener(this);
        fab_qz.setOnClickListener(this);

        // createCustomAnimation reads shareBtn, so it must run after the findViewById calls above.
        dialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
        createCustomAnimation();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = getIntent();
        if (intent != null) {
            // onStart runs every time the activity becomes visible, so reading the extra, loading
            // the page and configuring Jockey repeat on each return to this screen.
            activeDetailData = getIntent().getParcelableExtra("Detail");
            if (activeDetailData != null) {
                // Sharing is offered only for the exact value "Y"; any other value, including
                // null, leaves the share menu in its layout state.
                if ("Y".equals(activeDetailData.getSharing())) {
                    shareUrl = VolleyApi.WEB_HOME + VolleyApi.ACTION_SHARE1 + activeDetailData.getID() + VolleyApi.ACTION_SHARE2;
                    configPlatforms();
                    shareBtn.setVisibility(View.VISIBLE);
                }
                // Only the bundled template is loaded here; its content is filled in later by
                // onPageFinished through the bridge.
                webView.loadUrl("file:///android_asset/msgDetails.html");
            } else {
                // With no "Detail" extra the record is fetched by the long "Boid" extra; a missing
                // extra gives 0, which is still sent as the id.
                long mstypeID = getIntent().getLongExtra("Boid", 0);
                getDetail(mstypeID);
            }
        }


        jockey = JockeyImpl.getDefault();
        jockey.configure(webView);

        // This client both hides the built-in script interfaces at page start and injects the
        // record once the template has loaded.
        jockey.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // removeJavascriptInterface exists only from API 11, hence the version check
                // paired with the TargetApi annotation below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    dealJavascriptLeak();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d("webViewClient", "page finished loading!");
                // Records flagged as activities always get the sign-up button; other records show
                // it only for the order-capable types in the switch below.
                if (activeDetailData.getIshaveActivity() == 1) { //是活动页面
                    signBtn.setVisibility(View.VISIBLE);
                } else {
                    signBtn.setVisibility(View.GONE);
                    String type = activeDetailData.getMSType();
                    // The first five types and any unlisted value keep the button hidden; "018"
                    // and the extension types show it relabelled as an order button.
                    switch (type) {
                        //活动类型
                        case "Propert":          //物业服务类消息页
                            break;
                        case "Communitys":       //社区广场类消息
                            break;
                        case "Lifetips":       //物业服务类消息--生活小贴士类型
                            break;
                        case "Activity":       //活动报名
                            break;
                        case "Favourable":       //优惠特卖商品
                            break;

                        case "018":       //一级菜单正餐
                        case "FoodDistributionExtension":       //早餐配送服务
                        case "LunchOrDinnerExtension":       //中晚餐团购
                        case "ThroughoutTheHouseExtension":       // 贯穿全屋智能设备
                        case "SpellGroupExtension":       //拼团
                        case "WashingExtension":       //上门上门干洗下单
                        case "OrderMealExtension":       //套餐下单
                        case "CleanExtension":       //家电清洗下单
                        case "MobilePhoneExtension":       //手机回收下单
                        case "RepairExtension":       //家电维修下单
                        case "FreshThroughExtension":       //鲜绣水果产品
                            signBtn.setVisibility(View.VISIBLE);
                            signBtn.setText("去下单");
                            break;
                    }
                }

                //数据注入
                HashMap<String, String> payload = new HashMap<>();
                payload.put("msgTitle", activeDetailData.getTitle());
                payload.put("msgTime", activeDetailData.getCreated_Date());
                payload.put("des", activeDetailData.getDescription());

                String beTime = "";
                if (activeDetailData.getIshaveActivity() == 1) { //是活动页面
                    StringBuffer stringBuffer = new StringBuffer();
                    // Builds an HTML fragment for the sign-up window; the 'T' between date and
                    // time is replaced by a space, and a null date becomes an empty string, so two
                    // missing dates render only the tilde.
                    stringBuffer.append("<span style='font-weight:bold;'>报名时间：</span></br><span>")
                            .append(activeDetailData.getBeginDate() != null ? activeDetailData.getBeginDate().replace("T", " ") : "")
                            .append("～")
                            .append(activeDetailData.getEndDate() != null ? activeDetailData.getEndDate().replace("T", " ") : "")
                            .append("</span>");
                    beTime = stringBuffer.toString();
                }
                // Non-activity records still send "beTime", as an empty string.
                payload.put("beTime", beTime);
                jockey.send("msg-data", webView, payload);
            }
        });

        // Registers the page-to-native handlers on the same bridge instance that was just
        // configured.
        setJockeyEvents();

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Page alerts become short toasts; confirm() releases the waiting script and
                // returning true suppresses the WebView's own dialog.
                Toast.makeText(ActiveDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                result.confirm();
                return true;
            }

        });

    }

    /**
     * Removes the three interface names the platform may attach by itself, so the page script sees
     * only the Jockey bridge.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void dealJavascriptLeak() {
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * Posts {"ActivityId": id} to the detail endpoint and expects a JSON array; only the first
     * element is used, and an empty array leaves the record unset and the page unloaded.
     */
    private void getDetail(long activityId) {
        JsonArrayCallBack httpResult = new JsonArrayCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(JSONArray jsonObject) {
                String result = jsonObject.toString();
                Gson gson = new Gson();
                // The TypeToken subclass keeps the generic element type that erasure would lose,
                // so Gson builds ActiveDetailData objects rather than maps.
                Type listType = new TypeToken<LinkedList<ActiveDetailData>>() {
                }.getType();
                List<ActiveDetailData> temp = gson.fromJson(result, listType);
                if (temp.size() > 0) {
                    activeDetailData = temp.get(0);
                    // Same sharing and page-load steps as in onStart, repeated here because the
                    // record only exists once the response arrives.
                    if ("Y".equals(activeDetailData.getSharing())) {
                        shareUrl = VolleyApi.WEB_HOME + VolleyApi.ACTION_SHARE1 + activeDetailData.getID() + VolleyApi.ACTION_SHARE2;
                        configPlatforms();
                        shareBtn.setVisibility(View.VISIBLE);
                    }
                    webView.loadUrl("file:///android_asset/msgDetails.html");
                }
            }

            @Override
            public void onError(Exception exception) {
                // Failures only show a toast; the page stays blank and the record stays unset.
                Toast.makeText(ActiveDetailActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long count, long current) {

            }
        };

        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_GET_MESSAGEDETAIL_BY_ID, new ApiParams());
        HashMap<String, Object> map = new HashMap<>();
        map.put("ActivityId", activityId);
        JSONObject jsonObject = new JSONObject(map);
        HttpTools httpTools = new HttpTools(this);
        httpTools.sendJsonArrayRequest(requestInfo, jsonObject, httpResult);
    }


    /**
     * Shows the message as a non-cancelable dialog and dismisses it after 1500 ms through a
     * Handler bound to the calling thread's looper.
     */
    private void showError(String error) {
        dialog.setTitleText(error);
        dialog.setCancelable(false);
        dialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 1500);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sign_up: {  //去报名
                // Activity records go through login, time-window and capacity checks; every other
                // record jumps straight to an order screen chosen by its type.
                if (activeDetailData.getIshaveActivity() == 1) { //活动报名
                    if (loginState()) { //是否登录
                        // Server dates are parsed after replacing 'T' with a space; a null begin
                        // or end date is treated as the current time.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date now = new Date();
                        Calendar cb = Calendar.getInstance();
                        Calendar ce = Calendar.getInstance();
                        Calendar cn = Calendar.getInstance();
                        try {
                            Date beginDate = activeDetailData.getBeginDate() != null ? simpleDateFormat.parse(activeDetailData.getBeginDate().replace("T", " ")) : now;
                            Date endDate = activeDetailData.getEndDate() != null ? simpleDateFormat.parse(activeDetailData.getEndDate().replace("T", " ")) : now;
                            cb.setTime(beginDate);
                            ce.setTime(endDate);
                            cn.setTime(now);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // result < 0 means now is before the start; result2 > 0 means now is after
                        // the end; the checks run in order: not started, ended, already joined,
                        // full.
                        int result = cn.compareTo(cb);
                        int result2 = cn.compareTo(ce);
                        if (result < 0) {
                            showError("活动还没开始");
                        } else if (result2 > 0) {
                            showError("活动已经结束");
                        } else if (activeDetailData.getUserIsparticipation() >= 1) {
                            showError("本活动只限参加1次哦");
                        } else if (activeDetailData.getMSType().equals("Activity") && activeDetailData.getMaxNum() > 0 && (activeDetailData.getMaxNum() - activeDetailData.getExistNum()) <= 0) {
                            showError("本活动人数已满");
                        } else {
                            // Both targets use request code 1 so onActivityResult can update the
                            // participation count; other types pass every check and do nothing.
                            if (activeDetailData.getMSType().equals("Activity")) { //去活动报名
                                Intent intent = new Intent();
                                intent.putExtra("Detail", activeDetailData);
                                intent.setClass(this, ActSignUpActivity.class);
                                startActivityForResult(intent, 1);
                            } else if (activeDetailData.getMSType().equals("Favourable")) { //去拼团页面
                                Intent intent = new Intent();
                                intent.putExtra("Detail", activeDetailData);
                                intent.setClass(this, GroupBuyActivity.class);
                                startActivityForResult(intent,1);
                            }
                        }
                    }
                } else { //跳转到相应页面下单
                    String msType = activeDetailData.getMSType();
                    String type = activeDetailData.getType();
                    String isUseCar = activeDetailData.getUseDiningCarStatus();
                    String G_ID = activeDetailData.getG_ID();
                    String descript = activeDetailData.getDescript();
                    // The "TemplateA" type wins over MSType and returns before the switch, passing
                    // the dining-car flag, the description and the business type id.
                    if ("TemplateA".equals(type)) {  //正餐下单（团购）
                        Intent intent = new Intent(this, DiningActivity.class);
                        intent.putExtra("isUseDiningCar", isUseCar);
                        intent.putExtra("func_descript", descript);
                        intent.putExtra("Type", activeDetailData.getBusinessTypeID());
                        startActivity(intent);
                        return;
                    }

                    // Types without a case body, or with none listed, reach no screen from this
                    // button.
                    switch (msType) {
                        //活动类型
                        case "Propert":          //物业服务类消息页
                            break;
                        case "Communitys":       //社区广场类消息
                            break;
                        case "Lifetips":       //物业服务类消息--生活小贴士类型
                            break;
                        case "Activity":       //活动报名
                            break;
                        case "Favourable":       //优惠特卖商品
                            break;
                        case "018":       //正餐下单
                            Intent intent0 = new Intent(this, MainActivity.class);
                            // Opens the main screen and asks it, through "set_home_tab", to select
                            // tab 1.
                            intent0.putExtra("set_home_tab", 1);
                            startActivity(intent0);
                            break;
                        case "WashingExtension":       //上门干洗下单
                            // A non-empty G_ID opens the goods detail page; Long.valueOf throws
                            // NumberFormatException if G_ID is not a decimal long.
                            if (!TextUtils.isEmpty(G_ID)) {
                                activeDetailData.getIsShelves();
                                Intent intent = new Intent(this, WashDetailActivity.class);
                                intent.putExtra("Type", "002");
                                intent.putExtra("Detail", Long.valueOf(G_ID));
                                startActivity(intent);
                            } else {
                                // With a null value jumpNext adds no "Type" extra.
                                jumpNext(WashingListActivity.class, null);
                            }
                            break;
                        // Same pattern as the washing case: a goods id opens the detail page,
                        // otherwise the category list opens with this Type code and title.
                        case "CleanExtension": {     //家电清洗下单
                            if (!TextUtils.isEmpty(G_ID)) {
                                activeDetailData.getIsShelves();
                                Intent intent = new Intent(this, WashDetailActivity.class);
                                intent.putExtra("Type", "005");
                                intent.putExtra("Detail", Long.valueOf(G_ID));
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("Type", "005");
                                intent.putExtra("ServeTitle", "家电清洗");
                                intent.setClass(this, ApplianceCategoryActivity.class);
                                startActivity(intent);
                            }
                            break;
                        }
                        // Same pattern as the cleaning case, with its own Type code and title.
                        case "RepairExtension": {     //家电维修下单
                            if (!TextUtils.isEmpty(G_ID)) {
                                activeDetailData.getIsShelves();
                                Intent intent = new Intent(this, WashDetailActivity.class);
                                intent.putExtra("Type", "004");
                                intent.putExtra("Detail", Long.valueOf(G_ID));
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("Type", "004");
                                intent.putExtra("ServeTitle", "家电维修");
                                intent.setClass(this, ApplianceCategoryActivity.class);
                                startActivity(intent);
                            }
                            break;
                        }
                        case "MobilePhoneExtension":       //手机回收下单
                            jumpNext(PhoneBrandActivity.class, null);
                            break;
                        // Same pattern again, with its own Type code and title.
                        case "ThroughoutTheHouseExtension": {    //贯穿全屋智能设备
                            if (!TextUtils.isEmpty(G_ID)) {
                                activeDetailData.getIsShelves();
                                Intent intent = new Intent(this, WashDetailActivity.class);
                                intent.putExtra("Type", "010");
                                intent.putExtra("Detail", Long.valueOf(G_ID));
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("Type", "010");
                                intent.putExtra("ServeTitle", "缮屋服务");
                                intent.setClass(this, ApplianceCategoryActivity.class);
                                startActivity(intent);
                            }
                            break;
                        }
                        case "FoodDistributionExtension":       //早餐配送服务
                            break;
                        case "LunchOrDinnerExtension":       //中晚餐
                            break;
                        case "SpellGroupExtension":       //拼团
                            break;
                        case "OrderMealExtension":       //套餐下单
                            break;
                        case "FreshThroughExtension":       //鲜绣产品
                            break;
                    }
                }
            }
            break;
            case R.id.fab1:
                // shareUtil is built only when sharing is enabled; these buttons are reachable
                // only through the share menu, which is shown at that same moment.
                shareUtil.setPlatform(SHARE_MEDIA.WEIXIN).share();
                break;
            case R.id.fab2:
                shareUtil.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
                break;
            case R.id.fab3:
                shareUtil.setPlatform(SHARE_MEDIA.QQ).share();
                break;
            case R.id.fab4:
                shareUtil.setPlatform(SHARE_MEDIA.QZONE).share();
                break;
        }
    }

    /**
     * Builds the share content from the record: caption as text, title, and a target link
     * formatted from a string resource with the record id.
     */
    private void configPlatforms() {
        shareUtil = new ShareUtil(this);
        shareUtil.initCustomModel()
                .setText(activeDetailData.getCaption())
                .setImage(activeDetailData.getPicUrl())
                .setTargetUrl(StringUtil.getString(this, R.string.message_share, activeDetailData.getID()))
                .setTitle(activeDetailData.getTitle());

        String picUrl = activeDetailData.getPicUrl();
        // The image set in the chain above is replaced here: an empty or null picture URL falls
        // back to the bundled share image.
        if (TextUtils.isEmpty(picUrl)) {
            shareUtil.setImage(R.mipmap.weixinfenxiang);
        } else {
            shareUtil.setImage(picUrl);
        }
    }

    /**
     * Opens the given screen, adding a "Type" extra only when value is non-null.
     */
    public void jumpNext(Class c, String value) {
        Intent intent = new Intent(this, c);
        if (value != null) intent.putExtra("Type", value);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to the share SDK so its platform callbacks can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // On a successful return from sign-up or group-buy, stores the returned count (default 1)
        // locally, so a second tap shows the once-only message without refetching.
        if(requestCode==1 && resultCode==RESULT_OK && data!=null) {
            int UserIsparticipation=data.getIntExtra("SUCCESS",1);
            activeDetailData.setUserIsparticipation(UserIsparticipation);
        }
    }

    /**
     * Three handlers are registered; the two fullscreen events are accepted and ignored, and "log"
     * writes the payload's color to logcat.
     */
    public void setJockeyEvents() {
        jockey.on("toggle-fullscreen", new JockeyHandler() {
            @Override
            protected void doPerform(final Map<Object, Object> payload) {

            }
        });

        jockey.on("toggle-fullscreen-with-callback", new JockeyAsyncHandler() {
            @Override
            protected void doPerform(final Map<Object, Object> payload) {

            }
        });

        jockey.on("log", new JockeyHandler() {
            @Override
            public void doPerform(final Map<Object, Object> payload) {
                String value = "color=" + payload.get("color");
                Log.d("jockey", value);
            }
        });
    }

    /**
     * Builds the share menu's icon toggle: shrink to 0.2 scale in 50 ms, then grow back to full
     * size in 150 ms with an overshoot interpolator of tension 2.
     */
    private void createCustomAnimation() {
        AnimatorSet set = new AnimatorSet();

        ObjectAnimator scaleOutX = ObjectAnimator.ofFloat(shareBtn.getMenuIconView(), "scaleX", 1.0f, 0.2f);
        ObjectAnimator scaleOutY = ObjectAnimator.ofFloat(shareBtn.getMenuIconView(), "scaleY", 1.0f, 0.2f);

        ObjectAnimator scaleInX = ObjectAnimator.ofFloat(shareBtn.getMenuIconView(), "scaleX", 0.2f, 1.0f);
        ObjectAnimator scaleInY = ObjectAnimator.ofFloat(shareBtn.getMenuIconView(), "scaleY", 0.2f, 1.0f);

        scaleOutX.setDuration(50);
        scaleOutY.setDuration(50);

        scaleInX.setDuration(150);
        scaleInY.setDuration(150);

        scaleInX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The icon is swapped at the start of the grow phase, when it is smallest,
                // choosing the close icon if the menu is opened and the share icon otherwise.
                shareBtn.getMenuIconView().setImageResource(shareBtn.isOpened()
                        ? R.mipmap.ic_close : R.mipmap.share_fbn);
            }
        });

        set.play(scaleOutX).with(scaleOutY);
        // Chaining the grow pair after scaleOutX makes the two phases run one after the other
        // rather than together.
        set.play(scaleInX).with(scaleInY).after(scaleOutX);
        set.setInterpolator(new OvershootInterpolator(2));

        // Hands the set to the menu, which plays it on each open and close.
        shareBtn.setIconToggleAnimatorSet(set);
    }
}
