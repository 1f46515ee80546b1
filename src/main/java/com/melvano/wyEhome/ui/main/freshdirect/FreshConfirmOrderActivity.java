/*
 * Shows a confirmation screen for an order. The goods come from the intent as "buy_goods" with a
 * precomputed "buy_sum", or, when no list is passed, they are fetched from the server by the order
 * id "Boid". The shared total sum is rounded to two decimals, shown in the list footer, and may be
 * replaced or adjusted by a result from BreakfastCouponActivity. Submitting posts the goods, phone
 * number, a text summary and the chosen coupons as a JSON body. A success response stores the
 * trade number, and closing the success alert opens PayActivity. A paid result from PayActivity,
 * or the top-bar back button, is returned to the caller with a "PayState" extra.
 */
package com.melvano.wyEhome.ui.main.freshdirect;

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
import com.melvano.wyEhome.ui.main.breakfast.BreakfastCouponActivity;
import com.melvano.wyEhome.util.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreshConfirmOrderActivity extends BaseActivity implements BaseActivity.DismissClickListener {

    /**
     * Request code for the coupon picker; onActivityResult uses it to tell coupon results apart
     * from payment results (PAY_REQUEST_CODE).
     */
    private static final int REQUEST_CODE = 2;
    /**
     * Goods shown by orderAdapter. The list is filled once, either from the intent or from the
     * order detail response, and saveData reads it to build the order.
     */
    List<GoodDetail> goods;
    private ListView listView;
    private OrderAdapter orderAdapter;
    private TextView couponView;
    private TextView totalView;
    private TextView phoneView;
    private String phoneNum;
    /**
     * Order total in yuan, rounded to two decimals whenever it is set, e.g. 19.996 gives
     * Math.round(1999.6) = 2000, then /100f = 20.0. It is the amount shown, written into the
     * summary and passed to PayActivity; a value of 0 blocks submission.
     */
    float sum;
    private SweetAlertDialog pDialog;
    /**
     * Coupons returned by BreakfastCouponActivity. This stays null until such a result arrives,
     * and onClick replaces null with an empty list so the request body still carries a ListCoupons
     * array.
     */
    private ArrayList<CouponInfo> couponInfos;
    private Button submitOrder;
    private static final int PAY_REQUEST_CODE = 3;
    /**
     * Trade number from a successful save. Once it is set, onClick sends nothing more, so the same
     * order is not saved twice.
     */
    private String outTradeNo;
    /**
     * Text summary built by saveData; it is sent as CONTENT and later passed to PayActivity.
     */
    private String orderContent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        topbar.setOnActionTopBarClick(this);
        topbar.setIsLeftVisable(true);
        topbar.getTitleView().setText("确认订单");
        // The phone number starts as the stored "PHONE" setting and can be replaced through
        // showInputDialog before submitting.
        phoneNum = AppSetting.getValueFromAppSetting("PHONE").toString();
        // Header and footer are inflated without a parent and added to the list, so the total,
        // phone and coupon views and the submit button scroll with the goods rows.
        View header = LayoutInflater.from(this).inflate(R.layout.header_order_confirm, null);
        View footer = LayoutInflater.from(this).inflate(R.layout.footer_fresh_order_confirm, null);
        totalView = (TextView) footer.findViewById(R.id.tv_total);
        phoneView = (TextView) footer.findViewById(R.id.tv_phone_number);
        couponView = (TextView) footer.findViewById(R.id.tv_coupon_goods);
        submitOrder = (Button) footer.findViewById(R.id.submit_order);
        phoneView.setText(phoneNum);
        listView = (ListView) findViewById(R.id.order_list_view);
        listView.addHeaderView(header);
        listView.addFooterView(footer);
        goods = new ArrayList<>();
        // A "Type" extra of 1 marks a repeat purchase; it changes only the title and the button
        // text.
        int flag = getIntent().getIntExtra("Type",0);
        if (flag == 1) {
            topbar.getTitleView().setText("再次购买");
            submitOrder.setText("再来一单");
        }
        // Registers this activity so its dismiss(type) is called when an alert closes, which is
        // how payment is started after a save.
        setDismissClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The progress dialog is rebuilt on each start and cannot be cancelled by the user;
        // getOrderDetail shows and hides it.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText(getString(R.string.LOADING));
        pDialog.setCancelable(false);
        //得到数据
        ArrayList<GoodDetail> temp = getIntent().getParcelableArrayListExtra("buy_goods");
        // Without a "buy_goods" list, the goods are loaded by order id "Boid", which is 0 when the
        // extra is absent.
        if (null == temp) {
            int boid = getIntent().getIntExtra("Boid",0);
            // Checking for an empty list keeps later onStart calls, such as after returning from
            // the coupon or payment screen, from loading the goods again and adding them twice.
            if (goods.size() == 0) {
                getOrderDetail(boid);
            }
        } else {

            // Same guard as above, so the list and the total from the intent are applied only on
            // the first start.
            if (goods.size() == 0) {
                goods.addAll(temp);
                sum = getIntent().getFloatExtra("buy_sum", 0);
                sum = Math.round(sum * 100) / 100f;
                totalView.setText("总价:\uffe5" + sum);
            }
        }
        // A new adapter is set on every start over the same goods list, so items added later in
        // getOrderDetail appear after notifyDataSetChanged.
        orderAdapter = new OrderAdapter(goods, this);
        listView.setAdapter(orderAdapter);

    }

    /**
     * Posts the order id to the order detail endpoint and parses the response as a JSON array of
     * GoodDetail, which is appended to goods. Matching lines are then added to the current value
     * of sum, and the result is rounded and shown.
     */
    private void getOrderDetail(int boid) {
        HttpTools httpTools = new HttpTools(this);
        HttpCallback httpResult = new HttpCallback() {
            @Override
            public void onStart() {
                pDialog.setTitleText("");
                pDialog.show();
            }

            @Override
            public void onFinish() {
                pDialog.dismiss();
            }

            @Override
            public void onResult(String response) {
                Log.d("orderDetail",response);
                Gson gson = new Gson();
                Type listType = new TypeToken<LinkedList<GoodDetail>>() {
                }.getType();
                List<GoodDetail> temp = gson.fromJson(response, listType);
                goods.addAll(temp);
                orderAdapter.notifyDataSetChanged();
                for (GoodDetail goodDetail: temp) {
                    // A line counts towards the total if it is on shelves ("Y"), has no ceiling,
                    // or its number is below the ceiling. For example, number 3 at a unit price of
                    // 2.5 adds 7.5.
                    if ("Y".equals(goodDetail.getShelves()) || goodDetail.getCGRCeiling() == null || Integer.valueOf(goodDetail.getNumber()) < Integer.valueOf(goodDetail.getCGRCeiling())) {
                        sum += Integer.valueOf(goodDetail.getNumber()) * goodDetail.getCGRUnitPrice();
                    }
                }
                FreshConfirmOrderActivity.this.sum = Math.round(sum * 100) / 100f;
                totalView.setText("总价:\uffe5" + FreshConfirmOrderActivity.this.sum);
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
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_ORDER_DETAIL, new ApiParams().with("Boid", String.valueOf(boid)));
        httpTools.post(requestInfo, httpResult);
    }

    /**
     * Dispatches on the id of the clicked view: the coupon row, the phone row or the submit
     * button.
     */
    public void onClick(View v) {
        int tag = v.getId();
        switch (tag) {
            case R.id.coupon_rel:
                Intent intent = new Intent();
                intent.setClass(this, BreakfastCouponActivity.class);
                // Passes the intent's original total rather than sum, so the coupon screen gets
                // the pre-coupon amount. For orders loaded by Boid the intent has no such extra,
                // and 0 is sent.
                intent.putExtra("buy_sum",getIntent().getFloatExtra("buy_sum",0));
                startActivityForResult(intent, REQUEST_CODE);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.phone_rel:
                showInputDialog();
                break;
            case R.id.submit_order:
                // Submits only with a nonzero total and before a trade number exists.
                if (sum != 0 && (null == outTradeNo || "".equals(outTradeNo))) {
                    if (null == couponInfos) {
                        couponInfos = new ArrayList<CouponInfo>();
                    }
                    saveData(couponInfos);
                }
                break;
        }
    }


    /**
     * Builds the order from goods, sum, phoneNum and the given coupons, then sends it as a JSON
     * body to the save endpoint. The button is disabled when the request starts and is enabled
     * again only on success or on a request error.
     */
    private void saveData(ArrayList<CouponInfo> couponInfos) {
        JsonCallBack jsonCallBack = new JsonCallBack() {
            @Override
            public void onStart() {
                submitOrder.setEnabled(false);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(JSONObject jsonObject) {
                if (null != jsonObject) {
                    try {
                        // On success the trade number is kept. Closing the success alert then
                        // opens payment through dismiss(). On any failure in the response the
                        // button stays disabled.
                        if (jsonObject.getBoolean("Result")) {
                            outTradeNo = jsonObject.getString("OutTradeNo");
                            showAlert("提交成功", SweetAlertDialog.SUCCESS_TYPE);
                            // Enabling the button again does not allow a second save, because
                            // outTradeNo is now set and onClick checks it.
                            submitOrder.setEnabled(true);
                        } else {
                            showAlert(jsonObject.getString("ResultMsg"), SweetAlertDialog.ERROR_TYPE);
                            submitOrder.setEnabled(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        submitOrder.setEnabled(false);
                    }
                } else {
                    showAlert("服务器端出现异常", SweetAlertDialog.ERROR_TYPE);
                    submitOrder.setEnabled(false);
                }
            }

            @Override
            public void onError(Exception e) {
                showAlert("服务器端出现异常", SweetAlertDialog.ERROR_TYPE);
                // On a request error, outTradeNo stays unset and the button is enabled, so the
                // user can submit again.
                submitOrder.setEnabled(true);
            }

            @Override
            public void onCancelled() {
            }

            @Override
            public void onLoading(long count, long current) {

            }
        };
        List<SaveGoodsDetail> list = new ArrayList<SaveGoodsDetail>();
        //将数据转换成文本内容
        StringBuffer content = new StringBuffer();
        // Each item adds "name:buyNum," to the summary and one SaveGoodsDetail row. Two items
        // therefore give something like "A:2,B:1,总价:12.5元".
        for (GoodDetail goodDetail : goods) {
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
        // Both lists are serialized with Gson and parsed back into JSONArray, so they nest in the
        // body as arrays rather than as strings.
        String listCoupons = gson.toJson(couponInfos);
        String listGoods = gson.toJson(list);
        // No form parameters are sent; all order data travels in the JSON body.
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_SAVE_ORDERS, new ApiParams());
        HttpTools httpTools = new HttpTools(this);
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("TELEPHONE", phoneNum);
            jsonObject.put("CONTENT", orderContent);
            jsonObject.put("Lists", new JSONArray(listGoods));
            jsonObject.put("ListCoupons", new JSONArray(listCoupons));
            // If building the body throws JSONException, no request is sent and the button is left
            // as it was.
            httpTools.sendJsonRequest(requestInfo, jsonObject, jsonCallBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A coupon result may replace couponInfos from the "coupon" bundle, replace the total with
        // "buy_sum", and describe the chosen "COUPONGOODS" coupon in the footer.
        if (requestCode == REQUEST_CODE) {
            if (null != data) {
                Bundle bundle = data.getBundleExtra("coupon");
                if (null != bundle) {
                    couponInfos = bundle.getParcelableArrayList("coupon");
                }
                CouponInfo couponInfo = data.getParcelableExtra("COUPONGOODS");
                float res = data.getFloatExtra("buy_sum", 0);
                // A returned total of 0 is treated as no new total, and the current sum is kept.
                if (res != 0) {
                    sum = res;
                    sum = Math.round(sum * 100) / 100f;
                    totalView.setText("总价:\uffe5" + sum);
                }
                //设置金额
                if (null != couponInfo) {
                    couponView.setVisibility(View.VISIBLE);
                    // The coupon type string must equal a Coupon constant name; the switch then
                    // picks the label to show.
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
                            // A type D coupon reprices one item. Items of type "C" match on FPMID
                            // and other items match on G_ID. On the first match, one unit price is
                            // swapped and the loop stops: sum 20 with unit price 5 and coupon
                            // price 3 gives 18.0. A non-matching item sets the "不可用" label, which
                            // a later match overwrites.
                            for (int i = 0;i<goods.size();i++) {
                                GoodDetail goodDetail = goods.get(i);
                                String goodId = couponInfo.getGoodsId();
                                if ((goodDetail.getType().equals("C") ? (goodDetail.getFPMID() == Integer.valueOf(goodId)) : (goodDetail.getG_ID() == Integer.valueOf(goodId)))) {
                                    showInfo = "价格更替为:\uffe5" + couponInfo.getGoodsPrice() + "/份" + couponInfo.getGoodsName();
                                    sum = sum - goodDetail.getCGRUnitPrice() + Float.valueOf(couponInfo.getGoodsPrice());
                                    sum = Math.round(sum * 100) / 100f;
                                    break;
                                }else
                                showInfo = "优惠券不可用";
                            }

                            break;
                    }
                    couponView.setText(showInfo);
                    totalView.setText("总价:\uffe5" + sum);
                }
            }
        } else if (requestCode == PAY_REQUEST_CODE) {
            // Missing data counts as PayState 0. Only 1 closes this screen, returning RESULT_OK
            // with PayState 1 in the original intent.
            int payState = 0;
            if (null != data) {
                payState = data.getIntExtra("PayState",0);
            }
            if (payState == 1) {
                Intent intent = getIntent();
                intent.putExtra("PayState",payState);
                setResult(RESULT_OK,intent);
                finish();
            }
        }
    }

    //固定回退键
    @Override
    public void onLeftClick(View view) {
        // Back returns RESULT_OK with PayState 0, telling the caller no payment was made.
        Intent intent = getIntent();
        intent.putExtra("PayState",0);
        setResult(RESULT_OK,intent);
        finish();
    }
    @Override
    public void onRightClick(View view) {

    }


    /**
     * Asks for a number of 7 to 11 digits. Only a value that passes StringUtil.isMobile replaces
     * phoneNum; otherwise a toast is shown and the previous number stays.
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
                        String value = input.toString();
                        if (StringUtil.isMobile(value)) {
                            phoneNum = value;
                            phoneView.setText(phoneNum);
                        } else {
                            showSuperToastText(getString(R.string.error_phone));
                        }
                    }
                }).show();
    }

    /**
     * Only closing a success alert, which is shown only after a save, opens PayActivity with the
     * total, the trade number and the summary. Error alerts simply close.
     */
    @Override
    public void dismiss(int type) {
        if (type == SweetAlertDialog.SUCCESS_TYPE) {
            Intent intent = new Intent();
            intent.putExtra("buy_sum", sum);
            intent.putExtra("OutTradeNo", outTradeNo);
            intent.putExtra("OrderContent", orderContent);
            intent.setClass(this, PayActivity.class);
            startActivityForResult(intent, PAY_REQUEST_CODE);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
}
