/*
 * Lists the user's unused red packets ("DontUse") in a pull-to-refresh ListView. Its header view
 * holds an exchange entry and a link to the rules page. Every load, first in initPacketData and
 * then on each pull-down, posts the query through getPacketList and replaces the whole adapter
 * list with the parsed JSON array. The exchange entry opens ExchangeRptActivity for a result, and
 * a RESULT_OK reply makes onActivityResult run the same refresh path through autoRefresh. A
 * separate view opens the expired-packet screen.
 */
package com.melvano.wyEhome.ui.main.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.ext.JsonArrayCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvano.wyEhome.R;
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

public class MyPacketActivity extends BaseActivity {
    private TextView explain;
    private PercentRelativeLayout exchange;
    private HttpTools httpTools;
    private ListView lv_packet;
    private PtrClassicFrameLayout ptr;
    private List<RedPacket> packetList;
    private PacketListAdapter adapter;

    /**
     * This is static, so all instances share it; within this class it is only ever set to 0,
     * before each pull refresh.
     */
    private static int NUM = 0;

    private static String UP = "U";

    /**
     * The Type value sent for a refresh from the top is an empty string.
     */
    private static String DOWN = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_packet);
        httpTools = new HttpTools(this);
        topbar.setIsLeftVisable(true);
        topbar.setIsRightVisable(false);
        topbar.getTitleView().setText("我的红包");
        initView();
    }

    private void initView() {
        findViewById(R.id.tv_expire).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyPacketActivity.this, ExpirePacketActivity.class);
                startActivity(intent);
            }
        });
        // The header is inflated with no parent, so the layout params of its root are not resolved
        // against the ListView.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_my_packet, null);
        exchange = (PercentRelativeLayout) headerView.findViewById(R.id.exchange_packet);
        exchange.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyPacketActivity.this, ExchangeRptActivity.class);
                // Started for a result so that a successful redemption can trigger a refresh in
                // onActivityResult.
                startActivityForResult(intent, ExchangeRptActivity.REQUEST_CODE);
            }
        });
        explain = (TextView) headerView.findViewById(R.id.packet_explain);
        explain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The rules page is a web page shown in ActionDetailActivity, which receives its
                // title and URL through the Title and info_url extras.
                String itemUrl = VolleyApi.WEB_HOME + VolleyApi.ACTION_REDPACKET_EXPLAIL;
                Intent intent = new Intent(MyPacketActivity.this, ActionDetailActivity.class);
                intent.putExtra("Title", "红包说明");
                intent.putExtra("info_url", itemUrl);
                startActivity(intent);
            }
        });
        lv_packet = (ListView) findViewById(R.id.lv_my_packet);
        ptr = (PtrClassicFrameLayout) findViewById(R.id.ptr_my_packet);
        ptr.setLoadingMinTime(1000);
        ptr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // This checks lv_packet, so a pull starts a refresh only when the list, header
                // included, is scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_packet, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                NUM = 0;
                getPacketList(DOWN);
            }
        });
        // The header is added before initPacketData calls setAdapter; ListView before KitKat
        // throws if a header is added after the adapter is set.
        lv_packet.addHeaderView(headerView);
        initPacketData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ExchangeRptActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            // autoRefresh shows the refresh header and invokes onRefreshBegin, so NUM is reset and
            // the list reloads just as after a manual pull.
            ptr.autoRefresh();
        }
    }

    private void initPacketData() {
        packetList = new ArrayList<>();
        adapter = new PacketListAdapter(this, packetList);
        lv_packet.setAdapter(adapter);
        getPacketList(DOWN);
    }

    private void getPacketList(String type) {
        JsonArrayCallBack callback = new JsonArrayCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                // Closes the refresh header after each request; onError leaves the rows as they
                // were.
                ptr.refreshComplete();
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

            @Override
            public void onResult(JSONArray jsonArray) {
                List<RedPacket> redPacket;
                jsonArray.length();
                Gson gson = new Gson();
                Type listType = new TypeToken<LinkedList<RedPacket>>() {
                }.getType();
                // The array is parsed into a LinkedList<RedPacket> through the TypeToken, and its
                // items are then copied into packetList, the list the adapter holds.
                redPacket = gson.fromJson(jsonArray.toString(), listType);
                // Existing rows are dropped whatever NUM is, so each response replaces the list:
                // with 5 rows shown, a 3-item response leaves 3 rows.
                if (packetList.size()>0) {
                	packetList.clear();
				}
                packetList.addAll(redPacket);
                adapter.notifyDataSetChanged();
            }
        };

        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_GET_RED_PACKET, null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Type", type);
            jsonObject.put("Rptfu_Type", "DontUse");
            jsonObject.put("NUM", NUM);
            // A null value makes org.json remove the key, so Business_Type is not in the body,
            // while DiningCarID is sent as an empty string.
            jsonObject.put("Business_Type", null);
            jsonObject.put("DiningCarID", "");
            // The request is sent only if every put above succeeded; on a JSONException the error
            // is logged and nothing is sent.
            httpTools.sendJsonArrayRequest(requestInfo, jsonObject, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
