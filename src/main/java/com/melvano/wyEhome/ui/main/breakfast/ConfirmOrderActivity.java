/*
 * Confirm-order screen for breakfast goods. It lists the chosen goods with a footer showing the
 * total, phone number and coupon, lets the user change the phone or pick coupons, then posts the
 * order and hands it to payment. Goods either arrive from the caller as a parcelable list with
 * their sum, or, when no list is passed, are fetched from the server by the order id "Boid". The
 * shared field sum is rounded to two decimals after each change and is read by submit, the coupon
 * result and the payment handoff. After a successful save, the dismiss callback with type 2 opens
 * PayActivity, and a pay result of 1 is passed back to this screen's caller.
 */
package com.melvano.wyEhome.ui.main.breakfast;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.JsonCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.adapter.breakfast.Coupon;
import com.melvano.wyEhome.adapter.breakfast.OrderAdapter;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.CouponInfo;
import com.melvano.wyEhome.entity.GoodDetail;
import com.melvano.wyEhome.entity.SaveGoodsDetail;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.ui.common.PayActivity;
import com.melvano.wyEhome.util.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DismissClickListener so that dismissing the alerts from showAlert reports back
 * through dismiss(int), which is registered at the end of onCreate.
 */
public class ConfirmOrderActivity extends BaseActivity implements BaseActivity.DismissClickListener {

    /**
     * Request code for the coupon picker, matched in onActivityResult together with
     * PAY_REQUEST_CODE for the payment screen.
     */
    private static final int REQUEST_CODE = 2;
    private static final int PAY_REQUEST_CODE = 3;
    private ListView listView;
    private Button submitOrder;
    private TextView totalView, phoneView, couponView;
    /**
     * The same list instance is handed to OrderAdapter, so appending to it and calling
     * notifyDataSetChanged refreshes the rows without a new adapter.
     */
    List<GoodDetail> goods;
    /**
     * Order total in yuan; submit is blocked while it is 0.
     */
    float sum;
    private OrderAdapter orderAdapter;
    private String phoneNum;
    private SweetAlertDialog pDialog;

    private ArrayList<CouponInfo> couponInfos;
    /**
     * Set only after a successful save; a non-empty value stops onClick from submitting the order
     * again.
     */
    private String outTradeNo;
    /**
     * Text summary built in saveData and passed to PayActivity.
     */
    private String orderContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        topbar.setOnActionTopBarClick(this);
        topbar.setIsLeftVisable(true);
        topbar.getTitleView().setText("确认订单");
        // Defaults to the stored phone number; the input dialog can replace it for this order.
        phoneNum = AppSetting.getValueFromAppSetting("PHONE").toString();
        // Header and footer are inflated without a parent, so their views are looked up on the
        // footer itself rather than through the activity's findViewById.
        View header = LayoutInflater.from(this).inflate(R.layout.header_order_confirm, null);
        View footer = LayoutInflater.from(this).inflate(R.layout.footer_order_confirm, null);
        totalView = (TextView) footer.findViewById(R.id.tv_total);
        phoneView = (TextView) footer.findViewById(R.id.tv_phone_number);
        couponView = (TextView) footer.findViewById(R.id.tv_coupon_goods);
        submitOrder = (Button) footer.findViewById(R.id.submit_order);
        phoneView.setText(phoneNum);
        listView = (ListView) findViewById(R.id.order_list_view);
        // Header and footer are added here, before onStart sets the adapter.
        listView.addHeaderView(header);
        listView.addFooterView(footer);
        goods = new ArrayList<GoodDetail>();
        // Type 1 marks a repeat purchase and only changes the title and button text; the data
        // source is chosen in onStart.
        int flag = getIntent().getIntExtra("Type", 0);
        if (flag == 1) {
            topbar.getTitleView().setText("再次购买");
            submitOrder.setText("再来一单");
        }
        setDismissClickListener(this);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The progress dialog is rebuilt on every start and cannot be cancelled by the user, so
        // only the request callbacks dismiss it.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText(getString(R.string.LOADING));
        pDialog.setCancelable(false);
        //获取从上一页面传递过来的数据
        ArrayList<GoodDetail> temp = getIntent().getParcelableArrayListExtra("buy_goods");
        // With no goods extra, the reorder path loads goods by Boid, which defaults to 0.
        if (temp == null) { //如果是再次购买
            int boid = getIntent().getIntExtra("Boid", 0);
            // onStart runs again on return from the coupon or payment screen; the empty check
            // keeps the goods from being reloaded or duplicated and keeps sum from being reset.
            if (goods.size() == 0) {
                getOrderDetail(boid);
            }

        } else {
            if (goods.size() == 0) {
                goods.addAll(temp);
                sum = getIntent().getFloatExtra("buy_sum", 0);
                // Rounds to two decimals: 3.456 becomes 345.6, rounds to 346, then divides to
                // 3.46.
                sum = (float) Math.round(sum * 100) / 100;
                totalView.setText("总价:￥" + sum);
            }
        }
        // A new adapter is created on each start, but it always wraps the same goods list.
        orderAdapter = new OrderAdapter(goods, this);
        listView.setAdapter(orderAdapter);
    }

    /**
     * Posts the order id, parses the JSON array reply into GoodDetail objects, appends them to
     * goods and adds their prices to sum.
     */
    private void getOrderDetail(int boid) {
        HttpTools httpTools = new HttpTools(this);
        HttpCallback httpResult = new HttpCallback() {
            @Override
            public void onStart() {
                // Clears the loading title before showing the progress dialog.
                pDialog.setTitleText("");
                pDialog.show();
            }

            @Override
            public void onFinish() {
                pDialog.dismiss();
            }

            @Override
            public void onResult(String string) {
                Log.d("orderDetail", string);
                Gson gson = new Gson();
                Type listType = new TypeToken<LinkedList<GoodDetail>>() {
                }.getType();
                List<GoodDetail> temp = gson.fromJson(string, listType);
                goods.addAll(temp);
                orderAdapter.notifyDataSetChanged();
                // A good counts toward the total when Shelves is "Y", when it has no ceiling, or
                // when its Number is below the ceiling. For example, Number 2 at unit price 3.5
                // with ceiling 5 adds 7.0, while Number 5 with ceiling 5 and Shelves "N" adds
                // nothing.
                for (GoodDetail goodDetail : temp) {
                    if ("Y".equals(goodDetail.getShelves()) || goodDetail.getCGRCeiling() == null || Integer.valueOf(goodDetail.getNumber()) < Integer.valueOf(goodDetail.getCGRCeiling()))
                        sum += Integer.valueOf(goodDetail.getNumber()) * goodDetail.getCGRUnitPrice();
                }
                // The prices are added onto the current sum, which is still 0 here because this
                // load only runs while goods is empty.
                sum = (float) Math.round(sum * 100) / 100;
                totalView.setText("总价:￥" + sum);
            }

            @Override
            public void onError(Exception e) {
                pDialog.dismiss();
            }

            @Override
            public void onCancelled() {
                pDialog.dismiss();
            }

            @Override
            public void onLoading(long count, long current) {

            }
        };
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_ORDER_DETAIL,
                new ApiParams().with("Boid", String.valueOf(boid)));
        httpTools.post(requestInfo, httpResult);
    }


    /**
     * Handles the submit button and the coupon and phone rows, dispatching on the view id.
     */
    public void onClick(View v) {
        int tag = v.getId();
        switch (tag) {
            case R.id.submit_order:
                //为了防止重复提交订单，下单时进行重复判断
                if (sum != 0 && (outTradeNo == null || "".equals(outTradeNo))) {
                    // Substitutes an empty list, because Gson turns a null list into the text
                    // null, which JSONArray cannot parse in saveData.
                    if(couponInfos == null) {
                        couponInfos = new ArrayList<>();
                    }
                    saveData(couponInfos);
                }
                break;
            case R.id.coupon_rel:
                Intent intent = new Intent();
                intent.setClass(this, BreakfastCouponActivity.class);
                // Sends the original buy_sum from the launching intent rather than the current
                // sum, so the coupon screen starts from the pre-coupon total.
                intent.putExtra("buy_sum",getIntent().getFloatExtra("buy_sum", 0));
                startActivityForResult(intent, REQUEST_CODE);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.phone_rel:
                showInputDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the goods list and a readable summary from goods, then posts them together with the
     * phone number and the chosen coupons as one JSON body.
     */
    private void saveData(ArrayList<CouponInfo> couponInfos) {

        JsonCallBack jsonCallBack = new JsonCallBack() {
            @Override
            public void onStart() {
                //禁止订单的重复提交
                submitOrder.setEnabled(false);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onResult(JSONObject jsonObject) {
                if (jsonObject != null) {
                    try {
                        if (jsonObject.getBoolean("Result")) {
                            // Stores the trade number that PayActivity needs; the type 2 alert,
                            // once dismissed, opens payment.
                            outTradeNo = jsonObject.getString("OutTradeNo");
                            // The alert is shown only while the activity is not finishing.
                            if (ConfirmOrderActivity.this != null
                                    && !ConfirmOrderActivity.this.isFinishing())
                                showAlert("提交成功", 2);
                            //允许提交订单
                            submitOrder.setEnabled(true);
                        } else {
                            // A rejected order shows the server's ResultMsg and leaves the button
                            // disabled, so it cannot be retried from this screen.
                            if (ConfirmOrderActivity.this != null
                                    && !ConfirmOrderActivity.this.isFinishing())
                                showAlert(jsonObject.getString("ResultMsg"), 1);
                            //禁止订单的重复提交
                            submitOrder.setEnabled(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        //禁止订单的重复提交
                        submitOrder.setEnabled(false);
                    }
                } else {
                    // A null reply is treated as a server error.
                    showAlert("服务器端出现异常", 1);
                    //禁止订单的重复提交
                    submitOrder.setEnabled(false);
                }
            }

            @Override
            public void onError(Exception e) {
                //禁止订单的重复提交
                submitOrder.setEnabled(false);
            }

            @Override
            public void onCancelled() {
            }

            @Override
            public void onLoading(long count, long current) {

            }
        };
        List<SaveGoodsDetail> list = new ArrayList<SaveGoodsDetail>();
        //将数据由集合转换为json串
        StringBuffer content = new StringBuffer();
        for (GoodDetail goodDetail : goods) {
            // Builds the summary, for example "Egg:2,Milk:1,总价:8.5元"; the quantity used here is
            // BuyNum, not the Number used when reloading an order.
            content.append(goodDetail.getGoodsName()).append(":").append(goodDetail.getBuyNum()).append(",");
            SaveGoodsDetail saveGoodsDetail = new SaveGoodsDetail();
            saveGoodsDetail.setGoodID(goodDetail.getG_ID());
            saveGoodsDetail.setGoodName(goodDetail.getGoodsName());
            saveGoodsDetail.setGoodNum(String.valueOf(goodDetail.getBuyNum()));
            saveGoodsDetail.setGoodType(goodDetail.getType());
            saveGoodsDetail.setCGRT_ID(goodDetail.getT_ID());
            saveGoodsDetail.setGoodUnitPrice(goodDetail.getCGRUnitPrice());
            list.add(saveGoodsDetail);
        }
        content.append("总价:");
        content.append(sum);
        content.append("元");
        orderContent = content.toString();
        Gson gson = new Gson();
        // Lists are serialised with Gson and then wrapped as JSONArray, so they are sent as JSON
        // arrays rather than quoted strings.
        String listCoupons = gson.toJson(couponInfos);
        String listGoods = gson.toJson(list);
        // No form params; the whole payload goes in the JSON body sent below.
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_SAVE_ORDERS, new ApiParams());
        HttpTools httpTools = new HttpTools(this);
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("TELEPHONE", phoneNum);
            jsonObject.put("CONTENT", orderContent);
            jsonObject.put("Lists", new JSONArray(listGoods));
            jsonObject.put("ListCoupons",new JSONArray(listCoupons));
            httpTools.sendJsonRequest(requestInfo, jsonObject, jsonCallBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (data != null) {
                Bundle bundle = data.getBundleExtra("coupon");
                if (bundle != null) {
                    // The coupon list is replaced only when a bundle is returned; otherwise the
                    // earlier choice is kept.
                    couponInfos = bundle.getParcelableArrayList("coupon");
                }
                //获取优惠券使用
                CouponInfo couponInfo = data.getParcelableExtra("COUPONGOODS");
                // A returned buy_sum of 0 leaves the current total unchanged.
                float res = data.getFloatExtra("buy_sum", 0);
                if (res != 0) {
                    sum = res;
                    sum = (float) Math.round(sum * 100) / 100;
                    totalView.setText("总价:￥" + sum);
                }
                if (couponInfo != null) {
                    couponView.setVisibility(View.VISIBLE);
                    Coupon type = Coupon.valueOf(couponInfo.getCouponType());
                    String showInfo = "";
                    switch (type) {
                        case A:
                            showInfo = "减" + couponInfo.getCouponMoney();
                            break;
                        case B:
                            showInfo = couponInfo.getCouponName();
                            break;
                        case C:
                            showInfo = "减" + couponInfo.getBreakMoney();
                            break;
                        case D:
                            // Type D reprices one matching good: with sum 20, an original unit
                            // price of 6 and a coupon price of 4, the total becomes 18. Only one
                            // unit is repriced whatever the quantity. The loop stops at the first
                            // match; if nothing matches, the text ends as the unusable-coupon
                            // message, and with no goods it stays empty.
                            for (int i = 0; i < goods.size(); i++) {//在所选商品中查找该商品是否存在
                                GoodDetail goodDetail = goods.get(i);
                                String goodId = couponInfo.getGoodsId();
                                // Goods of type "C" are matched on FPMID, all others on G_ID.
                                if ((goodDetail.getType().equals("C") ? goodDetail.getFPMID() == Integer.valueOf(goodId) : goodDetail.getG_ID() == Integer.valueOf(goodId))) {
                                    showInfo = "价格更替为:￥" + couponInfo.getGoodsPrice() + "/份" + couponInfo.getGoodsName();
                                    //计算总价时，要将当前总价-更替商品的原价+更替商品的现价
                                    sum = sum - goodDetail.getCGRUnitPrice() + Float.valueOf(couponInfo.getGoodsPrice());
                                    sum = (float) Math.round(sum * 100) / 100;
                                    break;
                                } else {
                                    showInfo = "优惠券不可用";
                                }

                            }
                            break;
                        default:
                            break;
                    }
                    couponView.setText(showInfo);
                    totalView.setText("总价:￥" + sum);
                }
            }
        } else if (requestCode == PAY_REQUEST_CODE) {
            // A missing result or any state other than 1 keeps this screen open, so the order can
            // still be paid later.
            int payState = 0;
            if(data != null){
                payState = data.getIntExtra("PayState",0);
            }
            if (payState == 1)
            {
                // Reuses the launching intent as the result data, adding PayState for the caller.
                Intent intent = getIntent();
                intent.putExtra("PayState",payState);
                setResult(RESULT_OK,intent);
                finish();
            }
        }
    }

    @Override
    public void onLeftClick(View view) {
        Intent intent = getIntent();
        intent.putExtra("PayState",0);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onRightClick(View view) {

    }

    /**
     * Numeric input of 7 to 11 characters with empty input disallowed; the number is kept only if
     * StringUtil.isMobile accepts it, otherwise an error toast is shown.
     */
    private void showInputDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.input)
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .inputRange(7, 11)
                .positiveText(R.string.submit)
                .negativeText(R.string.cancel)
                .input(R.string.input_hint, 0, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        String number = input.toString();
                        if (StringUtil.isMobile(number)) {
                            phoneNum = number;
                            phoneView.setText(phoneNum);
                        } else {
                            showSuperToastText(getString(R.string.error_phone));
                        }
                    }
                }).show();
    }

    @Override
    public void dismiss(int type) {
        if (type == 2) {
            Intent intent = new Intent();
            intent.putExtra("buy_sum",sum);
            intent.putExtra("OutTradeNo",outTradeNo);
            intent.putExtra("OrderContent",orderContent);
            intent.setClass(this,PayActivity.class);
            startActivityForResult(intent,PAY_REQUEST_CODE);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
}
