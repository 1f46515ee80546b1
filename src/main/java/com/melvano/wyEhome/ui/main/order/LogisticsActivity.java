/*
 * Shows the tracking page of a shipment whose ID comes in the "logisticsId" intent extra. On
 * create it builds a list whose header holds the carrier summary and whose rows are tracking
 * steps. It then sends two GET requests with the same ID. One parses a single LogisticsInfo into
 * the header; the other parses a list of LogisticsDetail into LogisticAdapter and names the data
 * source from the first step. The two requests are independent, so either part can appear without
 * the other, and only the summary request shows an alert on failure.
 */
package com.melvano.wyEhome.ui.main.order;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.tools.HttpTools;
import com.bumptech.glide.Glide;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.ui.BaseActivity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 查看物流
 */

public class LogisticsActivity extends BaseActivity {
    private ImageView img;
    private TextView tvStatus;
    private TextView tvFrom;
    private TextView tvNum;
    private TextView tvTel;

    private TextView tv_data_from;
    /**
     * Null when the extra is missing, in which case loadInfo requests nothing.
     */
    private String logisticsID;
    private HttpTools httpTools;
    private LRecyclerView lvInfos;
    private LogisticAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);
        topbar.getTitleView().setText("查看物流");
        topbar.setIsLeftVisable(true);
        logisticsID = getIntent().getStringExtra("logisticsId");
        httpTools = new HttpTools(this);
        initView();
    }

    private void initView() {
        lvInfos = (LRecyclerView) findViewById(R.id.rv_logistic_info);
        lvInfos.setLayoutManager(new LinearLayoutManager(this));
        // Inflated against the content view to get its layout params, but not attached to it; the
        // wrapping adapter places it above the rows.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_logistics_info,
                (ViewGroup) findViewById(android.R.id.content), false);
        tv_data_from = (TextView) headerView.findViewById(R.id.tv_data_from);
        tvStatus = (TextView) headerView.findViewById(R.id.tv_logistics_status);
        tvFrom = (TextView) headerView.findViewById(R.id.tv_logistics_from);
        tvNum = (TextView) headerView.findViewById(R.id.tv_logistics_num);
        img = (ImageView) headerView.findViewById(R.id.tv_logistics_img);
        tvTel = (TextView) headerView.findViewById(R.id.tv_logistics_tel);
        adapter = new LogisticAdapter(this);
        // The wrapper adds header support around the plain adapter, and the rows of
        // LogisticAdapter follow the header.
        LRecyclerViewAdapter lAdapter = new LRecyclerViewAdapter(adapter);
        lvInfos.setAdapter(lAdapter);
        lAdapter.addHeaderView(headerView);
        // The list is static: pull-to-refresh is off and the data loads once.
        lvInfos.setPullRefreshEnabled(false);
        loadInfo();
    }

    /**
     * Fills the header views; if the image fails to load, the default picture is shown instead.
     */
    private void setInfo(LogisticsInfo data) {
        tvStatus.setText(data.getStatus());
        tvFrom.setText(data.getName());
        tvNum.setText(data.getNumber());
        tvTel.setText(data.getMobile());
        Glide.with(this)
                .load(data.getImages())
                .error(R.mipmap.default_blog)
                .into(img);
    }

    /**
     * 加载两部分数据
     */
    private void loadInfo() {
        if (logisticsID == null) {
            return;
        }
        // The same parameter map serves both requests.
        Map<String, String> map = new HashMap<>();
        map.put("ID", logisticsID);
        httpTools.get(VolleyApi.URL_HOME + VolleyApi.ACTION_GET_LOGISTICS_INFO, map, new HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(String s) {
                // An empty body is ignored and shows no alert.
                if (!TextUtils.isEmpty(s)) {
                    Gson gson = new Gson();
                    LogisticsInfo data;
                    try {
                        data = gson.fromJson(s, LogisticsInfo.class);
                    } catch (JsonSyntaxException e) {
                        // A body that is not JSON, such as an error page, is a failed load.
                        showAlert("加载物流信息失败！", 1);
                        return;
                    }
                    // The screen may have been left before the answer came.
                    if (data != null && !isFinishing()) {
                        setInfo(data);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                showAlert("加载物流信息失败！", 1);
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long l, long l1) {

            }
        });
        httpTools.get(VolleyApi.URL_HOME + VolleyApi.ACTION_GET_LOGISTICS_DETAIL, map, new HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(String s) {
                if (!TextUtils.isEmpty(s)) {
                    Gson gson = new Gson();
                    // The TypeToken keeps the generic element type, so Gson builds LogisticsDetail
                    // objects rather than plain maps.
                    Type type = new TypeToken<LinkedList<LogisticsDetail>>() {
                    }.getType();
                    List<LogisticsDetail> infos;
                    try {
                        infos = gson.fromJson(s, type);
                    } catch (JsonSyntaxException e) {
                        // Shown as a failed detail request: nothing changes.
                        return;
                    }
                    // A null or empty list leaves the rows and the source line as they were.
                    if (infos != null && infos.size() > 0) {
                        // The source credit comes from the first step only; for example,
                        // Created_By "ABC" gives the line 本数据由ABC提供.
                        String data_from = infos.get(0).getCreated_By();
                        if (!TextUtils.isEmpty(data_from)) {
                            tv_data_from.setText("本数据由" + data_from + "提供");
                        }
                        adapter.setDatas(infos);
                    }
                }
            }

            // Detail failures are silent; the header can still load on its own.
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long l, long l1) {

            }
        });
    }

    /**
     * 物流item适配器
     */
    static class LogisticAdapter extends RecyclerView.Adapter<LogisticViewHolder> {
        private Context context;
        private List<LogisticsDetail> datas;
        private LayoutInflater inflater;

        public LogisticAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        public void setDatas(List<LogisticsDetail> datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }

        @Override
        public LogisticViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = inflater.inflate(R.layout.item_logistics_info, viewGroup, false);
            return new LogisticViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LogisticViewHolder logisticViewHolder, int i) {
            // Row 0 is drawn as the start of the timeline, with no connector above it and the
            // filled point. Every later row shows the connector and the other point image.
            if (i == 0) {
                logisticViewHolder.progressTop.setVisibility(View.INVISIBLE);
                logisticViewHolder.progressPoint.setImageResource(R.mipmap.ic_logistics_progress_point);
            } else {
                logisticViewHolder.progressTop.setVisibility(View.VISIBLE);
                logisticViewHolder.progressPoint.setImageResource(R.mipmap.ic_logistics_progress_point_none);
            }
            LogisticsDetail bean = datas.get(i);
            // Replaces each "T" in the timestamp with a space, so a value that joins date and time
            // with T reads as two words.
            logisticViewHolder.time.setText(bean.getUpdate_Time().replace("T", " "));
            logisticViewHolder.info.setText(bean.getUpdate_Content());
        }

        @Override
        public int getItemCount() {
            return datas == null ? 0 : datas.size();
        }
    }

    /**
     * 每条信息的ViewHolder
     */
    static class LogisticViewHolder extends RecyclerView.ViewHolder {
        private ImageView progressPoint;
        private View progressTop;
        private TextView info;
        private TextView time;

        public LogisticViewHolder(View itemView) {
            super(itemView);
            progressPoint = (ImageView) itemView.findViewById(R.id.progress_point);
            progressTop = itemView.findViewById(R.id.progress_top);
            info = (TextView) itemView.findViewById(R.id.logistics_info);
            time = (TextView) itemView.findViewById(R.id.logistics_time);
        }
    }
}
