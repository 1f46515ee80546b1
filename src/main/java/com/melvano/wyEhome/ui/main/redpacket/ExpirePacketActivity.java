/*
 * Shows the user's expired red packets in a pull-to-refresh list. getPacketList posts a query with
 * Rptfu_Type "Expired" and the current NUM, then parses the returned JSON array with Gson. While
 * NUM is 0 it replaces the adapter's backing list with the result before notifying the adapter.
 * The first load in initPacketData and every pull-down refresh both go through getPacketList with
 * DOWN.
 */
package com.melvano.wyEhome.ui.main.redpacket;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.volley.ext.JsonArrayCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.ui.BaseActivity;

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

public class ExpirePacketActivity extends BaseActivity {
    private HttpTools httpTools;
    private ListView lv_packet;
    private PtrClassicFrameLayout ptr;
    private List<RedPacket> packetList;
    private PacketListAdapter adapter;

    /**
     * This is static, so every instance of this screen shares the value; the refresh handler sets
     * it to 0 and each request sends it as NUM.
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
        setContentView(R.layout.activity_expire_packet);
        httpTools = new HttpTools(this);
        topbar.setIsLeftVisable(true);
        topbar.setIsRightVisable(false);
        topbar.getTitleView().setText("过期红包");
        initView();
    }

    private void initView() {
        lv_packet = (ListView) findViewById(R.id.lv_my_packet);
        ptr = (PtrClassicFrameLayout) findViewById(R.id.ptr_my_packet);
        // Keeps the refresh header visible for at least 1000 ms, even when the response arrives
        // sooner.
        ptr.setLoadingMinTime(1000);
        ptr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // This checks lv_packet rather than the content view, so a pull starts a refresh
                // only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_packet, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                NUM = 0;
                getPacketList(DOWN);
            }
        });
        initPacketData();
    }

    private void initPacketData() {
        packetList = new ArrayList<>();
        adapter = new PacketListAdapter(this, packetList);
        // Sets the adapter's expire flag. packetList is the list the adapter is built on, so
        // onResult only edits that list and then calls notifyDataSetChanged.
        adapter.setExpire(true);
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
                // Ends the refresh indicator once the request completes; onError does nothing, so
                // a failed load keeps the current rows.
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
                // The TypeToken keeps the generic element type that erasure would otherwise drop,
                // so Gson builds RedPacket objects rather than maps.
                Type listType = new TypeToken<LinkedList<RedPacket>>() {
                }.getType();
                redPacket = gson.fromJson(jsonArray.toString(), listType);
                // With NUM at 0 the new rows replace the old ones; any other value would append to
                // them.
                if (NUM == 0) {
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
            jsonObject.put("Rptfu_Type", "Expired");
            jsonObject.put("NUM", NUM);
            // org.json removes a key when put is given a null value, so Business_Type is left out
            // of the body rather than sent as null.
            jsonObject.put("Business_Type", null);
            httpTools.sendJsonArrayRequest(requestInfo, jsonObject, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
