/*
 * Always reports zero items, so RecyclerView never calls onCreateViewHolder or onBindViewHolder.
 * The bare TextView holder exists only to satisfy the abstract methods.
 */
package com.melvano.wyEhome.adapter.profile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 拼团订单页下方的其他服务；页面没有给它数据，所以没有条目，只用来承载订单信息的头部
 */
public class OtherServeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;

    public OtherServeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(new TextView(context)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
