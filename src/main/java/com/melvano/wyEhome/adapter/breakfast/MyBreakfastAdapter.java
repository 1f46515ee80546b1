/*
 * Shows past orders in a ListView, reusing recycled item_pay_fee rows. Each row gets one Order's
 * amount with a yuan sign, its date and its status name. The row id is the order's own ID rather
 * than its position.
 */
package com.melvano.wyEhome.adapter.breakfast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvano.wyEhome.R;
import com.melvano.wyEhome.entity.Order;

import java.util.List;

/**
 * 历史订单：金额、日期、状态
 */
public class MyBreakfastAdapter extends BaseAdapter {
    private final List<Order> data;
    private final Context context;

    public MyBreakfastAdapter(List<Order> data, Context context) {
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
        // Ids come from Order.getID, so two orders with the same ID report the same row id.
        return data.get(position).getID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pay_fee, parent, false);
        }
        Order order = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_sum)).setText("¥" + order.getMoney());
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(order.getDate());
        ((TextView) convertView.findViewById(R.id.tv_kind)).setText(order.getStatusName());
        return convertView;
    }
}
