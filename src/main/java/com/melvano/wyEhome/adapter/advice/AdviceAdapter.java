/*
 * Shows the user's complaints, binding each ComplainInfo to an item_advice row with its type name,
 * content, creation date and status name.
 */
package com.melvano.wyEhome.adapter.advice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvano.wyEhome.R;
import com.melvano.wyEhome.entity.ComplainInfo;

import java.util.List;

/**
 * 我的投诉：类型、内容、日期和处理状态
 */
public class AdviceAdapter extends BaseAdapter {
    private final List<ComplainInfo> data;
    private final Context context;

    public AdviceAdapter(List<ComplainInfo> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the complaint record rather than from the position, so a row keeps its id
        // when the list order changes.
        return data.get(position).getCOMPLAINSId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled row is offered, and the four text fields are
            // overwritten on every bind.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_advice, parent, false);
        }
        ComplainInfo info = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_type)).setText(info.getCOMPLAINSTypeName());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(info.getCOMPLAINTCONTENT());
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(info.getCreated_Date());
        ((TextView) convertView.findViewById(R.id.tv_state)).setText(info.getCOMPLAINTSTATUSName());
        return convertView;
    }
}
