/*
 * Displays one order fetched from the server and offers the follow-up actions the server enables
 * for it. onCreate reads the order id, payment number and fetch type from the launching intent.
 * initView binds the views and calls getData, and a successful response flows into showInfo, which
 * fills the progress steps, goods list, prices, contact and delivery fields and the bottom
 * buttons. Share errors or cancels and an OK result for the evaluate request code reload the page
 * through getData, while a confirmed cancel finishes the activity through the dismiss callback.
 */
package com.melvano.wyEhome.ui.main.profile;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.iwgang.countdownview.CountdownView;

import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.JsonCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.melvano.widget.ImageStepView;
import com.melvano.widget.MeasureListview;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.adapter.profile.GoodsSimpleAdapter;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.OrderSimple;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.ui.main.MainActivity;
import com.melvano.wyEhome.util.OpenBusinessUtil;
import com.melvano.wyEhome.util.ShareUtil;
import com.melvano.wyEhome.util.StringUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.android.percent.support.PercentRelativeLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * The RuntimePermissions annotation makes PermissionsDispatcher generate
 * MyOrderFlowActivityPermissionsDispatcher, whose showPhoneWithCheck and
 * onRequestPermissionsResult route a CALL_PHONE request to showPhone or to the denied and
 * never-ask-again handlers below.
 */
@RuntimePermissions
public class MyOrderFlowActivity extends BaseActivity implements CountdownView.OnCountdownEndListener,
        BaseActivity.DismissClickListener {

    String orderType;
    private HttpTools httpTools;
    private Intent intent;
    /**
     * Starts as the "Boid" intent extra and is overwritten with the server's order ID in showInfo,
     * so cancelOrder and shareCallBack send the server's value once the order has loaded.
     */
    private String orderId;
    /**
     * Set only after the server confirms a cancel; dismiss checks it so that closing the success
     * alert finishes the activity while closing other alerts does not.
     */
    private boolean hasCanceled;//取消订单

    private TextView tv_orderId;
    private ImageView orderImg;
    private TextView tv_orderTitle;
    private TextView tv_orderTime;
    private MeasureListview orderContent;
    private ImageStepView stepView;

    private LinearLayout priceGroup;
    /**
     * Made visible instead of priceGroup when the order carries a red packet, showing the pay
     * price and the packet amount rather than the total.
     */
    private RelativeLayout priceGroupWithRpt;//使用红包,背景显示依据
    private TextView pricePrivilege;//红包,优惠
    private TextView orderPrice;//实际支付
    private TextView orderTotalPrice;//总价
    private TextView tvRefund;//退款

    private PercentRelativeLayout deliveryLayout;
    private TextView tvDelivery;
    private PercentRelativeLayout remarkLayout;
    private TextView tvRemark;
    private CircleImageView userImg;
    private TextView userAddress;
    private TextView tv_phone;
    private TextView tv_submit_show;

    private LinearLayout bottomGroup;
    private Button procesBtnL, procesBtnR;
    private GoodsSimpleAdapter goodsSimpleAdapter;
    /**
     * Indexed in showInfo: entry 0 labels the right buy-again button and entry 1 labels the left
     * after-sale button.
     */
    private static final int[] BOTTOM_BTN_TEXT = new int[]{R.string.btn_buy_again, R.string.btn_after_sale};


    private String tlPayNum;//跳转到本Activity携带的数据,用于后台判断
    private String outTradeNo;
    private String getOrderType;
    private String businessId;
    private String businessType;

    /**
     * Overlay that setUpShare adds to the window's decor view; it is removed when a platform
     * button is tapped, when a share succeeds, or when a refreshed order no longer allows sharing.
     */
    private View shareView;

    /**
     * Request code handled in onActivityResult: an OK result for it reloads the order so the page
     * reflects the new state.
     */
    private static final int REQUEST_EVALUATE_SUCCESS = 5;


    /**
     * Handed to ShareUtil in setUpShare. On success it removes the overlay if it is still attached
     * and reports the share to the server. On error or cancel it reloads the order, which lets
     * setUpShare add the overlay again when the order still allows sharing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            if (shareView != null){
                ViewGroup vp = (ViewGroup) getWindow().getDecorView();
                vp.removeView(shareView);
            }
            shareCallBack();
        }

        //分享失败的回调
        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            getData();
            Toast.makeText(MyOrderFlowActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
        }

        //分享取消的回调
        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            getData();
            Toast.makeText(MyOrderFlowActivity.this, "分享取消了", Toast.LENGTH_SHORT).show();

        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_flow);

        intent = getIntent();
        topbar.getTitleView().setText("订单详情");
        topbar.setIsLeftVisable(true);
        // Read before initView runs, because initView immediately calls getData, which sends this
        // id together with the two extras read below.
        orderId = intent.getStringExtra("Boid");
        // Must exist before initView, since getData uses it straight away.
        httpTools = new HttpTools(this);

        tlPayNum = getIntent().getStringExtra("TlPayNum");
        getOrderType = getIntent().getStringExtra("GetOrderType");

        initView();

    }

    private void initView() {
        stepView = (ImageStepView) findViewById(R.id.step_view);
        tv_orderId = (TextView) findViewById(R.id.tv_order_flow_id);
        orderImg = (ImageView) findViewById(R.id.order_detail_img);
        tv_orderTitle = (TextView) findViewById(R.id.order_title);
        tv_orderTime = (TextView) findViewById(R.id.order_time);
        orderContent = (MeasureListview) findViewById(R.id.lv_info);
        priceGroup = (LinearLayout) findViewById(R.id.price_group);
        priceGroupWithRpt = (RelativeLayout) findViewById(R.id.price_group_with_red);
        pricePrivilege = (TextView) findViewById(R.id.order_privilege);
        orderPrice = (TextView) findViewById(R.id.order_price);
        orderTotalPrice = (TextView) findViewById(R.id.order_price_total);
        tvRefund = (TextView) findViewById(R.id.tv_refund);

        deliveryLayout = (PercentRelativeLayout) findViewById(R.id.rl_delivery);
        tvDelivery = (TextView) findViewById(R.id.tv_delivery);
        remarkLayout = (PercentRelativeLayout) findViewById(R.id.rl_remark);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        userImg = (CircleImageView) findViewById(R.id.order_user_img);
        userAddress = (TextView) findViewById(R.id.order_user_address);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_submit_show = (TextView) findViewById(R.id.tv_submit_show);

        bottomGroup = (LinearLayout) findViewById(R.id.order_detail_bottom);
        procesBtnL = (Button) findViewById(R.id.order_flow_bottom_btn_left);
        procesBtnR = (Button) findViewById(R.id.order_flow_bottom_btn_right);


        // Registers this activity's dismiss(int) as the alert-dismiss callback and titles the
        // loading dialog before getData first shows it in onStart.
        setDismissClickListener(this);
        pDialog.setTitleText(getString(R.string.LOADING));

        getData();
    }

    /**
     * Shows or removes the floating share panel according to isShowShare. The panel is added to
     * the decor view so it floats over the whole layout, and its children are then found with the
     * activity's findViewById, which searches that same window hierarchy. The show icon toggles
     * the platform row between GONE and VISIBLE. Each platform button starts a share through one
     * ShareUtil and removes the panel at once, leaving success, error and cancel to shareListener.
     */
    private void setUpShare(final OrderSimple orderSimple){
        ViewGroup vp = (ViewGroup) getWindow().getDecorView();
        if (!orderSimple.isShowShare()){
            if (shareView != null){
                vp.removeView(shareView);
            }
        }else {
            // Inflated with the decor view as parent so its layout params resolve, but attached
            // only by the explicit addView below.
            shareView = getLayoutInflater().inflate(R.layout.layout_order_rpt_share,vp,false);
            vp.addView(shareView);
            final LinearLayout shareContent = (LinearLayout) findViewById(R.id.share_content);
            ImageView shareWX = (ImageView) findViewById(R.id.iv_share_wx);
            ImageView sharePYQ = (ImageView) findViewById(R.id.iv_share_pyq);
            ImageView shareShow = (ImageView) findViewById(R.id.iv_share_show);
            shareShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (shareContent.getVisibility() == View.GONE)
                        shareContent.setVisibility(View.VISIBLE);
                    else
                        shareContent.setVisibility(View.GONE);
                }
            });

            // The ShareUtil is configured once with the red-packet link, title, text and image;
            // the two buttons only switch the platform before sharing.
            final ShareUtil shareUtil = new ShareUtil(this);
            shareUtil.initCustomModel()
                    .setTargetUrl(StringUtil.getString(this,R.string.rpt_share))
                    .setTitle(R.string.share_rpt_title)
                    .setText(R.string.share_rpt_content)
                    .setImage(R.mipmap.image_share_rpt);
            shareUtil.setShareListener(shareListener);

            shareWX.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareUtil.setPlatform(SHARE_MEDIA.WEIXIN)
                            .share();
                    if (shareView != null){
                        ViewGroup vp = (ViewGroup) getWindow().getDecorView();
                        vp.removeView(shareView);
                    }
                }
            });

            sharePYQ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareUtil.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .share();
                    if (shareView != null){
                        ViewGroup vp = (ViewGroup) getWindow().getDecorView();
                        vp.removeView(shareView);
                    }
                }
            });
        }
    }
    /**
     * Reports a completed share by sending {"OrderID": orderId} as a JSON body with an empty query
     * map. Every callback is empty, so the response and any failure are ignored and the page is
     * not refreshed.
     */
    private void shareCallBack(){
        Map<String,String> map = new HashMap<>();
        map.put("OrderID", orderId);
        JSONObject jsonObject = new JSONObject(map);

        RequestInfo  info = new RequestInfo(
                VolleyApi.URL_HOME+VolleyApi.ACTION_RPT_SHARE_CALLBACK,
                new HashMap<String, String>());
        httpTools.sendJsonRequest(info, jsonObject, new JsonCallBack() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(JSONObject jsonObject) {

            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long totalSize, long loadSize) {

            }
        });
    }

    /**
     * Fetches the order detail with a GET and hands the first parsed order to showInfo. Empty
     * values are replaced by defaults, "-1" for OrderID and TlPayNum and "A" for GetOrderType, so
     * a launch without extras still sends all three parameters.
     */
    private void getData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("OrderID", TextUtils.isEmpty(orderId) ? "-1" : orderId);
        params.put("TlPayNum", TextUtils.isEmpty(tlPayNum) ? "-1" : tlPayNum);
        params.put("GetOrderType", TextUtils.isEmpty(getOrderType) ? "A" : getOrderType);


        // The loading dialog opens in onStart and is closed with animation only after showInfo
        // returns. A null body, a body Gson cannot parse, an empty array or a network error each
        // show the failure alert with code 1 instead.
        HttpCallback callback = new HttpCallback() {

            @Override
            public void onStart() {
                pDialog.show();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(String s) {
                if (s == null) {
                    showAlert("加载订单信息失败！", 1);
                } else {
                    Gson gson = new Gson();
                    // The body is expected to be a JSON array of orders. The TypeToken keeps the
                    // generic element type so that Gson builds OrderSimple objects. Only element 0
                    // is used, so a response [a, b] shows order a.
                    Type type = new TypeToken<LinkedList<OrderSimple>>() {
                    }.getType();
                    List<OrderSimple> result;
                    try {
                        result = gson.fromJson(s, type);
                    } catch (JsonParseException e) {
                        result = null;
                    }
                    if (result == null || result.size() == 0) {
                        showAlert("加载订单信息失败！", 1);
                    } else {
                        showInfo(result.get(0));
                        pDialog.dismissWithAnimation();
                    }

                }
            }

            @Override
            public void onError(Exception e) {
                showAlert("加载订单信息失败！", 1);
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long totalSize, long loadSize) {

            }
        };

        httpTools.get(VolleyApi.URL_HOME + VolleyApi.ACTION_GET_ORDER_DETAIL, params, callback);

    }

    /**
     * Fills every section from one order and wires the actions it allows. It runs again after each
     * reload, for example after a share error or cancel or an evaluate result, and each run
     * creates a new GoodsSimpleAdapter.
     */
    private void showInfo(final OrderSimple orderSimple) {
        // Later requests, meaning the cancel, the share callback and the next getData, use the
        // server's ID rather than the "Boid" extra.
        orderId = orderSimple.getID();
        setState(orderSimple);
        setUpShare(orderSimple);
        goodsSimpleAdapter = new GoodsSimpleAdapter(this, 1);
        tv_orderId.setText(orderSimple.getID());
        Glide.with(this)
                .load(orderSimple.getImages())
                .error(R.mipmap.default_blog)
                .into(orderImg);
        tv_orderTitle.setText(orderSimple.getName());
        // The server time uses a "T" separator. Replacing it and keeping the first 19 characters
        // turns "yyyy-MM-ddTHH:mm:ss.fff" into "yyyy-MM-dd HH:mm:ss". The value must be non-null
        // and at least 19 characters long, or this line throws.
        tv_orderTime.setText("下单时间: " + orderSimple.getCreateTime().replace("T", " ").substring(0, 19));

        goodsSimpleAdapter.setData(orderSimple.getGoods());
        orderContent.setAdapter(goodsSimpleAdapter);

        // The refund text becomes a cancel link only when the server allows cancelling. It opens a
        // confirmation dialog whose right button runs cancelOrder and whose left button only
        // closes the dialog.
        if (orderSimple.isCancelButtion()) {
            tvRefund.setVisibility(View.VISIBLE);
            tvRefund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final CommonDialog dialog = new CommonDialog(MyOrderFlowActivity.this);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setTitle("取消订单")
                            .setRightOnclick(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    cancelOrder();
                                }
                            })
                            .setLeftOnclick(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            });
        }



        //红包
        OrderSimple.OrderRedPacketBean orderRedPacketBean = orderSimple.getOrderRedPacket();
        // Without a red packet the total price is shown; with one, the pay price is shown along
        // with a negative red-packet line. A null price, or one that parses to zero such as "0" or
        // "0.00", shows "待定" in the text_fe8f00 color. Any other value must be a number that
        // Float.parseFloat accepts.
        if (orderRedPacketBean == null) {
            priceGroup.setVisibility(View.VISIBLE);
            if (orderSimple.getPrice() == null || (Float.parseFloat(orderSimple.getPrice())==0.0f)) {
                orderTotalPrice.setText("待定");
                orderTotalPrice.setTextColor(ContextCompat.getColor(this, R.color.text_fe8f00));
            } else {
                orderTotalPrice.setText("￥" + orderSimple.getPrice());
            }
        } else {//使用红包
            priceGroupWithRpt.setVisibility(View.VISIBLE);
            if (orderSimple.getPayPrice() == null || (Float.parseFloat(orderSimple.getPayPrice())==0.0f)) {
                orderPrice.setText("待定");
                orderPrice.setTextColor(ContextCompat.getColor(this, R.color.text_fe8f00));
            } else {
                orderPrice.setText("￥" + orderSimple.getPayPrice());
            }
            // For a packet amount of 5 this line reads "-￥5".
            pricePrivilege.setText("-￥"+orderRedPacketBean.getAmount());
        }

        OrderSimple.UserBean userBean = orderSimple.getUser();
        // Avatar, address and phone are set only when the order has a user; otherwise those views
        // keep their layout defaults.
        if (userBean != null) {
            Glide.with(this).load(userBean.getAvatar()).error(R.mipmap.person).into(userImg);
            userAddress.setText(userBean.getAddress());
            tv_phone.setText(userBean.getPhone());
        }
        if (TextUtils.isEmpty(orderSimple.getDes())) {
            remarkLayout.setVisibility(View.GONE);
        } else {
            remarkLayout.setVisibility(View.VISIBLE);
            tvRemark.setText(orderSimple.getDes());
        }
        if (TextUtils.isEmpty(orderSimple.getAppointmentTime())) {
            deliveryLayout.setVisibility(View.GONE);
        } else {
            deliveryLayout.setVisibility(View.VISIBLE);
            // Applies the same 19-character trimming as the order time, but only when an
            // appointment time is present.
            tvDelivery.setText(orderSimple.getAppointmentTime().replace("T", " ").substring(0, 19));
        }
        // An empty outline leaves the layout's existing text in place.
        if (!TextUtils.isEmpty(orderSimple.getOutline()))
            tv_submit_show.setText(orderSimple.getOutline());
        // The bottom bar appears when at least one action is available. An order with
        // isApplyService true and isLastBuy false shows only the left after-sale button; when both
        // are false, the whole bar is hidden.
        if (orderSimple.isLastBuy() || orderSimple.isApplyService()) {

            if (orderSimple.isApplyService())
                procesBtnL.setText(BOTTOM_BTN_TEXT[1]);
            else
                procesBtnL.setVisibility(View.GONE);
            if (orderSimple.isLastBuy()) {
                procesBtnR.setText(BOTTOM_BTN_TEXT[0]);
            } else
                procesBtnR.setVisibility(View.GONE);
            // The left button offers a call to the service phone. The right button of its dialog
            // goes through the generated dispatcher, which calls showPhone once CALL_PHONE is
            // granted.
            procesBtnL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (orderSimple.isApplyService()) {
                        final CommonDialog dialog = new CommonDialog(MyOrderFlowActivity.this);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setTitle(getString(R.string.call_service))
                                .setContent(orderSimple.getServicePhone())
                                .setRightBtnText(getString(R.string.call))
                                .setLeftOnclick(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                })
                                .setRightOnclick(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        MyOrderFlowActivityPermissionsDispatcher.showPhoneWithCheck(MyOrderFlowActivity.this, orderSimple.getServicePhone());
                                    }
                                })
                                .show();
                    }
                }
            });
            procesBtnR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (orderSimple.isLastBuy()) {
                        nextOrder(orderSimple);
                    }
                }
            });
        } else {
            bottomGroup.setVisibility(View.GONE);
        }

    }

    /**
     * Feeds the order's process steps to the step view. The current step is the first one marked
     * checked: for steps [unchecked, checked, checked] it is 1, and when none is checked it stays
     * 0. A null step list leaves the step view untouched.
     */
    private void setState(final OrderSimple orderSimple) {
        List<OrderSimple.ProcessStatuBean> detail = orderSimple.getProcessStatus();
        if (detail != null) {
            int currentNum = 0;
            int totalNum = detail.size();
            for (int i = 0; i < totalNum; i++) {
                if (detail.get(i).isChecked()) {
                    currentNum = i;
                    break;
                }
            }
            final List<OrderSimple.ProcessStatuBean> finalDetail = detail;
            stepView.setLoader(new ImageStepView.StepInfoLoader() {
                @Override
                public void setUpInfo(ImageView imageView, TextView topText, TextView bottomText, int position) {
                    OrderSimple.ProcessStatuBean bean = finalDetail.get(position);
                    topText.setText(bean.getName());//订单状态
                    String time = bean.getDate();
                    // Splits a "date time" string onto two lines under the step; a null or empty
                    // date shows nothing.
                    bottomText.setText(TextUtils.isEmpty(time) ? "" : time.replace(" ", "\n"));
                    Glide.with(MyOrderFlowActivity.this)
                            .load(bean.getImages())
                            .into(imageView);
                }
            });
            stepView.setDatasSize(totalNum, currentNum);

        }
    }

    /**
     * Starts a new order of the same service from this order's template type, type name, service
     * type and a "Y"/"N" dining-car flag. Index and null-pointer failures from the getters or the
     * opener are caught and turned into a retry toast.
     */
    private void nextOrder(OrderSimple orderSimple) {
        try {
            String type = orderSimple.getTemplateType();//服务类型
            String descript = orderSimple.getTypeName();//服务名字
            boolean isDiningCar = orderSimple.isDiningCar();
            String diningCarFlag = isDiningCar ? "Y" : "N";
            String businessTypeID = orderSimple.getServiceType();
            OpenBusinessUtil.open(this, businessTypeID, type, descript, diningCarFlag);
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            Toast.makeText(this, "请重试！", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Posts {"OrderId": orderId} as a JSON body to the cancel action. The response must contain
     * "msg" and "issuccessful"; a missing key raises JSONException and shows a retry alert. On
     * success the server message is shown with code 2 and hasCanceled is set, so dismissing that
     * alert finishes the activity. A refusal shows the message with code 1 and keeps the page
     * open.
     */
    private void cancelOrder() {

        JsonCallBack callBack = new JsonCallBack() {
            @Override
            public void onStart() {
                pDialog.show();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(JSONObject jsonObject) {
                try {
                    String msg = jsonObject.getString("msg");
                    boolean isSuccess = jsonObject.getBoolean("issuccessful");
                    if (isSuccess) {
                        showAlert(msg, 2);
                        hasCanceled = true;


                    } else
                        showAlert(msg, 1);
                } catch (JSONException e) {
                    showAlert("请重试！", 1);
                }
            }

            @Override
            public void onError(Exception e) {
                showAlert("请重试！", 1);
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long totalSize, long loadSize) {

            }
        };

        Map<String, Object> map = new HashMap<>();
        map.put("OrderId", orderId);
        JSONObject jsonObject = new JSONObject(map);

        RequestInfo info = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_ACANCEL_ORDER, new ApiParams());
        httpTools.sendJsonRequest(info, jsonObject, callBack);
    }


    /**
     * Stops and hides the countdown that finished, and logs its tag when one was set.
     */
    @Override
    public void onEnd(CountdownView cv) {
        cv.stop();
        cv.setVisibility(View.GONE);
        Object obj = cv.getTag();
        if (obj != null)
            Log.i("wg", "tag = " + obj.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and non-OK results are ignored.
        switch (requestCode) {
            case REQUEST_EVALUATE_SUCCESS:
                if (resultCode == RESULT_OK)
                    getData();
                break;
        }
    }


    @Override
    public void onLeftClick(View view) {
        super.onLeftClick(view);
        // After the base handling of the top bar's left button, a page opened with GetOrderType
        // "B" also starts MainActivity with set_home_tab set to 0.
        if(TextUtils.equals(getOrderType,"B")){
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("set_home_tab", 0);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(TextUtils.equals(orderType,"B")) {
            Intent intent = new Intent();
            intent.setClass(MyOrderFlowActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * The generated dispatcher calls this only when CALL_PHONE is held; ACTION_CALL places the
     * call directly instead of opening the dialer.
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void showPhone(String tel) {
        Uri uri = Uri.parse("tel:" + tel);
        Intent intent = new Intent();
        intent.setData(uri);
        intent.setAction(Intent.ACTION_CALL);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the generated dispatcher, which then calls showPhone, onPhoneDenied
        // or onPhoneNeverAskAgain.
        MyOrderFlowActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnPermissionDenied(Manifest.permission.CALL_PHONE)
    void onPhoneDenied() {
        // Runs when the user refuses CALL_PHONE; no call is placed.
        Toast.makeText(this, R.string.permission_phone_denied, Toast.LENGTH_SHORT).show();
    }

    @OnNeverAskAgain(Manifest.permission.CALL_PHONE)
    void onPhoneNeverAskAgain() {
        // Runs when the user has blocked future CALL_PHONE prompts, so the request cannot be shown
        // again from here.
        Toast.makeText(this, R.string.permission_phone_never_askagain, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void dismiss(int id) {
        // This is the alert-dismiss callback registered in initView. Only id 2, the code
        // cancelOrder passes to showAlert on success, together with hasCanceled finishes the
        // activity. Failure alerts use code 1 and leave the page open.
        if (id == 2) {
            if (hasCanceled)
                finish();
        }
    }
}
