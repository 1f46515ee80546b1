/*
 * Shows the checkout form for a group-buy order described by a JSON extra. The user picks pickup
 * ("CC") or delivery ("PS"), adjusts the quantity and chooses contact details or a dining car,
 * then the order is posted and the payment screen opens. onCreate parses the extra into the goods
 * object, unit price and delivery fee, which addORreduce, the radio listener and submit all reuse
 * to recompute the total. The total text view holds the order amount: submit sends it as both
 * money fields and dismiss passes it on to payment. Visibility of the contact card doubles as the
 * flag that contact details exist, and diliveryType tracks the selected mode.
 */
package com.melvano.wyEhome.ui.main.pindan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.ext.JsonCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.DinnerCar;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.ui.common.PayActivity;
import com.melvano.wyEhome.ui.main.breakfast.DinnerCarActivity;
import com.melvano.wyEhome.ui.main.profile.address.MyAddressActivity;
import com.melvano.wyEhome.ui.main.profile.address.UserAddress;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交拼单订单的 activity
 */
public class SubmitPindanActivity extends BaseActivity implements BaseActivity.DismissClickListener {

    /**
     * First entry of the group-buy goods list, set in onCreate and read by every later step.
     */
    private JSONObject goods;
    private ImageView goodsImage;
    private TextView goodsName, totalView, goodsPrice, desView, deliveryMoney, goodsNum;
    private RadioButton ccButon, psButton;
    private TextView ccTitleText, psTitleText;
    private TextView subtitleView;
    private RelativeLayout ccRl, psRl,comRl;
    private EditText remarkEdit;
    /**
     * Delivery fee, added to the total only while the pickup button is unchecked.
     */
    private double dilivery;
    private float unitPrice;
    private TextView nickView, phoneView, addressView;
    private String addressCom;
    /**
     * diliveryType holds "CC" or "PS" and is sent as FreshDeliveryTime; it also decides whether
     * submit requires a dining car.
     */
    private String addressDetail, nickName, phone, diliveryType;
    private String businessId;
    /**
     * Id of the selected saved address, sent as UserCommonlyAddrID.
     */
    private int addressComID;
    /**
     * Last server reply from submit; dismiss reads its ListPayType and OutTradeNo to start
     * payment.
     */
    private JSONObject jsonResult;
    private static final int REQUESTCODE = 1;
    /**
     * Extra key under which the address picker returns the chosen address.
     */
    public static final String ADDRESS_OBJ = "result";
    private static final int PAY_REQUEST_CODE = 3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_pindan);

        topbar.setOnActionTopBarClick(this);
        topbar.setIsLeftVisable(true);
        topbar.getTitleView().setText("提交订单");

        Intent intent = getIntent();
        String pintuanJson = intent.getStringExtra("pintuan");
        Log.d("submintpin", pintuanJson);

        AppSetting.getInstance(this);
        goodsImage = (ImageView) findViewById(R.id.goods_image);
        goodsName = (TextView) findViewById(R.id.goods_title);
        goodsPrice = (TextView) findViewById(R.id.goods_price);
        desView = (TextView) findViewById(R.id.goods_des);
        deliveryMoney = (TextView) findViewById(R.id.delivery_money);

        ccButon = (RadioButton) findViewById(R.id.radio_cc);
        psButton = (RadioButton) findViewById(R.id.radio_ps);
        ccTitleText = (TextView) findViewById(R.id.tv_title_cc);
        psTitleText = (TextView) findViewById(R.id.tv_title_ps);

        ccRl = (RelativeLayout) findViewById(R.id.rl_cc);
        psRl = (RelativeLayout) findViewById(R.id.rl_ps);
        comRl = (RelativeLayout) findViewById(R.id.common_rl);
        totalView = (TextView) findViewById(R.id.total_price);
        goodsNum = (TextView) findViewById(R.id.goods_num);
        nickView = (TextView) findViewById(R.id.tv_name);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        addressView = (TextView) findViewById(R.id.tv_address);
        remarkEdit = (EditText) findViewById(R.id.et_comment);
        subtitleView = (TextView) findViewById(R.id.tv_subtitle);

        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("提交...");
        setDismissClickListener(this);

        try {
            JSONObject jsonObject = new JSONObject(pintuanJson);
            // Each delivery-type entry names one mode the goods allow, and a mode's button is made
            // visible only if it is listed.
            JSONArray deliveryTypeds = jsonObject.getJSONArray("dtDeliveryType");
            JSONArray dtGoodsList = jsonObject.getJSONArray("dtGoodsList");

            int count = deliveryTypeds.length();
            for (int i = 0; i < count; i++) {
                JSONObject deliveryTyped = (JSONObject) deliveryTypeds.get(i);
                String delivery = deliveryTyped.getString("FreshDeliveryTime");
                if (delivery.equals("CC")) {
                    // Both branches set the same heading, so when both modes are listed, whichever
                    // entry comes later decides whether it reads as personal info or delivery
                    // address.
                    psTitleText.setText("我的信息");
                    ccButon.setVisibility(View.VISIBLE);
                    ccButon.setChecked(true);
                }

                if (delivery.equals("PS")) {
                    psButton.setVisibility(View.VISIBLE);
                    psTitleText.setText("配送地址");
                    // Both buttons share one RadioGroup, so checking one unchecks the other. PS is
                    // checked only when the CC button is not checked.
                    psButton.setChecked(!ccButon.isChecked());
                }

            }

            // org.json returns a JSON null as the text "null", so that text is filtered out to
            // keep the layout's own subtitle.
            String subtitle = jsonObject.getString("SubmitShowsTitle");
            if (subtitle != null && !"null".equals(subtitle))
                subtitleView.setText(subtitle);

            // Only the first goods entry is used; an empty list throws and skips the rest of the
            // parsing, leaving the unit price and fee at zero.
            goods = (JSONObject) dtGoodsList.get(0);

            Glide.with(this)
                    .load(goods.getString("GoodsPicUrl"))
                    .into(goodsImage);
            goodsName.setText(goods.getString("GoodsName"));
            goodsPrice.setText(goods.getString("UnitPriceNow"));
            desView.setText(goods.getString("GoodsIntroduce"));
            deliveryMoney.setText("￥"+ goods.getDouble("DeliveryMoney"));


            try {
                // Initial quantity is 0 when the purchase-count ceiling is reached (HaveCGRCeiling
                // >= CGRCeiling), otherwise 1 if the available count is above one. A parse failure
                // here keeps the layout's default count text.
                int haveCount = goods.getInt("HaveCGRCeiling");
                int maxOrderNumber = Integer.valueOf(goods.getString("CGRCeiling"));
                if (haveCount >= maxOrderNumber) {
                    goodsNum.setText("0");
                } else {
                    //商品可购买数量
                    int goodsAvailableNum = Integer.valueOf(goods.getString("CGRCeilingNum"));
                    if (goodsAvailableNum > 1) {
                        goodsNum.setText("1");
                    } else {
                        goodsNum.setText("0");
                    }

                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Float price parsed from the text field, while submit sends the double form as
            // UnitPrice.
            unitPrice = Float.valueOf(goods.getString("UnitPriceNow"));

            //订单总价
            dilivery = goods.getDouble("DeliveryMoney");
            int num = Integer.valueOf(goodsNum.getText().toString());
            // Rounds to two decimals: price 9.99, quantity 3, fee 4 with PS checked gives 29.97 +
            // 4 = 33.97, times 100 rounds to 3397, and dividing by 100F prints "33.97"; with
            // pickup checked the fee is dropped and 29.97 is shown.
            totalView.setText(
                    String.valueOf(Math.round((unitPrice * num + (ccButon.isChecked() ? 0 : dilivery)) * 100) / 100F)
            );
        } catch (Exception e) {
            // Any parse error leaves the remaining fields at their defaults; the code below still
            // runs with whatever button state was set before the failure.
            e.printStackTrace();
        }

        // If neither mode was checked, this falls through to "PS" with the car row hidden.
        if (ccButon.isChecked()) {
            ccTitleText.setVisibility(View.VISIBLE);
            ccRl.setVisibility(View.VISIBLE);
            diliveryType = "CC";

        } else {
            ccTitleText.setVisibility(View.GONE);
            ccRl.setVisibility(View.GONE);
            diliveryType = "PS";
        }

        // Prefills contact details from the saved common address.
        setAddress();

        RadioGroup g = (RadioGroup) findViewById(R.id.radio_group);
        g.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Recomputes the total for the new mode with the same formula as onCreate; the
                // checked id then decides diliveryType and whether the dining-car row shows.
                int num = Integer.valueOf(goodsNum.getText().toString());
                totalView.setText(
                        String.valueOf(Math.round((unitPrice * num + (ccButon.isChecked() ? 0 : dilivery)) * 100) / 100F)
                );

                if (checkedId == R.id.radio_cc) {
                    ccTitleText.setVisibility(View.VISIBLE);
                    ccRl.setVisibility(View.VISIBLE);
                    diliveryType = "CC";

                } else {
                    ccTitleText.setVisibility(View.GONE);
                    ccRl.setVisibility(View.GONE);
                    diliveryType = "PS";
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the address picker started with code 111; a null data intent means the user
        // came back without choosing.
        if (111 == requestCode && data != null) {
            UserAddress address = data.getParcelableExtra(ADDRESS_OBJ);
            addressCom = address.getAddressMain();
            addressDetail = address.getAddressDetaile();
            nickName = address.getName();
            phone = address.getPhone();
            addressComID = address.getID();
            try {
                addressView.setText(addressCom + addressDetail);
                nickView.setText(nickName);
                String temp = phone;
                // Masks an 11-digit phone, so 13812345678 becomes 138****5678; other lengths are
                // shown unmasked. The unmasked number stays in phone for submit.
                if (temp.length() == 11) {
                    temp = temp.substring(0, 3) + "****" + temp.substring(7);
                }
                phoneView.setText(temp);
                // Showing the contact card is what lets submit pass its contact check; if filling
                // the views fails, the prompt row is shown instead and submit will refuse.
                comRl.setVisibility(View.VISIBLE);
                psRl.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                psRl.setVisibility(View.VISIBLE);
                comRl.setVisibility(View.GONE);
            }
        }
        // Dining-car picker result, where -1 is Activity.RESULT_OK. The car id goes into
        // AppSetting because submit reads it from there rather than from a field.
        if(requestCode == 123){
            if(resultCode == -1){
                DinnerCar car = data.getParcelableExtra("dinner_car");

                AppSetting.putValueToAppSetting("car_name",car.getDiningCarName() );
                AppSetting.putValueToAppSetting("car_id",car.getDiningCarID() );
                TextView textView = (TextView) findViewById(R.id.tv_content_cc);
                // Replacing the placeholder text is what submit checks to decide that a car was
                // chosen.
                textView.setText(car.getDiningCarName());
                ccRl.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Loads the common address, phone and name saved in AppSetting. The contact card is shown only
     * when all four texts are non-empty; otherwise the prompt row is shown. Any exception, such as
     * a failed cast of the stored id, also falls back to the prompt.
     */
    private void setAddress() {
        AppSetting.getInstance(this);
        try {
            addressCom = (String) AppSetting.getValueFromAppSetting("CommonAddress");
            addressDetail = (String) AppSetting.getValueFromAppSetting("CommonAddressDetail");
            phone = (String) AppSetting.getValueFromAppSetting("COMMONPHONE");
            nickName = (String) AppSetting.getValueFromAppSetting("COMMONNAME");
            addressComID = (Integer) AppSetting.getValueFromAppSetting("CommonAddressID");

            if (!TextUtils.isEmpty(addressCom) && !TextUtils.isEmpty(addressDetail) && !TextUtils.isEmpty
                    (phone) && !TextUtils.isEmpty(nickName)) {
                addressView.setText(addressCom + addressDetail);
                nickView.setText(nickName);
                // Unlike the picker result, the saved phone is shown unmasked.
                phoneView.setText(phone);
                comRl.setVisibility(View.VISIBLE);
                psRl.setVisibility(View.GONE);
            } else {
                nickView.setText("联系人");
                addressView.setText("");
                psRl.setVisibility(View.VISIBLE);
                comRl.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            psRl.setVisibility(View.VISIBLE);
            comRl.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Dispatches taps by view id: confirm submits, either address row opens the address picker in
     * choose mode, the car row opens the dining-car picker, and the two icons step the quantity.
     */
    public void onClick(View view) {
        int tag = view.getId();
        switch (tag) {
            case R.id.tv_confirm:
                submit(view);
                break;
            case R.id.rl_ps:
            case R.id.common_rl:
                Intent i = new Intent(this, MyAddressActivity.class);
                i.putExtra("choose_type", true);
                startActivityForResult(i, 111);
                break;
            case  R.id.rl_cc:
                Intent intent = new Intent(this,DinnerCarActivity.class);
                intent.putExtra("Type","009");
                // CGRID defaults to 0 if the goods entry lacks it.
                long cgrid = 0;
                try {
                    cgrid = goods.getLong("CGRID");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                intent.putExtra("CGRID",cgrid);
                startActivityForResult(intent,123);
                break;
            case R.id.iv_add:
                addORreduce(1);
                break;
            case R.id.iv_reduce:
                addORreduce(-1);
                break;
        }
    }

    /**
     * flag 1 adds one unit and -1 removes one; other values only redraw. Adding checks the
     * purchase-count ceiling first, then the per-order limit: with CGRCeilingNum "3" and quantity
     * 3 it alerts 限购数3 and returns unchanged. Removing stops at 1, and both paths end by
     * recomputing the total with the same rounding as onCreate.
     */
    private void addORreduce(int flag) {
        int num = Integer.valueOf(goodsNum.getText().toString());
        if (flag == 1) {
            try {
                if (goods.getInt("HaveCGRCeiling") >= goods.getInt("CGRCeiling")) {
                    showAlert("限购买" + goods.getString("CGRCeiling") + "次", SweetAlertDialog.ERROR_TYPE);
                    return;
                }
                if (Integer.valueOf(goods.getString("CGRCeilingNum")) <= num) {
                    showAlert("限购数" + goods.getString("CGRCeilingNum"), SweetAlertDialog.ERROR_TYPE);
                    return;
                }
                num = num + 1;
            } catch (Exception e) {
                // On a parse error the quantity stays unchanged but the total is still redrawn
                // below.
                e.printStackTrace();
            }

        }
        if (flag == -1 && num > 1) {
            num = num - 1;
        }
        goodsNum.setText(String.valueOf(num));
        totalView.setText(
                String.valueOf(Math.round((unitPrice * num + (ccButon.isChecked() ? 0 : dilivery)) * 100) / 100F)
        );
    }

    /**
     * Validates before sending: pickup needs a chosen car and the contact card, delivery needs the
     * contact card, and a quantity of 0 is refused.
     */
    private void submit(final View view) {
        if("CC".equals(diliveryType)){
            TextView textView = (TextView) findViewById(R.id.tv_content_cc);
            // If the layout placeholder is still showing, no car was picked in onActivityResult.
            if(textView.getText().toString().equals("+选择相应餐车")){
                showAlert("请选择相应餐车", SweetAlertDialog.ERROR_TYPE);
                return;
            }
            if (!comRl.isShown()) {
                showAlert("请设置个人信息", SweetAlertDialog.ERROR_TYPE);
                return;
            }
        }else if(!comRl.isShown()){
            showAlert("请设置个人信息", SweetAlertDialog.ERROR_TYPE);
            return;
        }

        try {
            // A non-numeric count is only logged, so the request still goes out.
            if (Integer.valueOf(goodsNum.getText().toString()) == 0) {
                showAlert("请选择商品", SweetAlertDialog.ERROR_TYPE);
                return;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        JsonCallBack jsonCallBack = new JsonCallBack() {
            @Override
            public void onStart() {
                // The confirm view is re-enabled in onError and when the server refuses the order.
                // Otherwise it stays disabled.
                view.setEnabled(false);
                pDialog.show();
            }

            @Override
            public void onFinish() {
                pDialog.dismiss();

            }

            @Override
            public void onResult(JSONObject jsonObject) {
                // A non-null reply is kept in jsonResult for dismiss, and closing the success
                // alert is what leads on to payment.
                if (jsonObject != null) {
                    jsonResult = jsonObject;
                    try {
                        if (jsonObject.getBoolean("Result")) {
                            showAlert("提交成功", SweetAlertDialog.SUCCESS_TYPE);
                        } else {
                            view.setEnabled(true);
                            showAlert(jsonObject.getString("ResultMsg"), SweetAlertDialog.ERROR_TYPE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showAlert("服务器端出现异常", SweetAlertDialog.ERROR_TYPE);
                }

            }

            @Override
            public void onError(Exception error) {
                view.setEnabled(true);
            }

            @Override
            public void onLoading(long count, long current) {

            }

            @Override
            public void onCancelled() {

            }
        };
        try {
            HttpTools httpTools = new HttpTools(this);
            // OrderMoney and ShouldMoney both take the displayed total string, so the server
            // receives the two-decimal rounded value.
            ApiParams params = new ApiParams()
                    .with("OrderType", "SpellGroup")
                    .with("TELEPHONE", phone)
                    .with("CONTENT", goods.getString("GoodsName"))
                    .with("BusinessID", goods.getString("G_BUSINESS_ID"))
                    .with("OrderMoney", totalView.getText().toString())
                    .with("ShouldMoney", totalView.getText().toString())
                    .with("GID", String.valueOf(goods.getInt("G_ID")))
                    .with("UnitPrice", String.valueOf(goods.getDouble("UnitPriceNow")))
                    .with("UserCommonlyAddrID", String.valueOf(addressComID))
                    .with("CGRID", String.valueOf(goods.getInt("CGRID")))
                    .with("Number", goodsNum.getText().toString())
                    .with("FreshDeliveryTime",diliveryType)
                    .with("Address", "")
                    .with("AddressCom", addressCom)
                    .with("DeliveryMoney",String.valueOf(dilivery))
                    .with("AddressDetail", addressDetail)
                    .with("UserName", nickName);
            if("CC".equals(diliveryType)){
                // The car id comes from AppSetting, where onActivityResult writes it when a car is
                // picked.
                params.with("DiningCarID",(String) AppSetting.getValueFromAppSetting("car_id"));
            }
            // A blank remark is sent as an empty string, so the REMARK key is always present.
            if (!TextUtils.isEmpty(remarkEdit.getText().toString())) {
                params.with("REMARK", remarkEdit.getText().toString());
            } else {
                params.with("REMARK", "");
            }
            RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_SAVE_ORDER, params);
            httpTools.sendJsonRequest(requestInfo, jsonCallBack);
        } catch (JSONException e) {
            // A missing goods field aborts before sending, without any alert.
            e.printStackTrace();
        }

    }

    /**
     * Registered in onCreate as the alert-dismiss listener. Only a success alert with a stored
     * reply goes on: ListPayType is parsed with Gson as a JSON list of strings and handed to
     * PayActivity together with the total, trade number and goods. If the list parses to null, the
     * screen just closes.
     */
    @Override
    public void dismiss(int type) {
        pDialog.dismiss();
        if (type == SweetAlertDialog.SUCCESS_TYPE && jsonResult != null) {
            try {
                Gson gson = new Gson();
                Type listType = new TypeToken<LinkedList<String>>() {
                }.getType();
                LinkedList<String> temps = gson.fromJson(jsonResult.getString("ListPayType"), listType);
                if (temps != null) {
                    ArrayList<String> listPayTYpe = new ArrayList<String>(temps);
                    Intent intent = new Intent();
                    // Parses the displayed total back into a float, so "33.97" is passed on as
                    // 33.97f.
                    intent.putExtra("buy_sum", Float.valueOf(totalView.getText().toString()));
                    intent.putExtra("OutTradeNo", jsonResult.getString("OutTradeNo"));
                    intent.putExtra("OrderContent", goods.getString("GoodsName"));
                    intent.putExtra("PayState", 1);
                    intent.putExtra("Type", "009");                 //订单类型
                    intent.putExtra("businessId", goods.getString("G_BUSINESS_ID"));
                    intent.putStringArrayListExtra("PAYORDER", listPayTYpe);
                    intent.putExtra("PayType", "002");
                    intent.setClass(this, PayActivity.class);
                    startActivityForResult(intent, PAY_REQUEST_CODE);
                } else {
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
