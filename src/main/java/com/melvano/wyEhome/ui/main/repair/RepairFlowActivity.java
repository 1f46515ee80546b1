/*
 * Shows the progress and details of one repair form and lets the user cancel it. The form ID
 * arrives in the "Boid" intent extra. onCreate stores the ID and calls initView, which wires the
 * cancel dialog and starts getState. getState fills orders and draws the step track through
 * setState, and its onFinish then starts getContent, which passes the parsed RepairDetail to
 * initData for the text and image grid. orders, orderId and the single httpTools instance are
 * shared by all of these methods.
 */
package com.melvano.wyEhome.ui.main.repair;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.JsonCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.melvano.widget.StepsView;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.RepairDetail;
import com.melvano.wyEhome.entity.RepairOrder;
import com.melvano.wyEhome.ui.BaseActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses topbar, pDialog and showAlert from BaseActivity, and registers itself as the topbar's click
 * handler so onLeftClick receives the back action.
 */
public class RepairFlowActivity extends BaseActivity{
    private static final String ARG_PARAM1 = "param1";

    private TextView dateView;
    private TextView contentView;
    private NineGridView nineGridView;



    private Button cancelBtn;
    private StepsView stepsView;

    /**
     * Holds the status records in the order the response lists them, and setState reads the last
     * one as the current state. initView creates it before getState runs, so it exists before any
     * request or click uses it.
     */
    private List<RepairOrder> orders;
    private HttpTools httpTools;
    /**
     * The repair form ID from the intent, sent as RepairFormID in the status, detail and cancel
     * requests.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_flow);
        httpTools = new HttpTools(this);
        topbar.setOnActionTopBarClick(this);
        topbar.setIsLeftVisable(true);
        topbar.getTitleView().setText("报修服务");
        orderId = getIntent().getStringExtra("Boid");
        initView();
    }

    private void initView() {
        stepsView = (StepsView)findViewById(R.id.steps_view);
        contentView = (TextView)findViewById(R.id.tv_content);
        nineGridView = (NineGridView)findViewById(R.id.recycle_img);
        dateView = (TextView)findViewById(R.id.tv_date);
        cancelBtn = (Button)findViewById(R.id.btn_next);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SweetAlertDialog(RepairFlowActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("确定取消")
                        .setCancelText("取消")
                        .setConfirmText("确定")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                // The cancel request goes out only after at least one status
                                // record has loaded.
                                if(orders.size() > 0){
                                    CancleRepair(orderId);
                                }
                            }
                        })
                        .show();
            }
        });
        orders = new ArrayList<RepairOrder>();
        getState();
    }

    private void getState() {
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // Starting the detail request here, rather than in initView, makes the two calls
                // run one after another instead of at the same time.
                getContent();
            }

            @Override
            public void onResult(String result) {
                Log.d("myrepair", result);
                Gson gson = new Gson();
                // The response is a JSON array, and TypeToken keeps the generic element type so
                // Gson builds RepairOrder objects. Old records are cleared first so that a
                // repeated call replaces them rather than appending.
                Type listType = new TypeToken<LinkedList<RepairOrder>>(){}.getType();
                if(orders.size()>0){
                    orders.clear();
                }
                List<RepairOrder> temp = gson.fromJson(result, listType);
                orders.addAll(temp);
                setState();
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
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_REPAIR_STATUS, new ApiParams().with("RepairFormID", orderId));
        httpTools.post(requestInfo, httpCallback);
    }

    private void setState() {
        // This needs at least one record; with an empty list there is nothing to show.
        if(orders.isEmpty()){
            return;
        }
        // The last record stands for the current status. For example, with three records,
        // orders.get(2) decides the button and the track.
        RepairOrder myOrder = orders.get(orders.size() - 1);
        // FORM_STATUS should be numeric text. Any other value is treated as 0, which hides the
        // cancel button and uses the three-step track.
        int state;
        try{
            state = Integer.parseInt(myOrder.getFORM_STATUS());
        }catch (NumberFormatException e){
            state = 0;
        }
        // Cancel is offered only at status 1. Every other status, including the fallback 0, hides
        // the button with GONE, so it takes no layout space.
        if(state ==1){
            cancelBtn.setVisibility(View.VISIBLE);
        }else {
            cancelBtn.setVisibility(View.GONE);
        }
        // Builds one time label per record, in record order. Replacing spaces with newlines puts a
        // date and its time on two lines under each step.
        List<String> times = new ArrayList<String>();
        for (int i = 0; i < orders.size(); i++) {
            times.add(orders.get(i).getDate().replace(" ", "\n"));
        }
        // Status 4 draws the two-step track, and any other status draws the three-step one.
        if(state == 4) {
            stepsView.setProgress(Arrays.asList("已提交", "已取消"), times);
        }else {
            stepsView.setProgress(Arrays.asList("已提交", "处理中", "已完成"), times);
        }
    }
    /**
     * Sends the cancel request for the form and reports the outcome with showAlert. It uses type 2
     * when the server's issuccessful flag is true and type 1 otherwise.
     */
    private void CancleRepair(String orderId){
        JsonCallBack httpResult = new JsonCallBack() {
            @Override
            public void onStart() {
                pDialog.setTitleText("取消中...");
                pDialog.show();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(JSONObject jsonObject) {
                try{
                    if (jsonObject.getBoolean("issuccessful")) {
                        showAlert(jsonObject.getString("msg"), 2);
                    } else {
                        showAlert(jsonObject.getString("msg"), 1);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    showAlert("服务器端异常", 1);
                }
            }

            @Override
            public void onError(Exception e) {
                showAlert("服务器端异常", 1);
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long count, long current) {

            }
        };
        // Unlike the status and detail calls, the form ID is sent in a JSON body, and the request
        // parameters stay empty.
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_REPAIR_CANCLE, new ApiParams());
        HashMap<String, String> map = new ApiParams().with("RepairFormID", orderId);
        JSONObject jsonObject = new JSONObject(map);
        httpTools.sendJsonRequest(requestInfo, jsonObject, httpResult);
    }

    private void getContent() {
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(String result) {
                Log.d("myrepair", result);
                Gson gson = new Gson();
                RepairDetail repairDetail = gson.fromJson(result, RepairDetail.class);
                initData(repairDetail);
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
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_REPAIR_DETAIL, new ApiParams().with("RepairFormID", orderId));
        httpTools.post(requestInfo, httpCallback);
    }

    private void initData(RepairDetail repairDetail) {
        contentView.setText(repairDetail.getRepairContent());
        dateView.setText(repairDetail.getDate());
        ArrayList<ImageInfo> imageInfo = new ArrayList<ImageInfo>();
        List<String> picUrls = repairDetail.getPicUrlList();
        // With no picture URLs the adapter is not set, so the grid keeps whatever it had before.
        if(picUrls != null && picUrls.size() > 0){
            for (String image : picUrls){
                ImageInfo info = new ImageInfo();
                // Swaps one of two host prefixes for a configured small-image base. The second
                // prefix is tried only when the first replace changed nothing, and a URL with
                // neither prefix passes through unchanged.
                String imageUrl = image.replace("http://repair.oss-cn-qingdao.aliyuncs.com", VolleyApi.REPAIR_SMALL_IMAGE);
                if(imageUrl.equals(image)){
                    imageUrl = imageUrl.replace("http://hgstaticres.oss-cn-qingdao.aliyuncs.com", VolleyApi.SMALL_IMAGE);
                }
                // Appends two different size suffixes to the same URL, one for the grid thumbnail
                // and one for the large preview.
                info.setThumbnailUrl(imageUrl + "@30p");
                info.setBigImageUrl(imageUrl + "@1080w");
                imageInfo.add(info);
            }
            nineGridView.setAdapter(new NineGridViewClickAdapter(this, imageInfo));
        }
    }

    @Override
    public void onLeftClick(View view) {
        // Closes with a slide-out-right exit animation and no enter animation for the screen
        // underneath.
        finish();
        overridePendingTransition(0, R.anim.slide_out_right);
    }
}
