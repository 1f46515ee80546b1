/*
 * Shows the details of a single complaint. onStart finds the views, reads the "ComplainId" extra
 * and posts {"COMPLAINSId": id} to the detail endpoint. Gson maps the whole JSON reply onto
 * ComplainInfo, and initData fills the views from it. Picture URLs are moved to image hosts with
 * size suffixes for the nine-grid. The manager's reply section appears only when the status is
 * "2". Because the fetch runs in onStart, the details reload each time the activity becomes
 * visible again.
 */
package com.melvano.wyEhome.ui.main.advice;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.ext.JsonCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.google.gson.Gson;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.ComplainInfo;
import com.melvano.wyEhome.ui.BaseActivity;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 投诉详情
 */
public class AdviceDesActivity extends BaseActivity {

    private TextView contentView;

    private NineGridView nineGridView;

    private TextView dateView;

    private TextView typeView;

    private TextView managerView;

    private TextView stateView;

    private TextView modifyDate;

    private PercentRelativeLayout ll_manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice_des);

        topbar.setIsLeftVisable(true);
        topbar.getTitleView().setText(R.string.title_activity_advice_des);
    }

    @Override
    protected void onStart() {
        super.onStart();

        contentView = (TextView) findViewById(R.id.tv_content);
        nineGridView = (NineGridView) findViewById(R.id.recycle_img);
        dateView = (TextView) findViewById(R.id.tv_date);
        typeView = (TextView) findViewById(R.id.tv_type);

        managerView = (TextView) findViewById(R.id.tv_manger_content);
        modifyDate = (TextView) findViewById(R.id.tv_modify_date);

        stateView = (TextView) findViewById(R.id.tv_state);

        ll_manager = (PercentRelativeLayout) findViewById(R.id.rl_manager);

        // Falls back to 0 when the caller put no id, as the list screen does for a null record.
        final long complainId = getIntent().getLongExtra("ComplainId", 0);
        getData(complainId);
    }

    private void getData(long complainId) {

        JsonCallBack httpCallback = new JsonCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(JSONObject result) {
                Gson gson = new Gson();
                String info = result.toString();
                // The reply object's keys must match ComplainInfo's fields for Gson to fill them;
                // unmatched fields stay at their defaults.
                ComplainInfo complainInfo = gson.fromJson(info, ComplainInfo.class);

                initData(complainInfo);

            }

            @Override
            public void onLoading(long count, long current) {

            }

            @Override
            public void onError(Exception e) {
                // The only error feedback; views keep whatever they showed before.
                Toast.makeText(AdviceDesActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled() {

            }
        };

        Map<String, Object> params = new HashMap<>();
        // Put as a long, so it goes out as a JSON number.
        params.put("COMPLAINSId", complainId);
        JSONObject json = new JSONObject(params);
        RequestInfo info = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_ADVICE_DETAIL, new ApiParams());
        HttpTools httpTool = new HttpTools(this);
        httpTool.sendJsonRequest(info, json, httpCallback);

    }

    private void initData(ComplainInfo complainInfo) {
        contentView.setText(complainInfo.getCOMPLAINTCONTENT());
        dateView.setText(complainInfo.getCreated_Date());
        typeView.setText(complainInfo.getCOMPLAINSTypeName());
        stateView.setText(complainInfo.getCOMPLAINTSTATUSName());

        List<String> picUrls = complainInfo.getListPic();
        ArrayList<ImageInfo> imageInfo = new ArrayList<>();
        // A null or empty picture list hides the grid instead of showing an empty one.
        if (picUrls != null && picUrls.size() > 0) {

            for (String url : picUrls) {
                ImageInfo info = new ImageInfo();
                // Tries the repair bucket host first. If nothing changed, it tries the
                // static-resource bucket host. A URL on neither host is kept unchanged.
                String image_url =
                        url.replace("http://repair.oss-cn-qingdao.aliyuncs.com", VolleyApi.REPAIR_SMALL_IMAGE);
                if (image_url.equals(url))
                    image_url = url.replace("http://hgstaticres.oss-cn-qingdao.aliyuncs.com", VolleyApi.SMALL_IMAGE);
                // The same rewritten URL gets one suffix for the grid thumbnail and another for
                // the full-size preview.
                info.setThumbnailUrl(image_url + "@30p");
                info.setBigImageUrl(image_url + "@1080w");
                imageInfo.add(info);
            }
            nineGridView.setAdapter(new NineGridViewClickAdapter(this, imageInfo));
        } else nineGridView.setVisibility(View.GONE);


        // Calling equals on the literal avoids a NullPointerException when the status is null; any
        // status other than "2" hides the manager section.
        if ("2".equals(complainInfo.getCOMPLAINTSTATUS())) {
            ll_manager.setVisibility(View.VISIBLE);
            managerView.setText(complainInfo.getCOMPLAIN_MANAGE());
            modifyDate.setText(complainInfo.getModfied_Date());
        } else ll_manager.setVisibility(View.GONE);

    }
}
