/*
 * Shows a red-packet popup whose content depends on what the launching Intent carries. A non-empty
 * REGEISTER_RPT JSON string is parsed directly into a packet list. Otherwise the parcelled
 * HomeRptData decides between three panels: nothing to grab, a login or complete-profile prompt,
 * or its own packet list, based on the "isregistered" setting. initData rebuilds the panel from
 * scratch. onActivityResult reruns it after a successful login or profile screen, so the newly
 * updated user then sees the list.
 */
package com.melvano.wyEhome.ui.main.redpacket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.ext.JsonArrayCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.HomeRptData;
import com.melvano.wyEhome.ui.main.profile.openlogin.OpenLoginActivity;
import com.melvano.wyEhome.ui.main.profile.openlogin.OpenRegisterActivity;
import com.melvano.wyEhome.util.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPacketActivity extends Activity {
    private ListView lv_packet;
    private PacketListAdapter adapter;
    private ImageView close_image;
    public static String ADD = "Add";
    public static String UPDATE = "Update";
    public static String SEND = "Send";
    private List<RedPacket> packetList;
    private HttpTools httpTools;
    private LinearLayout bgView;
    private ImageView tvImage;
    /**
     * JSON array text of packets; when it is present it takes priority over data.
     */
    private String rptListString;

    /**
     * Parcelled packet data that also supplies the header image.
     */
    private HomeRptData data;
    private String rptType;
    public static final String DAILY_RPT = "daily_rpt";
    public static final String REGEISTER_RPT = "regeister_rpt";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_packet);
        // Either extra may be absent; initData checks the string first and falls back to data only
        // when it is empty.
        data = getIntent().getParcelableExtra(DAILY_RPT);
        rptListString = getIntent().getStringExtra(REGEISTER_RPT);
        httpTools = new HttpTools(this);
        initView();
    }

    private void initView() {
        bgView = (LinearLayout) findViewById(R.id.regist_packet);
        close_image = (ImageView) findViewById(R.id.close_package_list);
        tvImage = (ImageView) findViewById(R.id.image_tx);

        if (data != null) {
            Glide.with(this).load(data.getImages()).into(tvImage);
        }
        close_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initData();
    }

    private void initData() {
        // Removing the old panel and starting a new packetList let initData run again without
        // stacking views or duplicating packets.
        bgView.removeAllViews();
        packetList = new ArrayList<>();
        if (!TextUtils.isEmpty(rptListString)) {
            View listView = LayoutInflater.from(this).inflate(R.layout.layout_home_rp_list, bgView, false);
            bgView.addView(listView);
            lv_packet = (ListView) listView.findViewById(R.id.package_list);
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic LinkedList<RedPacket> type at
            // runtime, so Gson builds RedPacket objects rather than maps.
            Type listType = new TypeToken<LinkedList<RedPacket>>() {
            }.getType();
            List<RedPacket> redPacket = gson.fromJson(rptListString, listType);
            packetList.addAll(redPacket);
            adapter = new PacketListAdapter(this, packetList);
            lv_packet.setAdapter(adapter);
        } else {
            // With no string and no data, the panel stays empty.
            if (data != null) {
                if (!data.isGrab()) {
                    View noneView = LayoutInflater.from(this).inflate(R.layout.layout_home_rp_none, bgView, false);
                    bgView.addView(noneView);
                } else {
                    // Any setting other than "1" shows the prompt. "2" gets the complete-profile
                    // wording and target; any other value gets the login wording.
                    if (!"1".equals(AppSetting.getValueFromAppSetting("isregistered"))) {
                        View loginView = LayoutInflater.from(this).inflate(R.layout.layout_home_rp_login, bgView, false);
                        TextView titleView = (TextView) loginView.findViewById(R.id.tv_rp_title);
                        TextView contentView = (TextView) loginView.findViewById(R.id.tv_rp_content);
                        // The prompt must be attached before the Activity-level findViewById
                        // below, which searches only the attached content hierarchy.
                        bgView.addView(loginView);
                        Button btn = (Button) findViewById(R.id.btn_login);
                        if ("2".equals(AppSetting.getValueFromAppSetting("isregistered"))) {
                            titleView.setText(StringUtil.getString(this, R.string.ui_rp_title, "完善资料"));
                            contentView.setText(StringUtil.getString(this, R.string.ui_rp_content, "完善资料"));
                            btn.setText("完善资料");
                        } else {
                            titleView.setText(StringUtil.getString(this, R.string.ui_rp_title, "登录"));
                            contentView.setText(StringUtil.getString(this, R.string.ui_rp_content, "登录"));
                            btn.setText("立即登录");
                        }
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The setting is read again at tap time, so the target follows its
                                // current value. Both targets use LOGINREQUEST, so
                                // onActivityResult treats them the same.
                                if ("2".equals(AppSetting.getValueFromAppSetting("isregistered"))) {//仅注册的需要完善资料
                                    Intent intent = new Intent();
                                    intent.setClass(RegisterPacketActivity.this, OpenRegisterActivity.class);
                                    intent.putExtra("Type", 0);
                                    startActivityForResult(intent, OpenLoginActivity.LOGINREQUEST);
                                } else {
                                    Intent intent = new Intent();
                                    intent.setClass(RegisterPacketActivity.this, OpenLoginActivity.class);
                                    startActivityForResult(intent, OpenLoginActivity.LOGINREQUEST);
                                }
                            }
                        });
                    } else {
                        // Only a "1" setting with grabbing allowed shows the packets carried in
                        // data.
                        View listView = LayoutInflater.from(this).inflate(R.layout.layout_home_rp_list, bgView, false);
                        bgView.addView(listView);
                        lv_packet = (ListView) listView.findViewById(R.id.package_list);
                        List<RedPacket> redPacket = data.getData();
                        packetList.addAll(redPacket);
                        adapter = new PacketListAdapter(this, packetList);
                        lv_packet.setAdapter(adapter);
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OpenLoginActivity.LOGINREQUEST) {//登录或完善资料页面返回
            // Only a successful result rebuilds the panel; cancelling leaves the prompt in place.
            if (resultCode == RESULT_OK) {

                initData();

            }
        }
    }

    /**
     * Posts a JSON body holding Rpt_Type to the user packet endpoint and expects a JSON array
     * back. On a result it clears the "firstRegister" setting and parses the array the same way
     * initData does. It then appends the packets to packetList and refreshes the adapter, which
     * shares that list.
     */
    private void getPacketList(String type) {

        JsonArrayCallBack callBack = new JsonArrayCallBack() {

            @Override
            public void onStart() {

            }

            @Override
            public void onResult(JSONArray jsonArray) {
                AppSetting.getInstance(RegisterPacketActivity.this);
                AppSetting.clear("firstRegister");
                jsonArray.length();

                Gson gson = new Gson();
                Type listType = new TypeToken<LinkedList<RedPacket>>() {
                }.getType();
                List<RedPacket> redPacket = gson.fromJson(jsonArray.toString(), listType);
                packetList.addAll(redPacket);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {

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

        RequestInfo info = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_GET_RPT_BYUSER, null);

        JSONObject obj = new JSONObject();
        try {
            obj.put("Rpt_Type", type);
            // The request is sent inside the try, so if put throws, nothing is sent and only the
            // stack trace is printed.
            httpTools.sendJsonArrayRequest(info, obj, callBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
