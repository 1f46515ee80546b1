/*
 * Shows one message or activity in a WebView. A bundled HTML page is loaded, and when it finishes
 * the fragment pushes the item's title, date, description and, for sign-up activities, a sign-up
 * time block to the page through the Jockey bridge under the "msg-data" event. The same
 * page-finished callback decides whether the bottom button shows and with which label, based on
 * IshaveActivity and MSType. A tap on the button either runs the sign-up checks and opens a
 * sign-up or group-buy screen, or routes other messages to the dining or service screen that
 * matches their type. Both callbacks read activeDetailData, so it must be set before the page
 * finishes loading or the button is tapped.
 */
package com.melvano.wyEhome.ui.main.home;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jockeyjs.Jockey;
import com.jockeyjs.JockeyAsyncHandler;
import com.jockeyjs.JockeyHandler;
import com.jockeyjs.JockeyImpl;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.entity.ActiveDetailData;
import com.melvano.wyEhome.ui.main.BaseFragment;
import com.melvano.wyEhome.ui.main.PhoneRepair.PhoneBrandActivity;
import com.melvano.wyEhome.ui.main.appliance.ApplianceCategoryActivity;
import com.melvano.wyEhome.ui.main.dining.DiningActivity;
import com.melvano.wyEhome.ui.main.pindan.PinDanDetailActivity;
import com.melvano.wyEhome.ui.main.washing.WashDetailActivity;
import com.melvano.wyEhome.ui.main.washing.WashingListActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 活动详情
 */
public class ActiveDetailFragment extends BaseFragment {

    /**
     * Hosts the bundled page; the Jockey bridge is attached to it, and the page-load and JS alert
     * callbacks are set on it.
     */
    private WebView webView;
    /**
     * Bridge taken from JockeyImpl.getDefault(); it pushes the message data to the page and
     * registers handlers for events the page sends.
     */
    private Jockey jockey;
    /**
     * Its visibility and label are decided in onPageFinished; its click handler does the sign-up
     * checks or the routing to other screens.
     */
    private Button signBtn;
    /**
     * Item being shown; read by onPageFinished and by the button handler, so it must be non-null
     * before either of them runs.
     */
    private ActiveDetailData activeDetailData;
    private SweetAlertDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_active_detail,container,false);
        initView(root);
        return root;
    }

    /**
     * Wires the WebView, the Jockey bridge, the JS alert handler and the button. The page-load
     * callbacks land in the client handed to jockey.setWebViewClient after configure, not in a
     * client set on the WebView directly.
     */
    private void initView(View view){
        webView = (WebView)view.findViewById(R.id.webview);
        signBtn = (Button)view.findViewById(R.id.btn_sign_up);
        webView.loadUrl("file:///android_asset/msgDetails.html");
        jockey = JockeyImpl.getDefault();
        jockey.configure(webView);

        jockey.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // removeJavascriptInterface exists only from API 11, hence the guard; running it
                // on every page start repeats the removals for each load.
                if (Build.VERSION.SDK_INT >= 11) {
                    dealJavascriptLeak();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d("webViewClient","page finished loading!");
                // IshaveActivity 1 marks a sign-up activity, and the button shows with its layout
                // label. Any other value hides the button first. Only the listed order-type
                // MSTypes show it again as 去下单; informational types and any type not listed keep
                // it hidden.
                if(activeDetailData.getIshaveActivity()==1){
                    signBtn.setVisibility(View.VISIBLE);
                }else{
                    //原生添加的消息
                    signBtn.setVisibility(View.GONE);
                    // A switch on a String calls hashCode on it, so MSType must be non-null here.
                    String type = activeDetailData.getMSType();
                    switch (type) {
                        case "018"://拼单
                        case "FoodDistributionExtension"://早晚派送
                        case "LunchOrDinnerExtension"://全天送餐
                        case "ThroughoutTheHouseExtension"://全屋服务
                        case "SpellGroupExtension"://团购
                        case "WashingExtension"://洗衣
                        case "OrderMealExtension"://在线点餐
                        case "CleanExtension"://家电清洗
                        case "MobilePhoneExtension"://手机修理
                        case "RepairExtension"://家电维修
                        case "FreshThroughExtension"://生鲜配送
                            signBtn.setVisibility(View.VISIBLE);
                            signBtn.setText("去下单");
                            break;
                        case "Propert"://物业服务
                        case "Communitys"://社团管理
                        case "Lifetips"://生活小常识
                        case "Activity"://社区活动
                        case "Favourable"://社区拼团活动
                                signBtn.setVisibility(View.GONE);
                            break;
                    }
                }
                // The page reads the keys msgTitle, msgTime, des and beTime from the msg-data
                // event. beTime is an empty string for non-activities, so the key is always
                // present.
                HashMap<String,String> map = new HashMap<String,String>();
                map.put("msgTitle",activeDetailData.getTitle());
                map.put("msgTime",activeDetailData.getCreated_Date());
                map.put("des",activeDetailData.getDescription());
                String beTime = "";
                if(activeDetailData.getIshaveActivity()==1){
                    StringBuffer sb = new StringBuffer();
                    sb.append("<span style='font-weight:bold;'>报名时间：</span></br>");
                    // Dates come as text shaped like yyyy-MM-dd'T'HH:mm:ss, and swapping T for a
                    // space gives the plain form. A null begin or end date becomes an empty
                    // string, so the line can read just '～end' or 'begin～'.
                    String self = activeDetailData.getBeginDate()!=null?activeDetailData.getBeginDate().replace("T"," "):"";
                    String ends = activeDetailData.getEndDate()!=null?activeDetailData.getEndDate().replace("T"," "):"";
                    sb.append("<span>"+self+"～"+ends+"</span>");
                    beTime = sb.toString();
                }
                map.put("beTime",beTime);
                // Sent only after the page has finished loading; the page fills in its content
                // from this map.
                jockey.send("msg-data",webView,map);
            }
        });
        setJockeyEvents();

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // A JS alert becomes a short Toast. Confirming the result lets the script
                // continue, and returning true suppresses the default alert dialog.
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                result.confirm();
                return true;
            }
        });
        //报名
        signBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sign-up path: nothing happens unless loginState() is true. The checks then run
                // in a fixed order, and the first one that matches decides the outcome.
                if(activeDetailData.getIshaveActivity()==1) {
                    //判断活动时间和活动状态，时间没到提示活动未开始
                    if(loginState()) {
                        //点击报名之后先判断登录状态，登录之后再判断活动情况，
                        Date bDate;
                        Date eDate;
                        Date nDate = new Date();
                        // The pattern matches the dates once T is replaced by a space. A null date
                        // becomes an empty string, and parse then throws ParseException.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Calendar calendarOfBdate = Calendar.getInstance();
                        Calendar calendarOfEdate = Calendar.getInstance();
                        Calendar calendarOfNdate = Calendar.getInstance();
                        // setTime runs only after both dates parse. If either parse fails, the
                        // three calendars keep the instants at which getInstance created them, so
                        // the window checks compare those instants and not the activity dates.
                        try {
                            bDate = format.parse(activeDetailData.getBeginDate() != null ? activeDetailData.getBeginDate().replace("T", " ") : "");
                            eDate = format.parse(activeDetailData.getEndDate() != null ? activeDetailData.getEndDate().replace("T", " ") : "");
                            calendarOfBdate.setTime(bDate);
                            calendarOfEdate.setTime(eDate);
                            calendarOfNdate.setTime(nDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // befor < 0 means now is before the start, and after > 0 means now is past
                        // the end. The exact end instant still counts as open.
                        int befor = calendarOfNdate.compareTo(calendarOfBdate);
                        int after = calendarOfNdate.compareTo(calendarOfEdate);
                        if (befor < 0) {
                            showAlert("活动还没开始", 1);
                        } else if (after > 0) {
                            showAlert("活动已经结束", 1);
                        } else if (activeDetailData.getUserIsparticipation() >= 1) {
                            showAlert("本活动只限参加1次哦", 1);
                        } else if (activeDetailData.getMSType().equals("Activity") && activeDetailData.getMaxNum() > 0 && (activeDetailData.getMaxNum() - activeDetailData.getExistNum()) <= 0) {
                            showAlert("本活动人数已满", 1);
                        } else if (activeDetailData.getMSType().equals("Activity")) {
                            //需要跳转到界面之前把数据传过去
                            Intent intent = new Intent();
                            // The whole item goes as the Detail extra. Request code 1 is shared by
                            // both sign-up screens.
                            intent.putExtra("Detail", activeDetailData);
                            intent.setClass(getContext(), ActSignUpActivity.class);
                            startActivityForResult(intent, 1);
                        } else if (activeDetailData.getMSType().equals("Favourable")) {
                            Intent intent = new Intent();
                            intent.putExtra("Detail", activeDetailData);
                            intent.setClass(getContext(), GroupBuyActivity.class);
                            startActivityForResult(intent, 1);
                        }
                    }
                }else{
                    //原生的根据不同情况跳转不同的界面
                    String msType = activeDetailData.getMSType();
                    String type = activeDetailData.getType();
                    String isUseCar = activeDetailData.getUseDiningCarStatus();
                    String G_ID = activeDetailData.getG_ID();
                    String descript = activeDetailData.getDescript();
                    // TemplateA goes to dining regardless of MSType, passing the dining-car
                    // status, the description and the business type ID.
                    if("TemplateA".equals(type)){
                        // 点餐
                        Intent intent = new Intent(getContext(),DiningActivity.class);
                        intent.putExtra("isUseDiningCar",isUseCar);
                        intent.putExtra("func_descript",descript);
                        intent.putExtra("Type",activeDetailData.getBusinessTypeID());
                        startActivity(intent);
                    }else{
                        // 服务
                        switch (msType){
                            case "ThroughoutTheHouseExtension"://全屋服务
                                if(!TextUtils.isEmpty(G_ID)){
                                    //如果有G_ID 则跳转到服务当中的详情页面
                                    activeDetailData.getIsShelves();
                                    Intent intent = new Intent(getContext(),WashDetailActivity.class);
                                    intent.putExtra("Type","010");
                                    intent.putExtra("Detail",Long.valueOf(G_ID));
                                    startActivity(intent);
                                }else{
                                    //如果没有G_ID则直接跳转到品类表
                                    Intent intent = new Intent();
                                    intent.putExtra("Type","010");
                                    intent.putExtra("ServeTitle","缮屋服务");
                                    intent.setClass(getContext(),ApplianceCategoryActivity.class);
                                    startActivity(intent);
                                }

                                break;
                            // The pin-dan screen always gets Type 009 and no item ID.
                            case "018"://拼单
                                //跳转到拼单
                                Intent intent = new Intent(getContext(), PinDanDetailActivity.class);
                                intent.putExtra("Type","009");
                                startActivity(intent);
                                break;
                            // Without a G_ID, washing goes to WashingListActivity through
                            // jumpNext, with no Type extra.
                            case "WashingExtension"://洗衣
                                if(!TextUtils.isEmpty(G_ID)){
                                    activeDetailData.getIsShelves();
                                    //跳转到服务的详情
                                    Intent i = new Intent(getContext(),WashDetailActivity.class);
                                    i.putExtra("Type","002");
                                    i.putExtra("Detail",Long.valueOf(G_ID));
                                    startActivity(i);
                                }else{
                                    jumpNext(WashingListActivity.class,null);
                                }

                                break;
                            case "CleanExtension"://家电清洗
                                //跳转到家电的详情
                                if(!TextUtils.isEmpty(G_ID)){
                                    //如果有G_ID 则跳转到服务当中的详情页面
                                    activeDetailData.getIsShelves();
                                    Intent i = new Intent(getContext(),WashDetailActivity.class);
                                    i.putExtra("Type","005");
                                    i.putExtra("Detail",Long.valueOf(G_ID));
                                    startActivity(i);
                                }else{
                                    //如果没有G_ID则直接跳转到品类表
                                    Intent i = new Intent();
                                    i.putExtra("Type","005");
                                    i.putExtra("ServeTitle","家电清洗");
                                    i.setClass(getContext(),ApplianceCategoryActivity.class);
                                    startActivity(i);
                                }
                                break;
                            case "RepairExtension"://家电维修
                                //跳转到家电的详情
                                //家电维修 004
                                if(!TextUtils.isEmpty(G_ID)){
                                    //如果有G_ID 则跳转到服务当中的详情页面
                                    activeDetailData.getIsShelves();
                                    Intent i = new Intent(getContext(),WashDetailActivity.class);
                                    i.putExtra("Type","004");
                                    i.putExtra("Detail",Long.valueOf(G_ID));
                                    startActivity(i);
                                }else{
                                    //如果没有G_ID则直接跳转到品类表
                                    Intent i = new Intent();
                                    i.putExtra("Type","004");
                                    i.putExtra("ServeTitle","家电维修");
                                    i.setClass(getContext(),ApplianceCategoryActivity.class);
                                    startActivity(i);
                                }
                                break;
                            // Phone repair always opens the brand list, with no Type extra.
                            case "MobilePhoneExtension"://手机修理
                                //跳转到手机修理
                                jumpNext(PhoneBrandActivity.class , null);
                                break;
                            // These informational types have no target, and onPageFinished hides
                            // the button for them. Types not listed here also fall through and do
                            // nothing.
                            case "Propert"://物业服务
                            case "Communitys"://社团管理
                            case "Lifetips"://生活小常识
                            case "Activity"://社区活动
                            case "Favourable"://社区拼团活动
                                break;


                        }

                    }
                }
            }
        });
    }

    /**
     * Registers handlers for events the page may send. Both fullscreen handlers are empty. The log
     * handler writes the payload's color field, for example color=red, or color=null when the key
     * is absent.
     */
    public void setJockeyEvents() {
        jockey.on("toggle-fullscreen", new JockeyHandler() {

            protected void doPerform(Map<Object, Object> payload) {}
        });

        jockey.on("toggle-fullscreen-with-callback", new JockeyAsyncHandler() {
            protected void doPerform(Map<Object, Object> payload) {
            }
        });

        jockey.on("log", new JockeyHandler() {
            public void doPerform(Map<Object, Object> payload) {
                String message = "color=" + payload.get("color");

                Log.d("jockey", message);
            }
        });
    }

    /**
     * 注意：此方法用于解决addJavascriptInterface带来的安全问题。
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void dealJavascriptLeak() {
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * Starts the given Activity. The Type extra is added only when content is non-null, and every
     * call in this fragment passes null.
     */
    public void jumpNext(Class c, String content) {
        Intent intent = new Intent(getContext(), c);
        if (content != null) {
            intent.putExtra("Type", content);
        }
        startActivity(intent);
    }
}
