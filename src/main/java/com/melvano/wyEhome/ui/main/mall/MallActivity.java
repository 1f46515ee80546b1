/*
 * Shows an order confirmation screen for goods passed in as JSON under the "mall" intent extra.
 * onCreate parses them into an OrderMall, lists them between a header holding receiver details and
 * a footer holding a remark field and red packet row, then fills in the saved address and asks the
 * server for red packets. The red packet reply, the address and packet pickers (request codes 111
 * and 333) and quantity changes from MallAdapter each recompute the shared total sum against the
 * chosen bestRedPacket. submitOrder posts the order and keeps the reply in jsonResult. A success
 * alert then reaches dismiss, which opens PayActivity with the payment types the server returned.
 */
package com.melvano.wyEhome.ui.main.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.ext.JsonArrayCallBack;
import com.android.volley.ext.JsonCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.adapter.mall.MallAdapter;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.mall.Mall;
import com.melvano.wyEhome.entity.mall.OrderMall;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.ui.common.PayActivity;
import com.melvano.wyEhome.ui.main.profile.address.MyAddressActivity;
import com.melvano.wyEhome.ui.main.profile.address.UserAddress;
import com.melvano.wyEhome.ui.main.redpacket.RedPacket;
import com.melvano.wyEhome.ui.main.redpacket.UsePacketActivity;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城确认订单页
 */
public class MallActivity extends BaseActivity implements MallAdapter.MallInterface, BaseActivity.DismissClickListener {
    private static final String TAG = "MallActivity";
    /**
     * Same key string that onActivityResult reads the chosen UserAddress under.
     */
    public static final String ADDRESS_OBJ = "result";
    private static final int PAY_REQUEST_CODE = 3;

    private ListView listView;
    private MallAdapter mallAdapter;
    private TextView totalView, packageView;
    private TextView phoneView, nickView, addressView, setCommonAddress;
    private EditText leaveMessageView;
    private Button submitButton;
    HttpTools httpTools;

    private String addressCom;   //地址
    private String addressDetail; //详细地址
    private String phone; //手机
    private String nickName;  //姓名
    /**
     * -1 when no common address id is stored; sent as UserCommonlyAddrID on submit.
     */
    private int addressComID; //地址ID
    OrderMall orderMall;
    /**
     * Reply of the last order submit; dismiss reads OutTradeNo and ListPayType from it.
     */
    private JSONObject jsonResult;

    private PercentRelativeLayout recevieRl;
    private RelativeLayout rptView;
    /**
     * Packet currently deducted from the total, or null for no discount; submitOrder then sends
     * Rptfu_ID -1 and Rptfu_Money 0.
     */
    private RedPacket bestRedPacket;
    /**
     * Every packet the server returned; its size is shown as the packet count when no packet is
     * applied.
     */
    List<RedPacket> tempRpt;
    /**
     * Displayed total after any packet discount, rounded to two decimals and floored at 0.01 when
     * a discount exceeds it; dismiss passes it to PayActivity as buy_sum.
     */
    private float sum;      //总价


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall);
        topbar.setOnActionTopBarClick(this);
        topbar.setIsLeftVisable(true);
        topbar.getTitleView().setText("确认订单");

        // JSON of the order to confirm; it must match the OrderMall fields for Gson to fill them.
        String buyGood = getIntent().getStringExtra("mall");

        listView = (ListView) findViewById(R.id.mall_listview);
        totalView = (TextView) findViewById(R.id.total_price);
        submitButton = (Button) findViewById(R.id.tv_confirm);

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View headerView = layoutInflater.inflate(R.layout.header_mall, null);
        // Header and footer are added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);
        nickView = (TextView) headerView.findViewById(R.id.tv_name);
        phoneView = (TextView) headerView.findViewById(R.id.tv_phone);
        addressView = (TextView) headerView.findViewById(R.id.tv_address);
        setCommonAddress = (TextView) headerView.findViewById(R.id.choose_address);
        recevieRl = (PercentRelativeLayout) headerView.findViewById(R.id.common_rl);

        View footerView = layoutInflater.inflate(R.layout.foot_mall, null);
        leaveMessageView = (EditText) footerView.findViewById(R.id.et_leave_message);
        rptView = (RelativeLayout) footerView.findViewById(R.id.package_rl);
        packageView = (TextView) footerView.findViewById(R.id.tv_package_num);
        setDismissClickListener(this);
        listView.addFooterView(footerView);

        //此处的JSON的反序列化要和个人的Bean一一对应
        Gson gson = new Gson();
        orderMall = gson.fromJson(buyGood, OrderMall.class);
        // With no order or no goods list no adapter is set, so the list shows only header and
        // footer.
        if (orderMall != null && orderMall.getListGood() != null) {
            mallAdapter = new MallAdapter(orderMall.getListGood(), this);
            mallAdapter.setMallInterface(this);
            listView.setAdapter(mallAdapter);
        }
        //回填收货人信息和地址信息
        setAddress();
        // The dialog cannot be cancelled, so it stays up until the submit callbacks or dismiss close it.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText(
                getString(R.string.LOADING));
        pDialog.setCancelable(false);
        // Must exist before getMaxRpt, which sends its request through it.
        httpTools = new HttpTools(this);

        //请求最大红包
        getMaxRpt();
    }

    /**
     * Routes taps: the three address views open the address chooser under request 111, the packet
     * row opens the packet chooser under 333, and the confirm button submits.
     */
    public void onClick(View view) {
        int vId = view.getId();
        switch (vId) {
            case R.id.choose_fr:
            case R.id.choose_address:
            case R.id.common_rl: {
                Intent intent = new Intent(MallActivity.this, MyAddressActivity.class);
                // Opens the address screen in choose mode; its pick comes back through
                // onActivityResult.
                intent.putExtra("choose_type", true);
                startActivityForResult(intent, 111);
            }
            break;
            case R.id.package_rl:
                Intent intent2 = new Intent(MallActivity.this, UsePacketActivity.class);
                // Same business type "018" that getMaxRpt sends, so the chooser offers packets for
                // this kind of order.
                intent2.putExtra("Business_Type", "018");
                startActivityForResult(intent2, 333);
                break;

            case R.id.tv_confirm:
                submitOrder(view);
                break;
            default:
                break;
        }
    }

    /**
     * Loads the saved common receiver from AppSetting and shows the receiver block only when
     * address, detail, phone and name are all non-empty; otherwise it shows the choose-address
     * prompt. submitOrder treats the block's visibility as the sign that a receiver is set.
     */
    private void setAddress() {
        AppSetting.getInstance(this);
        addressCom = (String) AppSetting.getValueFromAppSetting("CommonAddress");
        addressDetail = (String) AppSetting.getValueFromAppSetting("CommonAddressDetail");
        phone = (String) AppSetting.getValueFromAppSetting("COMMONPHONE");
        nickName = (String) AppSetting.getValueFromAppSetting("COMMONNAME");
        // A missing id becomes -1; a stored value must be an Integer for the cast.
        addressComID = (AppSetting.getValueFromAppSetting("CommonAddressID") == null) ? -1 : (Integer) AppSetting.getValueFromAppSetting("CommonAddressID");

        if (TextUtils.isEmpty(addressCom) || TextUtils.isEmpty(addressDetail) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(nickName)) {
            setCommonAddress.setVisibility(View.VISIBLE);
            recevieRl.setVisibility(View.GONE);
        } else {
            setCommonAddress.setVisibility(View.GONE);
            recevieRl.setVisibility(View.VISIBLE);
            addressView.setText(addressCom + addressDetail);
            nickView.setText("收货人:" + nickName);
            phoneView.setText(phone);
        }
    }


    /**
     * 订单总价
     *
     * @param orderMall 订单信息
     * @return 总价
     */
    private float calTotal(@NonNull OrderMall orderMall) {
        // Adds Buy_Price times Number over every good, e.g. two at 9.9 plus one at 5 gives 24.8;
        // an empty list gives 0. No packet is taken off here.
        float sum = 0;
        List<Mall> listGood = orderMall.getListGood();
        for (Mall mall : listGood) {
            sum += mall.getBuy_Price() * mall.getNumber();
        }
        return sum;
    }


    /**
     * 获取最大红包
     */
    private void getMaxRpt() {
        // Picks the best packet from the server list and sets the total. Only packets of type "DJ"
        // count. One tied to a LevelOne_Num applies only if some good in the order has the same
        // value; one without it always applies. The largest Rptfu_Money wins, and on a tie the
        // earlier one stays.
        JsonArrayCallBack orderMallRptREquestCallBack = new JsonArrayCallBack() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onResult(JSONArray jsonArray) {
                Gson gson = new Gson();
                Type listType = new TypeToken<LinkedList<RedPacket>>() {
                }.getType();
                tempRpt = gson.fromJson(jsonArray.toString(),
                        listType);
                // A null or empty reply leaves no packet, shows "0张" and the plain total.
                if (tempRpt != null && tempRpt.size() != 0) {
                    //拿到最合适的红包,先判断有没使用条件，再比较提供的优惠，提供优惠多的最佳。
                    float bestmoney = 0;
                    for (RedPacket redPacket : tempRpt) {
                        if (TextUtils.equals(redPacket.getRpt_Type(), "DJ")) {
                            if (redPacket.getLevelOne_Num() != null) {
                                List<Mall> listGood = orderMall.getListGood();
                                for (Mall mall : listGood) {
                                    // Example: packets DJ 5 with no level and DJ 8 with level "A",
                                    // and no good in level "A": only the first applies, so 5 is
                                    // deducted.
                                    if (TextUtils.equals(mall.getLevelOne_Num(), redPacket.getLevelOne_Num()) && (Float.valueOf(redPacket.getRptfu_Money()) > bestmoney)) {
                                        bestRedPacket = redPacket;
                                        bestmoney = Float.valueOf(redPacket.getRptfu_Money());
                                    }
                                }
                            } else {
                                if (Float.valueOf(redPacket.getRptfu_Money()) > bestmoney) {
                                    bestRedPacket = redPacket;
                                    bestmoney = Float.valueOf(redPacket.getRptfu_Money());
                                }
                            }
                        }
                    }

                    if (bestRedPacket != null) {
                        rptView.setVisibility(View.VISIBLE);
                        packageView.setText("-￥" + bestRedPacket.getRptfu_Money());
                        // Total 3 and packet 5 give -2, which becomes 0.01 on the next line.
                        sum = calTotal(orderMall) - Float.valueOf(bestRedPacket.getRptfu_Money());
                        sum = (sum < 0) ? 0.01f : sum;
                        // Rounds to two decimals: 12.346 becomes 1234.6, rounds to 1235, and
                        // divides back to 12.35.
                        sum = Math.round(sum * 100) / 100f;
                        totalView.setText("￥" + sum);
                    } else {
                        rptView.setVisibility(View.GONE);
                        sum = calTotal(orderMall);
                        sum = Math.round(sum * 100) / 100f;
                        totalView.setText("￥" + sum);
                    }

                } else {
                    //没红包。
                    bestRedPacket = null;
                    packageView.setText("0张");
                    sum = calTotal(orderMall);
                    sum = Math.round(sum * 100) / 100f;
                    totalView.setText("￥" + sum);
                }
            }

            @Override
            public void onLoading(long count, long current) {

            }

            @Override
            public void onError(Exception e) {
                // On a failed request the undiscounted total is shown and bestRedPacket is left as
                // it is.
                sum = calTotal(orderMall);
                sum = Math.round(sum * 100) / 100f;
                totalView.setText("￥" + sum);
            }

            @Override
            public void onCancelled() {

            }
        };

        RequestInfo rptRequestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_GET_RED_PACKET, null);
        JSONObject rptReqeustMent = new JSONObject();
        try {
            // Fixed filter fields of the packet query; NUM is 0 and DiningCarID empty for this
            // screen.
            rptReqeustMent.put("Type", "");
            rptReqeustMent.put("Rptfu_Type", "DontUse");
            rptReqeustMent.put("NUM", 0);
            rptReqeustMent.put("BusinessType", "018");
            rptReqeustMent.put("DiningCarID", "");

            httpTools.sendJsonArrayRequest(rptRequestInfo, rptReqeustMent, orderMallRptREquestCallBack);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 提交订单
     *
     * @param view 提交控件
     */
    private void submitOrder(final View view) {
        // A hidden receiver block means no receiver was chosen, so nothing is sent.
        if (recevieRl.getVisibility() != View.VISIBLE) {
            showAlert("请设置收货人信息", SweetAlertDialog.ERROR_TYPE);
            return;
        }


        JsonCallBack submitOrder = new JsonCallBack() {
            @Override
            public void onStart() {
                // The button stays disabled while the request runs, which blocks a second submit.
                view.setEnabled(false);
                pDialog.show();
            }

            @Override
            public void onFinish() {
                view.setEnabled(true);
            }

            @Override
            public void onResult(JSONObject sum) {
                Log.d(TAG, "onResult() called with: sum = [" + sum + "]");
                if (sum != null) {
                    jsonResult = sum;
                    try {
                        // On success the progress dialog stays up; dismiss closes it when the
                        // success alert goes away.
                        if (jsonResult.getBoolean("Result")) {
                            showAlert("提交成功", SweetAlertDialog.SUCCESS_TYPE);
                        } else {
                            // The server message is shown twice, as a super toast and as a plain
                            // Toast.
                            showSuperToastText(jsonResult.getString("Message"));
                            Toast.makeText(MallActivity.this, jsonResult.getString("Message"), Toast.LENGTH_LONG).show();
                            pDialog.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        pDialog.dismiss();
                        showAlert("数据解析异常", SweetAlertDialog.ERROR_TYPE);
                    }
                } else {
                    showAlert("服务器端出现异常", SweetAlertDialog.ERROR_TYPE);
                }

            }

            @Override
            public void onLoading(long count, long current) {

            }

            @Override
            public void onError(Exception e) {
                // On error the button is enabled again and the non-cancelable progress dialog is
                // closed here. After a successful result it is closed in dismiss instead.
                view.setEnabled(true);
                pDialog.dismiss();
            }

            @Override
            public void onCancelled() {

            }
        };

        Gson gson = new Gson();
        // Starts from the full Gson form of orderMall, then replaces ListGood with objects
        // carrying only the listed fields and adds receiver, packet and remark fields.
        String json = gson.toJson(orderMall);
        try {
            //在已有Json基础上添加属性
            JSONObject jsonObject = new JSONObject(json);
            List<Mall> listGood = orderMall.getListGood();
            JSONArray array = new JSONArray();
            for (Mall mall : listGood) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("Business_ID", mall.getBusiness_ID());
                map.put("G_ID", mall.getG_ID());
                map.put("Number", mall.getNumber());
                map.put("ParametersAnswer_NumA", mall.getParametersAnswer_NumA());
                map.put("ParametersAnswer_NumAName", mall.getParametersAnswer_NumAName());
                map.put("ParametersAnswer_NumB", mall.getParametersAnswer_NumB());
                map.put("ParametersAnswer_NumBName", mall.getParametersAnswer_NumBName());
                map.put("UnitPrice", mall.getUnitPrice());
                map.put("SpellGroup_Price", mall.getSpellGroup_Price());
                map.put("Buy_Price", mall.getBuy_Price());
                map.put("GoodsName", mall.getGoodsName());
                JSONObject temp = new JSONObject(map);
                array.put(temp);
            }
            jsonObject.put("ListGood", array);
            jsonObject.put("TELEPHONE", phone);
            jsonObject.put("AddressCom", addressCom);
            jsonObject.put("AddressDetail", addressDetail);
            // With no packet, -1 and 0 are sent in place of an id and an amount.
            if (bestRedPacket != null) {
                jsonObject.put("Rptfu_ID", bestRedPacket.getRptfu_ID());
                jsonObject.put("Rptfu_Money", bestRedPacket.getRptfu_Money());
            } else {
                jsonObject.put("Rptfu_ID", -1);
                jsonObject.put("Rptfu_Money", 0);
            }

            jsonObject.put("REMARK", leaveMessageView.getText().toString());
            jsonObject.put("UserName", nickName);
            jsonObject.put("UserCommonlyAddrID", addressComID);
            // The serialized order must hold IsSpellGroup as a boolean, which is then sent as "Y"
            // or "N". Without it, or without SpellGroup_Manager below, a JSONException skips the
            // request.
            boolean spell = jsonObject.getBoolean("IsSpellGroup");
            jsonObject.put("IsSpellGroup", spell ? "Y" : "N");

            // A group-buy leader order also carries the logged-in PHONE value from AppSetting.
            if (TextUtils.equals(jsonObject.getString("SpellGroup_Manager"), "Y")) {
                String phoneNo = (String) AppSetting.getValueFromAppSetting("PHONE");
                jsonObject.put("SpellGroup_Manager_Uid", phoneNo);
            }

            RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_MALL_SAVE_DATA, null);
            httpTools.sendJsonRequest(requestInfo, jsonObject, submitOrder);
        } catch (JSONException e) {
            // On a JSON error no request is sent and the user sees no message.
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (111 == requestCode) {
            if (data != null) {
                // Any non-null reply is taken as a UserAddress under "result", whatever the result
                // code. Its fields replace the ones submitOrder sends.
                UserAddress userAddress = (UserAddress)
                        data.getParcelableExtra("result");
                addressCom = userAddress.getAddressMain();
                addressDetail = userAddress.getAddressDetaile();
                nickName = userAddress.getName();
                phone = userAddress.getPhone();
                addressComID = userAddress.getID();

                // If filling the views throws, the receiver block is hidden again, so submitOrder
                // refuses until another address is chosen.
                try {
                    addressView.setText(addressCom + addressDetail);
                    nickView.setText(nickName);
                    phoneView.setText(phone);
                    recevieRl.setVisibility(View.VISIBLE);
                    setCommonAddress.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    setCommonAddress.setVisibility(View.VISIBLE);
                    recevieRl.setVisibility(View.GONE);
                }
            }
        } else if (333 == requestCode) {
            // Only an OK result changes the packet; if data is null nothing changes.
            if (RESULT_OK == resultCode) {
                boolean used = false;

                if (data != null) {
                    bestRedPacket = data.getParcelableExtra("result_rpt");
                    // Recomputes from the undiscounted total, so the previous packet is not
                    // deducted twice.
                    sum = calTotal(orderMall);
                    if (bestRedPacket != null) {
                        if (bestRedPacket.getLevelOne_Num() != null) {
                            List<Mall> listGood = orderMall.getListGood();
                            for (Mall mall : listGood) {
                                // A packet tied to a LevelOne_Num applies only if some good shares
                                // it; the loop stops at the first match so it is deducted once.
                                // Example: total 20 and packet 25 give 0.01.
                                if (TextUtils.equals(mall.getLevelOne_Num(), bestRedPacket.getLevelOne_Num())) {
                                    sum = sum - Float.valueOf(bestRedPacket.getRptfu_Money());
                                    sum = (sum < 0) ? 0.01f : sum;
                                    used = true;
                                    packageView.setText("-￥" + bestRedPacket.getRptfu_Money());
                                    break;
                                }
                            }
                        } else {
                            sum = sum - Float.valueOf(bestRedPacket.getRptfu_Money());
                            sum = (sum < 0) ? 0.01f : sum;
                            used = true;
                            packageView.setText("-￥" + bestRedPacket.getRptfu_Money());
                        }
                    } else {
                        used = false;
                        packageView.setText(tempRpt!=null?tempRpt.size()+"个红包":"0个红包");
                    }

                    // A packet that does not apply shows its own validity text and the packet
                    // count, and is cleared. The total then stays undiscounted.
                    if (!used) {
                        // 1 is the value of SweetAlertDialog.ERROR_TYPE; the alert shows the
                        // packet's own validity text.
                        if(bestRedPacket!=null)
                        showAlert(bestRedPacket.getShowGoodsValidityMall(), 1);
                        packageView.setText(tempRpt!=null?tempRpt.size()+"个红包":"0个红包");
                        bestRedPacket = null;
                    }
                    sum = Math.round(sum * 100) / 100f;
                    totalView.setText("￥" + String.valueOf(sum));
                }


            }
        }
    }

    /**
     * adapter中回调的方法
     *
     * @param type    增减类型
     * @param itemPos 索引
     * @param buyNum  购买数量
     */
    @Override
    public void addORremove(@MallAdapter.MallType int type, int itemPos, TextView buyNum) {

        // Called by MallAdapter with the tapped item's position in listGood; type 1 adds one, any
        // other value removes one.
        List<Mall> listGood = orderMall.getListGood();
        Mall mall = listGood.get(itemPos);
        // Starts from the total before the change, then adds or subtracts one Buy_Price, e.g. 30
        // plus one item at 10 gives 40.
        sum = calTotal(orderMall);
        if (1 == type) {
            // Adding stops at InventoryNum and shows a stock alert.
            if (mall.getNumber() < mall.getInventoryNum()) {
                mall.setNumber(mall.getNumber() + 1);
                buyNum.setText(String.valueOf(mall.getNumber()));
                sum = sum + mall.getBuy_Price();
            } else {
                showAlert("库存不足", SweetAlertDialog.ERROR_TYPE);
            }
        } else {
            // Removing stops at 1, so a good cannot drop out of the order here.
            if (mall.getNumber() > 1) {
                mall.setNumber(mall.getNumber() - 1);
                buyNum.setText(String.valueOf(mall.getNumber()));
                sum = sum - mall.getBuy_Price();
            }
        }
        // The current packet is deducted again from the new total, e.g. 40 minus 5 gives 35,
        // floored at 0.01.
        if (bestRedPacket!=null) {

            // A packet tied to a LevelOne_Num is deducted only when some item in the order has
            // the same value.
            if (bestRedPacket.getLevelOne_Num() != null) {
                for (Mall good : listGood) {
                    if (TextUtils.equals(good.getLevelOne_Num(), bestRedPacket.getLevelOne_Num())) {
                        sum = sum - Float.valueOf(bestRedPacket.getRptfu_Money());
                        break;
                    }
                }
            } else {
                sum = sum - Float.valueOf(bestRedPacket.getRptfu_Money());
            }
            sum = (sum < 0) ? 0.01f : sum;
        }
        sum = Math.round(sum * 100) / 100f;
        totalView.setText("￥" + String.valueOf(sum));
    }

    @Override
    public void dismiss(int sweetAlertType) {
        // 2 is the value of SweetAlertDialog.SUCCESS_TYPE, so only closing the success alert leads
        // on to payment; error alerts do nothing here.
        if (sweetAlertType == 2) {
            if (jsonResult != null) {
                try {
                    //                支付
                    Gson gson1 = new Gson();
                    Type listType = new TypeToken<LinkedList<String>>() {
                    }.getType();
                    // ListPayType is read as a string holding a JSON array of payment type names.
                    LinkedList<String> temps = gson1.fromJson(jsonResult.getString("ListPayType"),
                            listType);

                    //订单信息
                    StringBuilder orderContent = new StringBuilder();
                    for (int i = 0; i < orderMall.getListGood().size(); i++) {
                        Mall mall = orderMall.getListGood().get(i);
                        // Builds "name X count" joined by commas, e.g. "Tea X2,Cup X1", with no
                        // comma after the last good.
                        orderContent.append(mall.getGoodsName()).append("X").append(mall.getNumber()).append(i == orderMall.getListGood().size() - 1 ? "" : ",");
                    }

                    // With payment types the pay screen opens under PAY_REQUEST_CODE; without them
                    // the screen just closes.
                    if (temps != null) {
                        ArrayList<String> listPayTYpe = new ArrayList<>(temps);
                        Intent intent = new Intent();
                        // Rounded again so the pay screen gets the same two-decimal amount as the
                        // total shown.
                        sum = Math.round(sum * 100) / 100f;
                        intent.putExtra("buy_sum", sum);
                        intent.putExtra("OrderContent", orderContent.toString());
                        intent.putExtra("OutTradeNo", jsonResult.getString("OutTradeNo"));
                        intent.putExtra("PayState", 1);
                        intent.putExtra("Type", "009");
                        intent.putStringArrayListExtra("LISTPAYTYPE", listPayTYpe);
                        intent.putExtra("PayType", "009");
                        intent.setClass(MallActivity.this, PayActivity.class);
                        this.startActivityForResult(intent, PAY_REQUEST_CODE);
                    } else {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Closes the progress dialog left open by a successful submit, also after a
            // JSONException or a null jsonResult.
            pDialog.dismiss();
        }
    }
}
