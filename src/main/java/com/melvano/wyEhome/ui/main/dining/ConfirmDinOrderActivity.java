/*
 * Shows an order confirmation screen whose optional sections (address, delivery types, delivery
 * time, pickup time, appointment date, red packet, delivery fee) are switched on by intent extras,
 * with all those rows built into the header and footer of a ListView of the goods. onStart fills
 * the goods list from the intent once and computes the total, and on the first start with red
 * packets enabled it fetches the user's packets and applies the largest one that qualifies. The
 * submit button checks the required choices in order, then saveData posts the order as JSON. On
 * success it stores the returned order number and pay types and shows an alert of type 2.
 * dismiss(2) then opens PayActivity or the order flow screen. The address picker (111), red packet
 * picker (333) and payment screen (PAY_REQUEST_CODE) report back through onActivityResult, which
 * updates the shared fields and recomputes the total.
 */
package com.melvano.wyEhome.ui.main.dining;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.ext.JsonArrayCallBack;
import com.android.volley.ext.JsonCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.adapter.breakfast.OrderAdapter;
import com.melvano.wyEhome.adapter.freshdirect.FreshPopTimeAdapter;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.CouponInfo;
import com.melvano.wyEhome.entity.GoodDetail;
import com.melvano.wyEhome.entity.GoodsResult;
import com.melvano.wyEhome.entity.SaveGoodsDetail;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.ui.common.PayActivity;
import com.melvano.wyEhome.ui.main.profile.MyOrderFlowActivity;
import com.melvano.wyEhome.ui.main.profile.address.MyAddressActivity;
import com.melvano.wyEhome.ui.main.profile.address.UserAddress;
import com.melvano.wyEhome.ui.main.redpacket.RedPacket;
import com.melvano.wyEhome.ui.main.redpacket.UsePacketActivity;
import com.melvano.wyEhome.util.StringUtil;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the header, footer and submit views, and as BaseActivity's
 * dismiss listener, so onClick and dismiss route on view IDs and alert types.
 */
public class ConfirmDinOrderActivity extends BaseActivity implements BaseActivity.DismissClickListener, View.OnClickListener {
    /**
     * Not used as an activity request code: dismiss compares the alert type against it, and
     * showAlert is called with 2 after a successful submit.
     */
    private static final int REQUEST_CODE = 2;
    /**
     * Request code for PayActivity; onActivityResult handles it first and returns early.
     */
    private static final int PAY_REQUEST_CODE = 3;
    /**
     * Tells showPopTime which list fills the popup and which field receives the chosen entry.
     */
    private static final int VIEW_TYPE_DELIVERYTIME = 11;
    private static final int VIEW_TYPE_GETTIME = 22;
    private TextView name, address, phoneView, totalView, rptView, reduceView, phoneAloneView, getTimeText, tvPrivilege;
    private RelativeLayout rlAddress, rlPs, getTimeView;
    private ListView listView;
    /**
     * Payable total in yuan, kept by refreshSum: goods minus any red packet (floored at 0.01),
     * plus delivery money, rounded to two decimals.
     */
    private float sum;
    private int buyNum;
    private String businessType;
    private String businessId;
    private boolean isUseCar;
    private boolean isUseRpt;
    /**
     * Feature flags read from intent extras in onCreate; each one decides whether its row is shown
     * and whether submit requires its value.
     */
    private boolean isUseAddr;
    private boolean isUseDevTime;
    private boolean isUseAptTime;
    private boolean hasGetTime;
    private RelativeLayout timeView;
    private RadioGroup deliveryTypesView;
    private TextView deliveryView;
    private HttpTools httpTools;
    private List<GoodDetail> goods;
    private Button submitOrder;
    private ArrayList<CouponInfo> couponInfos;
    private String phoneNum, outTradeNo, orderContent, carId;
    private UserAddress userAddress;
    private RedPacket redPacket;
    private ArrayList<String> listPayTYpe;
    private int addressComID;
    private EditText etRemark;
    /**
     * "-1" means no delivery time has been picked yet; submit blocks while it is still "-1" and
     * isUseDevTime is set.
     */
    private String deliveryID = "-1";
    private ArrayList<GoodsResult.DeliveryTime> deliveryTimes;
    private ArrayList<GoodsResult.DeliveryType> deliveryTypes;

    private OrderAdapter orderAdapter;
    /**
     * Delivery fee text from the intent; empty or null hides the fee row and adds nothing,
     * otherwise refreshSum parses it with Float.parseFloat, so it must be numeric.
     */
    private String dm = "";
    /**
     * Cleared by getMaxRpt so the automatic red packet lookup runs on the first onStart only.
     */
    private boolean isFirstLoad = true;

    /**
     * Stays null until a date is picked; submit requires it only when isUseAptTime is set.
     */
    private String appointmentTime;
    private ArrayList<GoodsResult.GettingTime> getTimeList;
    /**
     * Same "-1" sentinel as deliveryID, used for the pickup time.
     */
    private String getTimeID = "-1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_din_order);

        httpTools = new HttpTools(this);
        topbar.setOnActionTopBarClick(this);
        topbar.setIsLeftVisable(true);
        topbar.getTitleView().setText("确认订单");

        // The flags and lists must be read before initView, because each of its set* helpers
        // decides visibility from them.
        Intent intent = getIntent();
        this.businessType = intent.getStringExtra("Type");
        this.businessId = intent.getStringExtra("businessId");
        this.carId = intent.getStringExtra("dinner_car_id");
        isUseCar = intent.getBooleanExtra("isUseDiningCar", false);
        isUseRpt = intent.getBooleanExtra("isUseRedPacket", false);
        isUseAddr = intent.getBooleanExtra("isUseAddress", false);
        isUseDevTime = intent.getBooleanExtra("useDeliveryTime", false);
        isUseAptTime = intent.getBooleanExtra("useAppointmentTime", false);
        hasGetTime = intent.getBooleanExtra("usegettime", false);
        if (hasGetTime) {
            // The list is read only when the pickup time feature is on; otherwise getTimeList
            // stays null and its row is hidden.
            getTimeList = intent.getParcelableArrayListExtra("gettimg");
        }

        if (isUseDevTime) {
            deliveryTimes = intent.getParcelableArrayListExtra("DeliveryTime");
        }
        // Read whether or not a flag is set; a null or empty list hides the radio group in
        // setDeliveryType.
        deliveryTypes = intent.getParcelableArrayListExtra("DeliveryType");

        dm = intent.getStringExtra("deliveryMoney");
        initView();
        // Created empty here and filled in onStart only while empty, so returning from a picker
        // does not add the goods twice.
        goods = new ArrayList<>();
        setDismissClickListener(this);
    }

    private void initView() {
        // Header and footer are inflated without a parent and attached to the list, so they scroll
        // together with the goods rows.
        View header = LayoutInflater.from(this).inflate(R.layout.header_order_confirm, null);
        View footer = LayoutInflater.from(this).inflate(R.layout.footer_fresh_order_confirm, null);
        // rlPs and rlAddress must be assigned before setAddress runs, because it toggles which of
        // the two is visible.
        rlPs = (RelativeLayout) header.findViewById(R.id.rl_ps);
        rlPs.setOnClickListener(this);
        rlAddress = (RelativeLayout) header.findViewById(R.id.address_rel);
        rlAddress.setOnClickListener(this);
        phoneView = (TextView) header.findViewById(R.id.tv_phone_number);
        name = (TextView) header.findViewById(R.id.tv_name);
        address = (TextView) header.findViewById(R.id.tv_address);
        if (isUseAddr)
            setAddress();

        deliveryTypesView = (RadioGroup) header.findViewById(R.id.radio_group);
        setDeliveryType();

        timeView = (RelativeLayout) header.findViewById(R.id.time_rel);
        deliveryView = (TextView) header.findViewById(R.id.tv_time_goods);
        setDiliveryTime();


        RelativeLayout phoneAloneRl = (RelativeLayout) header.findViewById(R.id.phone_rel);
        phoneAloneView = (TextView) header.findViewById(R.id.tv_phone_alone);
        setPhoneAloneView(phoneAloneRl);


        RelativeLayout aptView = (RelativeLayout) header.findViewById(R.id.apt_time_rel);
        TextView tvApt = (TextView) header.findViewById(R.id.tv_apt_time);
        setAppointTime(aptView, tvApt);

        RelativeLayout redPacketRl = (RelativeLayout) header.findViewById(R.id.coupon_rel);
        rptView = (TextView) header.findViewById(R.id.tv_coupon_goods);
        setRptView(redPacketRl);

        RelativeLayout deliveryMoneyView = (RelativeLayout) header.findViewById(R.id.delivery_view);
        TextView deliveryMoney = (TextView) header.findViewById(R.id.tv_delivery_money);
        setDeliveryMoney(deliveryMoneyView, deliveryMoney);

        getTimeView = (RelativeLayout) header.findViewById(R.id.gettime_rel);
        getTimeText = (TextView) header.findViewById(R.id.tv_gettime);
        setGetTime();


        RelativeLayout layout = (RelativeLayout) footer.findViewById(R.id.prl_rpt_privilege);
        tvPrivilege = (TextView) footer.findViewById(R.id.tv_privilege);
        totalView = (TextView) footer.findViewById(R.id.tv_total);
        reduceView = (TextView) footer.findViewById(R.id.tv_reduced);
        etRemark = (EditText) footer.findViewById(R.id.et_remark);
        // This label is found in the header even though it sits among the footer lookups; a
        // missing extra shows an empty string.
        TextView submitShow = (TextView) header.findViewById(R.id.tv_sale_message);
        String show = getIntent().getStringExtra("submit_show");
        if (show == null) {
            show = "";
        }
        submitShow.setText(show);
        submitOrder = (Button) footer.findViewById(R.id.submit_order);
        submitOrder.setOnClickListener(this);

        // The header and footer are added here, before onStart sets the adapter, which older
        // Android versions require.
        listView = (ListView) findViewById(R.id.order_list_view);
        listView.addHeaderView(header);
        listView.addFooterView(footer);
    }

    /**
     * With the appointment feature on, tapping the row opens a date-only picker that stores the
     * date as zero-padded year-month-day text; otherwise the row is hidden and appointmentTime
     * stays null.
     */
    private void setAppointTime(RelativeLayout aptView, final TextView tvApt) {
        if (isUseAptTime) {
            final TimePickerView pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
            pvTime.setCyclic(false);
            pvTime.setCancelable(true);
            pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    String datestr = format.format(date);
                    tvApt.setText(datestr);
                    appointmentTime = datestr;
                }
            });
            aptView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pvTime.show();
                }
            });
        } else
            aptView.setVisibility(View.GONE);
    }

    //领取时间
    private void setGetTime() {
        if (hasGetTime) {
            getTimeView.setOnClickListener(this);
        } else {
            getTimeView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the address block from the saved common address. If the name, detail or phone is
     * empty, it shows the "choose address" row (rlPs) instead.
     */
    private void setAddress() {

        try {
            // Initialises AppSetting with this context before the static reads below.
            AppSetting.getInstance(this);
            String addressCom = (String) AppSetting.getValueFromAppSetting("CommonAddress");
            String addressDetail = (String) AppSetting.getValueFromAppSetting("CommonAddressDetail");
            String phone = (String) AppSetting.getValueFromAppSetting("COMMONPHONE");
            String nickName = (String) AppSetting.getValueFromAppSetting("COMMONNAME");
            // If the stored value is null, unboxing it throws NullPointerException, and a value of
            // another type throws ClassCastException; both land in the catch below and show the
            // choose-address row.
            addressComID = (Integer) AppSetting.getValueFromAppSetting("CommonAddressID");

            // The main address part (addressCom) is not checked, so it may be empty while the
            // block still shows.
            if (TextUtils.isEmpty(nickName) || TextUtils.isEmpty(addressDetail) || TextUtils.isEmpty(phone)) {
                rlPs.setVisibility(View.VISIBLE);
                rlAddress.setVisibility(View.GONE);
            } else {
                userAddress = new UserAddress();
                userAddress.setPhone(phone);
                userAddress.setAddressDetaile(addressDetail);
                userAddress.setAddressMain(addressCom);
                userAddress.setName(nickName);
                userAddress.setID(addressComID);
                address.setText(addressCom + addressDetail);
                name.setText(nickName);
                phoneView.setText(phone);
                // With an address in use, the order phone number is the address's phone.
                phoneNum = phone;

                rlPs.setVisibility(View.GONE);
                rlAddress.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            rlPs.setVisibility(View.VISIBLE);
            rlAddress.setVisibility(View.GONE);
        }

    }

    //配送方式
    private void setDeliveryType() {
        // Each radio button's ID is its index in deliveryTypes, and saveData relies on that to map
        // the checked ID back to a type. The first button starts checked, so a visible group
        // always has a selection.
        if (deliveryTypes != null && deliveryTypes.size() > 0) {
            int size = deliveryTypes.size();
            for (int i = 0; i < size; i++) {
                RadioButton radioButton = new RadioButton(this);
                radioButton.setText(deliveryTypes.get(i).getDeliveryTypeName());
                radioButton.setId(i);
                if (i == 0) {
                    radioButton.setChecked(true);
                }
                deliveryTypesView.addView(radioButton);
            }
        } else {
            deliveryTypesView.setVisibility(View.GONE);
        }
    }

    //配送时间
    private void setDiliveryTime() {
        // With delivery time on, tapping the row opens the time popup through onClick.
        if (isUseDevTime) {
            timeView.setOnClickListener(this);
        } else {
            timeView.setVisibility(View.GONE);
        }
    }

    /**
     * With an address in use, the phone comes from it and this row is hidden. Otherwise the phone
     * is the saved "PHONE" setting, and tapping the row opens showInputDialog to change it.
     */
    private void setPhoneAloneView(RelativeLayout phoneAloneRl) {
        if (isUseAddr) {
            phoneAloneRl.setVisibility(View.GONE);
        } else {

            phoneNum = (String) AppSetting.getValueFromAppSetting("PHONE");
            phoneAloneView.setText(phoneNum);
            phoneAloneRl.setOnClickListener(this);
        }
    }

    private void setRptView(RelativeLayout redPacketRl) {
        if (isUseRpt) {
            redPacketRl.setOnClickListener(this);
        } else {
            redPacketRl.setVisibility(View.GONE);
        }
    }

    /**
     * The fee row shows only when dm has text; its amount is added to sum in refreshSum.
     */
    private void setDeliveryMoney(RelativeLayout deliveryMoneyView, TextView deliveryMoney) {
        if (TextUtils.isEmpty(dm)) {
            deliveryMoneyView.setVisibility(View.GONE);
        } else {
            deliveryMoney.setText("￥" + dm);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The goods arrive as a Parcelable list extra and are copied into goods on the first start
        // only; the adapter is rebuilt on every start.
        ArrayList<GoodDetail> temp = getIntent().getParcelableArrayListExtra("buy_goods");
        if (goods.size() == 0) {
            goods.addAll(temp);
            for (GoodDetail g : goods) {
                buyNum += g.getBuyNum();
            }
            refreshSum();
        }

        orderAdapter = new OrderAdapter(goods, this);
        listView.setAdapter(orderAdapter);

        // Runs only once, because getMaxRpt clears isFirstLoad, and only when red packets are
        // enabled.
        if (isFirstLoad && isUseRpt) {
            getMaxRpt();
        }
    }

    /**
     * Recomputes sum from unit price × quantity. Example: 12.5×2 + 3×1 = 28; a packet of 5 gives
     * 23; dm "2" gives 25. If the packet is larger than the goods total (goods 4, packet 5 → −1),
     * the total is floored to 0.01 before the fee is added.
     */
    private void refreshSum() {
        sum = 0.00f;
        for (GoodDetail temp : goods) {
            sum += temp.getCGRUnitPrice() * temp.getBuyNum();//总价
            buyNum += temp.getBuyNum();
        }
        if (redPacket != null) {
            sum -= Float.parseFloat(redPacket.getRptfu_Money());
            if (sum <= 0.00f)
                sum = 0.01f;
        }

        //加运费
        if (!TextUtils.isEmpty(dm))
            sum += Float.parseFloat(dm);


        // Rounds to cents by scaling. Example: 25.004 × 100 = 2500.4, which rounds to 2500,
        // divided by 100 gives 25.0. The label shows the float's default text, such as "￥25.0".
        sum = Math.round(sum * 100) / 100f;
        totalView.setText("￥" + sum);
    }

    /**
     * Runs when an alert of the given type is dismissed. Only type 2, used after a successful
     * submit, acts here, and it needs outTradeNo and listPayTYpe to have been set by saveData.
     */
    @Override
    public void dismiss(int type) {
        if (type == REQUEST_CODE) {
            // With no pay types returned, it goes straight to the order flow screen, reusing this
            // screen's intent (with its extras) plus the new order number, and closes.
            if (listPayTYpe == null || listPayTYpe.size() == 0) {
                Intent intent = getIntent();
                intent.setClass(this, MyOrderFlowActivity.class);
                intent.putExtra("Boid", outTradeNo);
                intent.putExtra("GetOrderType", "A");
                startActivity(intent);
                finish();
            } else {
                // Otherwise it opens PayActivity with the total, order number, content and pay
                // types, and waits for PAY_REQUEST_CODE.
                Intent intent = new Intent();
                intent.putExtra("buy_sum", sum);
                intent.putExtra("OutTradeNo", outTradeNo);
                intent.putExtra("OrderContent", orderContent);
                intent.putExtra("Type", businessType);
                intent.putExtra("businessId", businessId);
                intent.putStringArrayListExtra("PAYORDER", listPayTYpe);
                intent.putExtra("PayType", "002");
                intent.setClass(this, PayActivity.class);
                startActivityForResult(intent, PAY_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int tag = v.getId();
        switch (tag) {
            case R.id.submit_order:
                // The checks run in this order, and the first failing one shows an alert and stops
                // the submit.
                if (sum == 0.00) {
                    showAlert("商品下架或限购", 1);
                    return;
                } else {
                    if (isUseAddr && userAddress == null) {
                        showAlert("请选择地址", 1);
                        return;
                    }
                }

                if (TextUtils.isEmpty(phoneNum)) {
                    showAlert("请填写手机号", 1);
                    return;
                }

                if (isUseDevTime && deliveryID.equals("-1")) {
                    showAlert("请选择配送时间", 1);
                    return;
                }
                //需要领取时间
                if (hasGetTime && getTimeID.equals("-1")) {
                    showAlert("请选择领取时间", 1);
                    return;
                }

                if (isUseAptTime && appointmentTime == null) {
                    showAlert("请选择预约时间", 1);
                    return;
                }

                // Once an order number exists, another tap shows the success alert again, which
                // leads to payment, instead of submitting a second order.
                if (outTradeNo != null && !"".equals(outTradeNo)) {
                    showAlert("提交成功", 2);
                    return;
                }

                // An empty list is needed because Gson turns null into the text "null", and new
                // JSONArray("null") in saveData would throw.
                if (couponInfos == null) {
                    couponInfos = new ArrayList<>();
                }
                saveData(couponInfos);
                break;
            //选择地址
            case R.id.rl_ps:
            case R.id.address_rel:
                // Opens the address list in choose mode; the pick comes back as request code 111.
                Intent intent1 = new Intent(this, MyAddressActivity.class);
                intent1.putExtra("choose_type", true);
                startActivityForResult(intent1, 111);
                break;
            case R.id.time_rel:
                showPopTime(timeView, VIEW_TYPE_DELIVERYTIME);
                break;
            case R.id.coupon_rel:
                // Each goods ID string is parsed to Integer to build the exclusive-goods list for
                // the packet picker.
                ArrayList<Integer> goodsIds = new ArrayList<>();
                for (GoodDetail goodDetail : goods) {
                    goodsIds.add(Integer.valueOf(goodDetail.getCGRG_ID()));
                }

                Intent intent = new Intent();
                intent.setClass(this, UsePacketActivity.class);
                intent.putExtra("Business_Type", businessType);
                // The picker gets the total before the current packet, made by adding its amount
                // back to sum, so its conditions are checked against the undiscounted price.
                intent.putExtra("condition_money", redPacket == null ? sum : sum + Float.parseFloat(redPacket.getRptfu_Money()));
                intent.putExtra("Exclusive_GoodsID", goodsIds);
                startActivityForResult(intent, 333);
                break;
            case R.id.phone_rel:
                showInputDialog();
                break;
            //领取时间
            case R.id.gettime_rel:
                showPopTime(getTimeView, VIEW_TYPE_GETTIME);
                break;
        }
    }

    /**
     * Builds and posts the order. The callback stores the order number and pay types on success,
     * and the submit button is re-enabled on every result and error branch.
     */
    private void saveData(ArrayList<CouponInfo> couponInfos) {

        // Recomputed first so the order content and money fields below use the current total.
        refreshSum();

        JsonCallBack jsonCallBack = new JsonCallBack() {

            @Override
            public void onStart() {

                // Disabled while the request is in flight, so repeated taps cannot send duplicate
                // submits.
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
                            outTradeNo = jsonObject.getString("OutTradeNo");
                            Gson gson = new Gson();
                            Type listType = new TypeToken<LinkedList<String>>() {
                            }.getType();
                            // ListPayType arrives as a JSON string of a string list; it is stored
                            // before the alert because dismiss reads it.
                            LinkedList<String> linkedList = gson.fromJson(jsonObject.getString("ListPayType"), listType);
                            listPayTYpe = new ArrayList<>(linkedList);
                            // The alert is skipped when the activity is finishing, so no dialog
                            // opens on a closing window.
                            if (ConfirmDinOrderActivity.this != null && !ConfirmDinOrderActivity.this.isFinishing()) {
                                showAlert("提交成功", 2);
                            }

                            submitOrder.setEnabled(true);
                        } else {
                            if (ConfirmDinOrderActivity.this != null && !ConfirmDinOrderActivity.this.isFinishing()) {
                                showAlert(jsonObject.getString("ResultMsg"), 1);
                            }
                            submitOrder.setEnabled(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        submitOrder.setEnabled(true);
                    }
                } else {

                    showAlert("服务器端出现异常", 1);
                    submitOrder.setEnabled(true);
                }
            }

            @Override
            public void onError(Exception e) {
                submitOrder.setEnabled(true);
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long count, long current) {

            }
        };


        // A line with a buy count is always sent. A line with zero count is sent only if it is on
        // shelf ("Y") and either has no limit or its Number fits the rest of the limit. Example:
        // limit 10, sold 8 leaves 2, so Number 3 is skipped and Number 2 is sent as the quantity.
        List<SaveGoodsDetail> list = new ArrayList<>();
        StringBuffer content = new StringBuffer();
        for (GoodDetail goodDetail : goods) {
            if (goodDetail.getBuyNum() == 0) {
                if ("Y".equals(goodDetail.getCGRShelves())) {
                    if (goodDetail.getLimitNums() != null &&
                            (Integer.valueOf(goodDetail.getNumber())
                                    > (Integer.valueOf(goodDetail.getLimitNums()) - Integer.valueOf(goodDetail.getSoldNum())))) {
                        continue;
                    }
                } else {
                    continue;
                }
            }
            content.append(goodDetail.getGoodsName()).append(":").append(goodDetail.getBuyNum() == 0 ? goodDetail.getNumber() : goodDetail.getBuyNum()).append(",");
            SaveGoodsDetail saveGoodsDetail = new SaveGoodsDetail();
            saveGoodsDetail.setGoodID(goodDetail.getCGRG_ID());
            saveGoodsDetail.setGoodName(goodDetail.getGoodsName());
            saveGoodsDetail.setGoodNum(String.valueOf(goodDetail.getBuyNum() == 0 ? goodDetail.getNumber() : goodDetail.getBuyNum()));
            saveGoodsDetail.setGoodType(goodDetail.getType());
            saveGoodsDetail.setCGRT_ID(goodDetail.getT_ID());
            saveGoodsDetail.setGoodUnitPrice(goodDetail.getCGRUnitPrice());
            list.add(saveGoodsDetail);
        }
        // The content reads like "name:qty,name:qty,总价:25.0元" and is also passed to PayActivity.
        content.append("总价:");
        content.append(sum);
        content.append("元");

        orderContent = content.toString();

        Gson gson = new Gson();
        String listCoupons = gson.toJson(couponInfos);
        String listGoods = gson.toJson(list);

        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_ORDER_SUBMIT,
                new ApiParams());

        JSONObject jsonObject = new JSONObject();

        // Stays empty when the group is hidden; otherwise the checked ID is the list index set in
        // setDeliveryType.
        String deliveryTypeID = "";
        if (deliveryTypesView.getVisibility() == View.VISIBLE) {
            int radioButtonId = deliveryTypesView.getCheckedRadioButtonId();
            deliveryTypeID = deliveryTypes.get(radioButtonId).getDeliveryTypeID();
        }


        try {
            jsonObject.put("TELEPHONE", phoneNum);
            jsonObject.put("CONTENT", orderContent);
            jsonObject.put("Lists", new JSONArray(listGoods));
            jsonObject.put("ListCoupons", new JSONArray(listCoupons));
            // Sent empty; the server's reply supplies the real order number.
            jsonObject.put("OutTradeNo", "");
            jsonObject.put("BusinessID", businessId);
            jsonObject.put("DiningCarID", carId == null ? "" : carId);

            // DeliveryID and GetTheTime are sent only when their feature is on, and then they are
            // already chosen because onClick checked them.
            if (isUseDevTime)
                jsonObject.put("DeliveryID", deliveryID);

            jsonObject.put("DeliveryMoney", dm);
            if (hasGetTime)
                jsonObject.put("GetTheTime", getTimeID);

            jsonObject.put("DeliveryTypeID", deliveryTypeID);
            // org.json's put with a null value removes the key, so SubscribeDate is left out when
            // no appointment was picked.
            jsonObject.put("SubscribeDate", appointmentTime);

            //other params
            jsonObject.put("Address", "");
            // userAddress is non-null here when isUseAddr is set, because submit requires an
            // address first.
            jsonObject.put("AddressCom", isUseAddr ? userAddress.getAddressMain() : "");
            jsonObject.put("AddressDetail", isUseAddr ? userAddress.getAddressDetaile() : "");
            jsonObject.put("UserName", isUseAddr ? userAddress.getName() : "");
            // Stays 0 if no saved or picked address ever set it.
            jsonObject.put("UserCommonlyAddrID", addressComID);

            // OrderMoney is the total before the packet and ShouldMoney is the total due. Example:
            // sum 23 with a packet of 5 sends "28.0" and "23.0". If sum was floored to 0.01,
            // OrderMoney becomes 5.01.
            jsonObject.put("OrderMoney", String.valueOf(redPacket == null ? sum : sum + (Float.parseFloat(redPacket.getRptfu_Money()))));
            jsonObject.put("ShouldMoney", String.valueOf(sum));
            // Sends an empty string without a packet, or the packet ID parsed as a number.
            jsonObject.put("Rptfu_ID", redPacket == null ? "" : Integer.valueOf(redPacket.getRptfu_ID()));

            String remark = etRemark.getText().toString();
            jsonObject.put("REMARK", remark);

            httpTools.sendJsonRequest(requestInfo, jsonObject, jsonCallBack);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Lists the names of delivery times or pickup times in a full-width popup. Because the list
     * has a header at position 0, the item at position p maps to entry p−1.
     */
    private void showPopTime(View parent, final int viewType) {
        List<String> times = new ArrayList<>();
        if (viewType == VIEW_TYPE_DELIVERYTIME) {
            for (GoodsResult.DeliveryTime time : deliveryTimes) {
                times.add(time.getDeliveryTimeName());
            }
        } else if (viewType == VIEW_TYPE_GETTIME) {
            for (GoodsResult.GettingTime time : getTimeList) {
                times.add(time.getGetTheTimeName());
            }
        }


        View popupView = LayoutInflater.from(this).inflate(R.layout.time_popwindow, null);
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_pop_time_header, null);
        ListView listView = (ListView) popupView.findViewById(R.id.list_pop_window);
        listView.addHeaderView(headerView);

        FreshPopTimeAdapter adapter = new FreshPopTimeAdapter(this, times);
        listView.setAdapter(adapter);

        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

        // A non-null background drawable is set so that outside touches and the back key can
        // dismiss the popup on older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // With NO_GRAVITY at 0,0 the popup is placed at the window's top-left; parent only
        // supplies the window to attach to.
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);

        // Tapping the popup's root or its header closes it without changing the selection.
        popupView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the list header
                if (viewType == VIEW_TYPE_DELIVERYTIME) {
                    // The shown name and the stored ID are updated together, so what submit sends
                    // matches what is displayed.
                    deliveryView.setText(deliveryTimes.get(position - 1).getDeliveryTimeName());
                    deliveryID = deliveryTimes.get(position - 1).getDeliveryTimeID();
                } else if (viewType == VIEW_TYPE_GETTIME) {
                    getTimeText.setText(getTimeList.get(position - 1).getGetTheTimeName());
                    getTimeID = getTimeList.get(position - 1).getGetTheTimeID();
                }
                popupWindow.dismiss();
            }
        });


    }


    /**
     * The back arrow returns this screen's intent with PayState 0 and RESULT_OK, then closes.
     */
    @Override
    public void onLeftClick(View view) {
        Intent intent = getIntent();
        intent.putExtra("PayState", 0);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Asks for a numeric entry of 7 to 11 characters. Only a number that passes
     * StringUtil.isMobile replaces phoneNum; otherwise a toast shows and the previous number
     * stays.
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
                        String inputPhone = input.toString();
                        if (StringUtil.isMobile(inputPhone)) {
                            phoneNum = inputPhone;
                            phoneAloneView.setText(phoneNum);
                        } else {
                            showSuperToastText(getString(R.string.error_phone));
                        }
                    }
                }).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only PayState 1 opens the order flow screen and closes this one; any other state, or
        // missing data, leaves the user here.
        if (requestCode == PAY_REQUEST_CODE) {
            int payState = 0;
            if (data != null) {
                payState = data.getIntExtra("PayState", 0);
            }
            if (payState == 1) {
                Intent intent = new Intent(this, MyOrderFlowActivity.class);
                intent.putExtra("Boid", "");
                intent.putExtra("Type", businessType);
                intent.putExtra("businessId", businessId);
                startActivity(intent);
                finish();
            }
            return;
        } else if (requestCode == 111) {
            if (resultCode == RESULT_OK) {
                userAddress = data.getParcelableExtra("result");
                if (userAddress != null) {
                    phoneNum = userAddress.getPhone();
                    phoneView.setText(userAddress.getPhone());
                    name.setText(userAddress.getName());
                    address.setText(userAddress.getAddressMain() + userAddress.getAddressDetaile());
                    addressComID = userAddress.getID();
                    rlPs.setVisibility(View.GONE);
                    rlAddress.setVisibility(View.VISIBLE);
                } else {
                    rlPs.setVisibility(View.VISIBLE);
                    rlAddress.setVisibility(View.GONE);
                }
            }
        } else if (requestCode == 333) {
            // Packet pick: a null result clears the discount, otherwise the chosen packet replaces
            // the current one. refreshSum runs in both cases so the total matches the labels.
            if (resultCode == RESULT_OK) {
                redPacket = data.getParcelableExtra("result_rpt");
                if (redPacket == null) {
                    rptView.setVisibility(View.GONE);
                    reduceView.setVisibility(View.GONE);
                    tvPrivilege.setText("￥0");
                    redPacket = null;
                    refreshSum();
                } else {
                    refreshSum();
                    rptView.setVisibility(View.VISIBLE);
                    rptView.setText("￥" + redPacket.getRptfu_Money() + "红包");
                    reduceView.setVisibility(View.VISIBLE);
                    reduceView.setText("已优惠￥" + redPacket.getRptfu_Money());
                    tvPrivilege.setText("-￥" + redPacket.getRptfu_Money());
                }
            }
        }
    }

    /**
     * Fetches the user's unused red packets for this business type (and dining car, when one is
     * used). It drops packets whose condition money is above the pre-packet total, and packets
     * tied to goods that are not in the cart, then applies the largest remaining amount.
     */
    private void getMaxRpt() {
        // Cleared before the request, so a failed or empty lookup is not retried on later starts.
        isFirstLoad = false;


        final List<Integer> goodsIds = new ArrayList<>();
        for (GoodDetail goodDetail : goods) {
            goodsIds.add(Integer.valueOf(goodDetail.getCGRG_ID()));
        }


        JsonArrayCallBack callback = new JsonArrayCallBack() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(JSONArray jsonArray) {


                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<LinkedList<RedPacket>>() {
                    }.getType();

                    // Gson maps the response array to RedPacket objects; malformed JSON throws
                    // JsonSyntaxException, which is caught below.
                    List<RedPacket> tempRpt = gson.fromJson(jsonArray.toString(), listType);

                    if (tempRpt != null && tempRpt.size() != 0) {
                        // Removing an entry and then decrementing i keeps the index on the entry
                        // that moved into the removed slot.
                        for (int i = 0; i < tempRpt.size(); i++) {
                            // Example: with a total of 28, a packet needing 30 is dropped; one
                            // needing 20 but tied to goods 7 while the cart holds 3 and 5 is
                            // dropped; one with exclusive ID 0 is kept.
                            if (tempRpt.get(i).getRpt_Conditions_Money() > (redPacket == null ? sum : sum + (Float.parseFloat(redPacket.getRptfu_Money())))) {
                                tempRpt.remove(i);
                                i--;
                            } else {
                                int goodsId = tempRpt.get(i).getRptm_Exclusive_GoodsID();
                                if (goodsId != 0) {
                                    if (!goodsIds.contains(goodsId)) {
                                        tempRpt.remove(i);
                                        i--;
                                    }
                                }
                            }
                        }


                        // Starts from the first remaining packet and keeps the strictly larger
                        // amount, so on a tie the earlier one wins. If every packet was filtered
                        // out, get(0) throws IndexOutOfBoundsException, which is caught, and the
                        // labels stay as they were.
                        redPacket = tempRpt.get(0);
                        for (RedPacket rpt : tempRpt) {
                            if (Float.parseFloat(redPacket.getRptfu_Money()) < Float.parseFloat(rpt.getRptfu_Money())) {
                                redPacket = rpt;
                            }
                        }
                        refreshSum();
                        rptView.setVisibility(View.VISIBLE);
                        rptView.setText("￥" + redPacket.getRptfu_Money() + "红包");
                        reduceView.setVisibility(View.VISIBLE);
                        reduceView.setText("已优惠￥" + redPacket.getRptfu_Money());
                        tvPrivilege.setText("-￥" + redPacket.getRptfu_Money());
                    } else {
                        rptView.setVisibility(View.GONE);
                        reduceView.setVisibility(View.GONE);
                        tvPrivilege.setText("￥0");
                        redPacket = null;
                        refreshSum();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long count, long current) {

            }
        };
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_GET_RED_PACKET, null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Type", "");
            // "DontUse" together with NUM 0 selects the unused packets; DiningCarID is sent only
            // when the dining car flag is set.
            jsonObject.put("Rptfu_Type", "DontUse");
            jsonObject.put("NUM", 0);
            jsonObject.put("BusinessType", businessType);
            jsonObject.put("DiningCarID", isUseCar ? carId : "");
            httpTools.sendJsonArrayRequest(requestInfo, jsonObject, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
