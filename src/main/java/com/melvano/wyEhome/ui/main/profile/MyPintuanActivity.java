/*
 * Shows the detail of one order, fetched from the server by the ids passed in the starting Intent,
 * inside a two-column LRecyclerView whose header holds the order fields and its goods list.
 * getData parses the reply as a list of orders, keeps the first as orderSimple and the rest in
 * orderSimpleList, then showInfo merges the rest's goods into the first and sets the header, the
 * share overlay and the buttons from the order's boolean flags. The buttons lead to receipt
 * confirmation, the after-sale phone call, logistics, evaluation or a new order. A successful
 * confirmation or evaluation sets haveToRefreshList, which refreshList hands back to the caller
 * unless the order type is "B". The phone call goes through the permission dispatcher built from
 * this class's annotations.
 */
package com.melvano.wyEhome.ui.main.profile;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.JsonCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.bumptech.glide.Glide;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvano.widget.MeasureListview;
import com.melvano.widget.fonticon.FontIconTextView;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.adapter.profile.OtherServeAdapter;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.OrderSimple;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.ui.main.MainActivity;
import com.melvano.wyEhome.ui.main.order.EvaluateActivity;
import com.melvano.wyEhome.ui.main.order.LogisticsActivity;
import com.melvano.wyEhome.util.OpenBusinessUtil;
import com.melvano.wyEhome.util.ShareUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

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
 * The dispatcher class built by the PermissionsDispatcher library from this annotation provides
 * showPhoneWithCheck and the permission result routing used further down.
 */
@RuntimePermissions
public class MyPintuanActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Request code for EvaluateActivity; onActivityResult only reacts when it comes back with
     * RESULT_OK.
     */
    private static final int REQUEST_EVALUATE_SUCCESS = 5;
    private HttpTools httpTools;
    /**
     * Read from the "Boid" extra. It is sent as OrderID in getData and passed on to
     * EvaluateActivity.
     */
    private String orderId;//order id
    private ImageView statusView;

    private TextView user;
    private TextView userPhone;
    private TextView userAddress;
    private TextView tvOrderId;
    private Button bottomBtnL;
    private Button bottomBtnR;
    private Button orderBtnR;
    private Button orderBtnL;
    private TextView totalPrice;
    private TextView goodsSum;

    private GoodsListAdapter goodsAdapter;

    /**
     * Becomes true after a confirmed receipt or a successful evaluation. refreshList returns it to
     * the caller as STATE 1, and otherwise as 0.
     */
    private boolean haveToRefreshList;


    /**
     * Share overlay added straight to the window's decor view. It is kept here so that each later
     * rebuild or share result can detach it.
     */
    private View shareView;
    /**
     * On success the overlay is detached and the share is reported through shareCallBack. On error
     * or cancel the order is reloaded, and showInfo then rebuilds the overlay if the order still
     * asks for sharing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            if (shareView != null) {
                ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
                viewGroup.removeView(shareView);
            }

            shareCallBack();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(MyPintuanActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            getData();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(MyPintuanActivity.this, "分享取消了", Toast.LENGTH_SHORT).show();
            getData();
        }
    };

    /**
     * tlPayNum and getOrderType come from the "TlPayNum" and "GetOrderType" extras and go
     * unchanged into the detail request.
     */
    private String tlPayNum;
    private String getOrderType;
    /**
     * First order of the last reply. Every button handler and showInfo read it, so they rely on a
     * load having finished.
     */
    private OrderSimple orderSimple;
    /**
     * The same list the reply was parsed into, minus its first element.
     */
    private List<OrderSimple> orderSimpleList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pintuan);


        httpTools = new HttpTools(this);


        topbar.setOnActionTopBarClick(this);
        topbar.setIsLeftVisable(true);
        topbar.getTitleView().setText("订单详情");

        // The extras are read before setUpView because setUpView ends by calling getData, which
        // sends them.
        orderId = getIntent().getStringExtra("Boid");
        tlPayNum = getIntent().getStringExtra("TlPayNum");
        getOrderType=getIntent().getStringExtra("GetOrderType");
        setUpView();

    }





    /**
     * Wires the bottom buttons, builds the recycler with the order header and starts the first
     * load.
     */
    private void setUpView() {
        FontIconTextView pintuan= (FontIconTextView) findViewById(R.id.pintuan_order_to_sale);
        pintuan.setOnClickListener(this);
        bottomBtnL = (Button) findViewById(R.id.order_flow_bottom_btn_left);
        bottomBtnL.setOnClickListener(this);
        bottomBtnR = (Button) findViewById(R.id.order_flow_bottom_btn_right);
        bottomBtnR.setOnClickListener(this);


        LRecyclerView recyclerView = (LRecyclerView) findViewById(R.id.rv_goods);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setPullRefreshEnabled(false);
        // The OtherServeAdapter gets no data here. The order details live only in the header view.
        OtherServeAdapter adapter = new OtherServeAdapter(this);

        LRecyclerViewAdapter lAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lAdapter);

        // The content view is passed so the header gets proper layout params, but it is not
        // attached, because LRecyclerViewAdapter.addHeaderView places it.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_order_detail,
                (ViewGroup) findViewById(android.R.id.content), false);
        // This must run before getData so that the header fields exist when showInfo fills them.
        initHeaderView(headerView);

        lAdapter.addHeaderView(headerView);


        getData();
    }

    private void initHeaderView(View headerView) {
        statusView = (ImageView) headerView.findViewById(R.id.iv_status);
        user = (TextView) headerView.findViewById(R.id.tv_user);
        userPhone = (TextView) headerView.findViewById(R.id.tv_phone);
        userAddress = (TextView) headerView.findViewById(R.id.tv_user_address);
        tvOrderId = (TextView) headerView.findViewById(R.id.tv_order_id);
        orderBtnR = (Button) headerView.findViewById(R.id.order_goods_btn_right);
        orderBtnR.setOnClickListener(this);
        orderBtnL = (Button) headerView.findViewById(R.id.order_goods_btn_left);
        orderBtnL.setOnClickListener(this);

        goodsSum = (TextView) headerView.findViewById(R.id.tv_goods_sum);
        totalPrice = (TextView) headerView.findViewById(R.id.order_price);

        MeasureListview goodsListView = (MeasureListview) headerView.findViewById(R.id.order_goods_list);
        // The inner goods list can't take focus and is disabled, so its rows don't react to
        // touches inside the scrolling recycler.
        goodsListView.setFocusableInTouchMode(false);
        goodsListView.setFocusable(false);
        goodsListView.setEnabled(false);
        goodsAdapter = new GoodsListAdapter(this);
        goodsListView.setAdapter(goodsAdapter);
    }

    /**
     * Requests the order detail. When an extra is missing or empty, a placeholder is sent instead.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        // With no extras the query becomes OrderID=-1, TlPayNum=-1 and GetOrderType=A.
        map.put("OrderID", TextUtils.isEmpty(orderId) ? "-1" : orderId);
        map.put("TlPayNum", TextUtils.isEmpty(tlPayNum) ? "-1" : tlPayNum);
        map.put("GetOrderType",TextUtils.isEmpty(getOrderType)?"A":getOrderType);

        httpTools.get(VolleyApi.URL_HOME + VolleyApi.ACTION_GET_ORDER_DETAIL, map, new HttpCallback() {
            @Override
            public void onResult(String result) {
                // A null body is shown as a load failure with the same alert as onError.
                if (result == null) {
                    showAlert("加载订单信息失败！", 1);
                    return;
                }
                Gson gson = new Gson();
                Type type = new TypeToken<LinkedList<OrderSimple>>() {
                }.getType();
                // The reply is a JSON array of orders and is read as a LinkedList of OrderSimple.
                List<OrderSimple> simples = gson.fromJson(result, type);
                if(simples!=null&&simples.size()!=0) {
                    try
                    {
                        // orderSimpleList and simples are the same list. After remove(0), a reply
                        // of three orders leaves the head in orderSimple and two orders in
                        // orderSimpleList.
                        orderSimpleList=simples;
                        orderSimple=simples.get(0);
                        orderSimpleList.remove(0);
                        showInfo();
                    }catch (IndexOutOfBoundsException e)
                    {
                        e.printStackTrace();
                    }

                }else{
                    showAlert("加载订单信息失败！", 1);
                }

            }

            @Override
            public void onError(Exception error) {
                showAlert("加载订单信息失败！", 1);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long count, long current) {

            }
        });
    }

    /**
     * Rebuilds the share overlay from the order's isShowShare flag. Any earlier overlay is always
     * detached first, so repeated loads never stack copies.
     */
    private void setUpShare(OrderSimple orderSimple) {
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
        if (!orderSimple.isShowShare()) {
            if (shareView != null) viewGroup.removeView(shareView);
            return;
        }

        if (shareView != null) viewGroup.removeView(shareView);
        shareView = getLayoutInflater().inflate(R.layout.layout_order_rpt_share, viewGroup, false);
        viewGroup.addView(shareView);

        // The lookups go through the activity window. They find the views of the overlay just
        // added to the decor view.
        final LinearLayout shareContent = (LinearLayout) findViewById(R.id.share_content);
        final ImageView shareWX = (ImageView) findViewById(R.id.iv_share_wx);
        final ImageView sharePYQ = (ImageView) findViewById(R.id.iv_share_pyq);
        final ImageView shareShow = (ImageView) findViewById(R.id.iv_share_show);
        // The toggle button shows and hides the row of share targets.
        shareShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareContent.getVisibility() == View.GONE) {
                    shareContent.setVisibility(View.VISIBLE);
                } else {
                    shareContent.setVisibility(View.GONE);
                }
            }
        });

        // One ShareUtil with a fixed link, title, text and image serves both targets. Only the
        // platform differs per click.
        final ShareUtil shareUtil = new ShareUtil(this);
        shareUtil.initCustomModel()
                .setTargetUrl(getString(R.string.rpt_share))
                .setTitle(R.string.share_rpt_title)
                .setText(R.string.share_rpt_content)
                .setImage(R.mipmap.image_share_rpt);
        shareUtil.setShareListener(shareListener);


        shareWX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay is detached as soon as sharing starts. The listener's success path
                // detaches it again only if it is still attached.
                shareUtil.setPlatform(SHARE_MEDIA.WEIXIN).share();
                if (shareView != null) {
                    ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
                    viewGroup.removeView(shareView);
                }
            }
        });

        sharePYQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareUtil.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
                if (shareView != null) {
                    ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
                    viewGroup.removeView(shareView);
                }
            }
        });

    }

    /**
     * Fills the header from orderSimple. This needs orderSimple and orderSimpleList set by
     * getData, and the header views set by initHeaderView.
     */
    private void showInfo() {
        setUpShare(orderSimple);

        // The goods of every further order are appended to the first order's goods, so one list
        // shows them all. Nothing is merged when the first order has a null goods list.
        for(OrderSimple order:orderSimpleList)
        {
            if (orderSimple.getGoods() != null) orderSimple.getGoods().addAll(order.getGoods());
        }

        List<OrderSimple.ProcessStatuBean> statuBeanList = orderSimple.getProcessStatus();
        if (statuBeanList != null && statuBeanList.size() > 0) {
            // Only the first process status is used. Its image fills the status view.
            OrderSimple.ProcessStatuBean statuBean = statuBeanList.get(0);
            Glide.with(this).load(statuBean.getImages()).into(statusView);
        }
        OrderSimple.UserBean user1 = orderSimple.getUser();
        if (user1 != null) {
            user.setText("收件人："+user1.getName());
            userPhone.setText(user1.getPhone());
            userAddress.setText("收货地址："+user1.getAddress());
        }
        tvOrderId.setText("订单编号："+orderSimple.getID());

        goodsAdapter.setDatas(orderSimple.getGoods(), orderSimple.getCreateTime());
        if (orderSimple.getGoods() != null) {
            int sum = 0;
            // The item count sums quantities, not rows. Two rows with numbers 2 and 3 show
            // "共5件商品".
            for (OrderSimple.GoodsBean bean : orderSimple.getGoods()) {
                sum += bean.getNumber();
            }
            goodsSum.setText("共" + sum + "件商品 合计:");
        }
        totalPrice.setText(orderSimple.getPayPrice());

        // Each button's visibility follows one flag: logistics for the left header button,
        // evaluation for the left bottom button, and last-buy for the right bottom button.
        if (orderSimple.isViewLogistics()) {
            orderBtnL.setVisibility(View.VISIBLE);
        } else {
            orderBtnL.setVisibility(View.GONE);
        }

        // Receipt confirmation takes precedence over after-sale when both flags are set. onClick
        // checks the same flags in the same order, so the label and the action match.
        if (orderSimple.isConfirmGoods()) {
            orderBtnR.setText(RIGHT_BTN[0]);
            orderBtnR.setVisibility(View.VISIBLE);
        } else if (orderSimple.isApplyService()) {
            orderBtnR.setText(RIGHT_BTN[1]);
            orderBtnR.setVisibility(View.VISIBLE);
        } else {
            orderBtnR.setVisibility(View.GONE);
        }

        if (orderSimple.isEvaluate()) {
            bottomBtnL.setVisibility(View.VISIBLE);
        } else {
            bottomBtnL.setVisibility(View.GONE);
        }
        if (orderSimple.isLastBuy()) {
            bottomBtnR.setVisibility(View.VISIBLE);
        } else {
            bottomBtnR.setVisibility(View.GONE);
        }
    }

    /**
     * Labels for the right header button: index 0 confirms receipt and index 1 applies for
     * after-sale service.
     */
    private static final String[] RIGHT_BTN = {"确认收货", "申请售后"};


    /**
     * Tells the server the order was shared by posting {"OrderID": id} as JSON. Every callback is
     * empty, so the reply and any failure are ignored.
     */
    private void shareCallBack() {
        Map<String, String> map = new HashMap<>();
        map.put("OrderID", orderSimple.getID());

        JSONObject jsonObject = new JSONObject(map);

        // The URL gets an empty parameter map because the order id travels in the JSON body.
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_RPT_SHARE_CALLBACK, new HashMap<String, String>());

        httpTools.sendJsonRequest(requestInfo, jsonObject, new JsonCallBack() {
            @Override
            public void onResult(JSONObject obj) {

            }

            @Override
            public void onError(Exception error) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long count, long current) {

            }
        });
    }


    /**
     * The top bar's back arrow and the system back key both go through refreshList.
     */
    @Override
    public void onLeftClick(View v) {
        refreshList();
    }

    /**
     * super is not called, so the default finish does not run. refreshList decides whether to
     * finish or to open MainActivity.
     */
    @Override
    public void onBackPressed() {
        refreshList();
    }

    /**
     * For type "B" this opens MainActivity with set_home_tab 1 and does not finish this activity.
     * Any other type returns RESULT_OK with STATE and finishes.
     */
    private void refreshList() {
        if(TextUtils.equals(getOrderType,"B"))
        {
            Intent intent=new Intent(MyPintuanActivity.this, MainActivity.class);
            intent.putExtra("set_home_tab", 1);
            startActivity(intent);
        }else {
            Intent data = new Intent();
            data.putExtra("STATE", haveToRefreshList ? 1 : 0);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Routes the clicks of the share-to-sale icon, the two bottom buttons and the two header
     * buttons. The header cases read orderSimple, so they assume a load has succeeded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pintuan_order_to_sale: {
                Intent intent =new Intent(MyPintuanActivity.this, MainActivity.class);
                intent.putExtra("set_home_tab", 1);
                startActivity(intent);
                break;
            }
            case R.id.order_flow_bottom_btn_left: {
                Intent intent2 = new Intent(this, EvaluateActivity.class);
                intent2.putExtra("Boid", orderId);
                // Started for a result so a finished evaluation can hide this button and flag the
                // list for refresh.
                startActivityForResult(intent2, REQUEST_EVALUATE_SUCCESS);
                break;
            }
            case R.id.order_flow_bottom_btn_right:
                nextOrder();
                break;
            case R.id.order_goods_btn_right:
                // The order's flags are checked again at click time, in the same order as in
                // showInfo. If neither flag holds, the button just hides itself.
                if (orderSimple.isConfirmGoods()) {
                    final CommonDialog dialog = new CommonDialog(this);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setTitle("确认收货").setRightOnclick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            confirmGoods();
                        }
                    }).setLeftOnclick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }).show();
                } else if (orderSimple.isApplyService()) {
                    final CommonDialog dialog = new CommonDialog(this);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setTitle(getString(R.string.call_service))
                            .setContent(orderSimple.getServicePhone())
                            .setRightBtnText(getString(R.string.call))
                            .setRightOnclick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // The call goes through the dispatcher, which asks for
                                    // CALL_PHONE first when needed and then calls showPhone with
                                    // this number.
                                    MyPintuanActivityPermissionsDispatcher.showPhoneWithCheck(MyPintuanActivity.this, orderSimple.getServicePhone());
                                }
                            })
                            .setLeftOnclick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }else {
                    orderBtnR.setVisibility(View.GONE);
                }

                break;
            case R.id.order_goods_btn_left: {
                Intent intent = new Intent(this, LogisticsActivity.class);
                intent.putExtra("logisticsId", orderSimple.getLogisticsID());
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Posts {"OrderID": id} as JSON to the confirm-goods endpoint. On success it reloads the order
     * and flags the list for refresh.
     */
    private void confirmGoods() {
        JsonCallBack jsonCallBack = new JsonCallBack() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // The right header button is re-enabled whenever the request ends, whatever the
                // outcome.
                orderBtnR.setEnabled(true);
            }

            @Override
            public void onLoading(long count, long current) {

            }

            @Override
            public void onResult(JSONObject obj) {
                try {
                    // A reply without Message or Result throws JSONException, which is only
                    // logged, so no alert appears.
                    String msg = obj.getString("Message");
                    boolean result = obj.getBoolean("Result");
                    // The server's Message is shown with level 2 on success and level 1 on
                    // refusal. A success also reloads the detail, so the buttons follow the new
                    // state.
                    if (result) {
                        showAlert(msg, 2);
                        getData();
                        haveToRefreshList=true;
                    } else {
                        showAlert(msg, 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Exception error) {
                showAlert(getString(R.string.handler_fail), 1);
            }

            @Override
            public void onCancelled() {

            }
        };

        HashMap<String, Object> map = new HashMap<>();
        map.put("OrderID", orderSimple.getID());
        JSONObject jsonObject = new JSONObject(map);
        String url = VolleyApi.URL_HOME + VolleyApi.ACTION_CONFIRM_GOODS;
        RequestInfo requestInfo = new RequestInfo(url, new ApiParams());
        httpTools.sendJsonRequest(requestInfo, jsonObject, jsonCallBack);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled evaluations change nothing.
        if (requestCode == REQUEST_EVALUATE_SUCCESS && resultCode == RESULT_OK) {
            bottomBtnL.setVisibility(View.GONE);
            haveToRefreshList=true;
        }
    }

    /**
     * Hands this order's template type, type name, dining-car flag and service type to
     * OpenBusinessUtil to start a new order of the same kind.
     */
    private void nextOrder() {
        String type = orderSimple.getTemplateType();
        String descript = orderSimple.getTypeName();
        boolean isDiningCar = orderSimple.isDiningCar();
        // OpenBusinessUtil takes the flag as the string "Y" or "N", not as a boolean.
        String diningCar = isDiningCar ? "Y" : "N";
        String businessTypeID = orderSimple.getServiceType();

        OpenBusinessUtil.open(this, businessTypeID, type, descript, diningCar);
    }


    /**
     * Places the call directly with ACTION_CALL, so this runs only once CALL_PHONE is granted. It
     * is reached only through showPhoneWithCheck.
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void showPhone(String phone) {
        Uri uri = Uri.parse("tel:" + phone);
        Intent intent = new Intent();
        intent.setData(uri);
        intent.setAction(Intent.ACTION_CALL);
        startActivity(intent);
    }

    /**
     * Forwards permission results to the dispatcher, which then calls showPhone, onPhoneDenied or
     * onPhoneNeverAskAgain.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MyPintuanActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Called when the user refuses CALL_PHONE this time. Only a toast is shown.
     */
    @OnPermissionDenied(Manifest.permission.CALL_PHONE)
    void onPhoneDenied() {
        Toast.makeText(this, R.string.permission_phone_denied, Toast.LENGTH_SHORT).show();
    }

    /**
     * Called when CALL_PHONE was refused with "don't ask again". Only a toast is shown, since the
     * dialog won't appear again.
     */
    @OnNeverAskAgain(Manifest.permission.CALL_PHONE)
    void onPhoneNeverAskAgain() {
        Toast.makeText(this, R.string.permission_phone_never_askagain, Toast.LENGTH_SHORT).show();
    }

    /**
     * Lists the order's goods inside the header. One creation time is shared by all rows, so every
     * row shows the same order time.
     */
    static class GoodsListAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        private List<OrderSimple.GoodsBean> datas;
        private String time;

        public GoodsListAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Replaces the list and time together and redraws. A null list shows no rows.
         */
        public void setDatas(List<OrderSimple.GoodsBean> datas, String time) {
            this.datas = datas;
            this.time = time;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused through the tag. Only a new row is inflated and gets its ViewHolder.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_order_goods, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (datas != null) {
                OrderSimple.GoodsBean goodsBean = datas.get(position);
                Glide.with(context.getApplicationContext()).load(goodsBean.getImages()).error(R.mipmap.default_blog).into(holder.goodsImg);
                holder.goodsName.setText(goodsBean.getName());
                // An actual price of 0 hides the struck-through price. Any other value is shown
                // with a ¥ prefix.
                if (goodsBean.getActualPrice() == 0) {
                    holder.oldPrice.setVisibility(View.GONE);
                } else {
                    holder.oldPrice.setVisibility(View.VISIBLE);
                    holder.oldPrice.setText("¥" + goodsBean.getActualPrice());
                }
                String specification = goodsBean.getSpecifications();
                if (TextUtils.isEmpty(specification)) {
                    holder.standard.setText("");
                } else {
                    // The "规格" prefix is added only when it is missing, so "红色" becomes "规格:红色"
                    // and "规格:红色" stays as it is.
                    if (specification.startsWith("规格")) {
                        holder.standard.setText(specification);
                    } else {
                        holder.standard.setText("规格:" + specification);
                    }
                }
                holder.price.setText(goodsBean.getPrice());
                if (!TextUtils.isEmpty(time)) {
                    // The 'T' between date and time is replaced by a space, and only the first 19
                    // characters are kept: the date and the time to the second, without fractions
                    // or offset.
                    String temp = time.replace("T", " ").substring(0, 19);
                    holder.time.setText("下单时间：" + temp);
                }
            }

            return convertView;
        }

        static class ViewHolder {
            ImageView goodsImg;
            TextView goodsName;
            TextView time;
            TextView standard;
            TextView price;
            TextView oldPrice;

            public ViewHolder(View view) {
                goodsImg = (ImageView) view.findViewById(R.id.order_goods_img);
                goodsName = (TextView) view.findViewById(R.id.order_goods_title);
                time = (TextView) view.findViewById(R.id.order_time);
                standard = (TextView) view.findViewById(R.id.order_goods_standard);
                price = (TextView) view.findViewById(R.id.order_goods_price);
                oldPrice = (TextView) view.findViewById(R.id.order_goods_old_price);
                // The strike-through flag is set once per holder, so reused rows keep it.
                oldPrice.getPaint().setFlags(oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
    }
}
