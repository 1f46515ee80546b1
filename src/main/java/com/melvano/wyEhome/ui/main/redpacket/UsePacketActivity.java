/*
 * Lets the user pick one red packet to apply to a purchase and hands it back to the calling
 * screen. onCreate reads the business type, condition amount and goods ids from the intent.
 * initView wires the header, checkbox, submit button and pull-to-refresh, then initPacketData
 * attaches the adapter and sends the first getPacketList request. The same request runs again on a
 * pull-down and after a successful exchange, and each reply replaces packetList's contents.
 * Submitting returns the adapter's current choice under RESULT_RPT and closes the screen.
 */
package com.melvano.wyEhome.ui.main.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.ext.JsonArrayCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.ui.common.ActionDetailActivity;
import com.zhy.android.percent.support.PercentRelativeLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 默认参数规则
 * 1.金额为0
 * 2.goodsID 为null
 */
public class UsePacketActivity extends BaseActivity {
    public static final String CONDITION_MONEY = "condition_money";
    public static final String BUINESS_TYPE = "Business_Type";
    public static final String EXCLUSIVE_GOODSID = "Exclusive_GoodsID";
    public static final String RESULT_RPT = "result_rpt";

    /**
     * Page counter sent as the request's NUM field; a pull-to-refresh resets it to 0 before
     * reloading. It is static, so every instance of this activity shares it.
     */
    private static int NUM = 0;
    private static String DOWN = "";
    private static String UP = "U";
    public static final int REQUEST_RPT = 333;

    private float conditionMoney;
    private String businessType;
    private ArrayList<Integer> goodsIDs;


    private ListView lv_packet;
    private Button submit ;
    private List<RedPacket> packetList;
    private CheckBox cbNotRpt;
    private HttpTools httpTools;
    private PacketListAdapter adapter;
    private PercentRelativeLayout exchange;
    private TextView explain;
    private PtrClassicFrameLayout ptr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_packet);

        httpTools=new HttpTools(this);
        Intent intent=getIntent();
        businessType =intent.getStringExtra(BUINESS_TYPE);
        // Missing extras fall back to the defaults in the class comment: the amount becomes 0, and
        // getIntegerArrayListExtra yields null for goodsIDs. businessType likewise becomes null
        // when absent.
        conditionMoney=intent.getFloatExtra(CONDITION_MONEY,0);
        goodsIDs=intent.getIntegerArrayListExtra(EXCLUSIVE_GOODSID);
        topbar.setIsLeftVisable(true);
        topbar.setIsRightVisable(false);
        topbar.getTitleView().setText("我的红包");
          initView();
    }

    private void initView() {
        View headerView= LayoutInflater.from(this).inflate(R.layout.header_my_packet,null);
        exchange=(PercentRelativeLayout)headerView.findViewById(R.id.exchange_packet);
        exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(UsePacketActivity.this,ExchangeRptActivity.class);
                // Request code 111 is matched in onActivityResult, which reloads the list after an
                // exchange returns RESULT_OK.
                startActivityForResult(intent,111);
            }
        });
        explain=(TextView)headerView.findViewById(R.id.packet_explain);
        explain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String itemUrl = VolleyApi.WEB_HOME + VolleyApi.ACTION_REDPACKET_EXPLAIL;
                Intent detailIntent = new Intent(UsePacketActivity.this, ActionDetailActivity.class);
                detailIntent.putExtra("Title", "红包说明");
                detailIntent.putExtra("info_url", itemUrl);
                startActivity(detailIntent);
            }
        });
        cbNotRpt=(CheckBox) findViewById(R.id.cb_not_rpt);
        // Only ticking the box clears the adapter's selections; unticking changes nothing here.
        // setCheckedF is the public way to untick it from outside.
        cbNotRpt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    adapter.setAllSelectNot();
                }
            }
        });
        submit=(Button)findViewById(R.id.btn_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendResultRpt();
            }
        });
        lv_packet=(ListView) findViewById(R.id.lv_use_packet);
   ptr=(PtrClassicFrameLayout)findViewById(R.id.ptr_packet);
        // Keeps the refresh indicator up for at least 1000 ms, so a fast reply doesn't just flash
        // it.
        ptr.setLoadingMinTime(1000);
        ptr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the list can't scroll further up, that is, when it is
                // showing its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,lv_packet,header);

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                NUM=0;
                getPacketList(DOWN);
            }
        });
        // The header is added before initPacketData calls setAdapter, the order that older
        // ListView versions require. Passing false makes the header row unselectable.
        lv_packet.addHeaderView(headerView, null, false);
       initPacketData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==111&&resultCode==RESULT_OK){
            // autoRefresh fires onRefreshBegin, so the list reloads from NUM 0 exactly as after a
            // manual pull.
            ptr.autoRefresh();
        }
    }

    public void setCheckedF(){
        cbNotRpt.setChecked(false);
    }

    private void sendResultRpt(){

     // The adapter's current choice is returned with RESULT_OK and the screen closes; no check on
     // the selection happens here.
     RedPacket redPacket=  adapter.getRptMoney();
        Intent data=new Intent();
        data.putExtra(RESULT_RPT,redPacket);
        setResult(RESULT_OK,data);
        finish();
    }
    private void initPacketData() {
     packetList=new ArrayList<RedPacket>();
     // The adapter gets this same list object, plus the condition amount, goods ids and use mode,
     // before the first request goes out.
     adapter=new PacketListAdapter(UsePacketActivity.this,packetList);
        adapter.setConditionsMoney(conditionMoney);
        adapter.setGoodsIDs(goodsIDs);
        adapter.setUseRpt(true);
     lv_packet.setAdapter(adapter);
        getPacketList(DOWN);
    }

    private void getPacketList(String type) {
        JsonArrayCallBack callBack=new JsonArrayCallBack() {
            @Override
            public void onStart() {

            }
            @Override
            public void onFinish() {
// Ends the pull-to-refresh animation when the request finishes.
ptr.refreshComplete();
            }

            @Override
            public void onResult(JSONArray jsonArray) {
                int size=jsonArray.length();
                Gson gson = new Gson();
                Type type = new TypeToken<LinkedList<RedPacket>>() {
                }.getType();
                // Gson maps the array text into RedPacket objects through a LinkedList type token.
                // packetList is then emptied and refilled in place rather than reassigned, because
                // it is the object handed to the adapter at construction.
                List<RedPacket> redPacket = gson.fromJson(jsonArray.toString(),type);
                if(packetList.size()>0){
                    packetList.clear();
                }
                packetList.addAll(redPacket);
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onError(Exception e) {
                Toast.makeText(UsePacketActivity.this, "获取红包列表失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long count, long current) {

            }
        };
        // The body carries the list type, a fixed Rptfu_Type value, the page counter and the
        // business type.
        RequestInfo requestInfo=new RequestInfo(VolleyApi.URL_HOME+VolleyApi.ACTION_GET_RED_PACKET,null);
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("Type",type);
            jsonObject.put("Rptfu_Type","DontUse");
            jsonObject.put("NUM",NUM);
            jsonObject.put("BusinessType",businessType);
            String diningCardID="";
            // Only business types 001 and 011 send the stored car_id as DiningCarID; every other
            // type sends an empty string.
            if("001".equals(businessType)||"011".equals(businessType)){
                diningCardID=(String) AppSetting.getValueFromAppSetting("car_id");
            }

            jsonObject.put("DiningCarID", diningCardID);
           httpTools.sendJsonArrayRequest(requestInfo,jsonObject,callBack);
        } catch (JSONException e) {
            // A failure while building the JSON is only printed, and no request is sent.
            e.printStackTrace();
        }
    }


}
