/*
 * Draws an order's progress as a vertical timeline in a ListView, one row per step with date,
 * status icon, status text and an optional contact block. The connector lines above and below each
 * icon are hidden at the ends, so the line starts at the first step and stops at the last. The
 * type string passed to the constructor affects only how much contact detail a step with status
 * "2" shows.
 */
package com.melvano.wyEhome.adapter.profile;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvano.wyEhome.R;
import com.melvano.wyEhome.entity.MyOrder;

import java.util.List;

public class MyOrderFlowAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private Context context;
    private List<MyOrder> data;
    /**
     * Compared with "008" in getView; no other value is treated specially.
     */
    private String type;

    public MyOrderFlowAdapter(List<MyOrder> data, Context context, String type) {
        this.data = data;
        this.context = context;
        this.type = type;

        layoutInflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // data must be non-null; its size is read without a check.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_my_order_flow, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.statusView = (TextView) convertView.findViewById(R.id.status);
            viewHolder.contactView = (TextView) convertView.findViewById(R.id.tv_repair_des);
            viewHolder.upline = (TextView) convertView.findViewById(R.id.up_line);
            viewHolder.downline = (TextView) convertView.findViewById(R.id.down_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MyOrder myOrder = data.get(position);
        viewHolder.dateView.setText(myOrder.getDate());
        // INVISIBLE rather than GONE keeps the line's space, so the icon stays aligned with the
        // other rows; with a single step both lines are hidden.
        if (position == 0) {
            viewHolder.upline.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.upline.setVisibility(View.VISIBLE);
        }
        if (position == data.size() - 1) {
            viewHolder.downline.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.downline.setVisibility(View.VISIBLE);
        }

        // status must not be null, because a switch on a null String throws NullPointerException.
        // A value other than "1" to "4" matches no case and leaves the icon and contact block as
        // the recycled row had them.
        String status = myOrder.getO_STATUS();
        switch (status) {
            case "1":
                viewHolder.imageView.setBackground(ContextCompat.getDrawable(context, R.mipmap.service_process));
                viewHolder.contactView.setVisibility(View.GONE);
                break;
            // Only this status shows the contact block; every other listed case hides it, which
            // also clears it on recycled rows.
            case "2":
                viewHolder.imageView.setBackground(ContextCompat.getDrawable(context, R.mipmap.category));

                viewHolder.contactView.setVisibility(View.VISIBLE);
                // For "008" the block has three lines: handler and phone, preliminary diagnosis,
                // and repair fee; otherwise it has only handler and phone. A null handler or
                // diagnosis becomes an empty string.
                if ("008".equals(type)) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("受理人:").append(myOrder.getProcessingBy() == null ? "" : myOrder.getProcessingBy()).append("   电话:").append(myOrder.getTELEPHONE())
                            .append("\n").append("初步诊断:").append(myOrder.getPrimaryDiagnosis() == null ? "" : myOrder.getPrimaryDiagnosis())
                            .append("\n").append("维修费用:").append(myOrder.getMaintenanceMoney());
                    viewHolder.contactView.setText(stringBuilder.toString());
                } else {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("受理人:").append(myOrder.getProcessingBy() == null ? "" : myOrder.getProcessingBy()).append("   电话:").append(myOrder.getTELEPHONE());
                    viewHolder.contactView.setText(stringBuilder.toString());
                }
                break;
            case "3":
                viewHolder.imageView.setBackground(ContextCompat.getDrawable(context, R.mipmap.service));
                viewHolder.contactView.setVisibility(View.GONE);
                break;
            case "4":
                viewHolder.imageView.setBackground(ContextCompat.getDrawable(context, R.mipmap.servicecancel));
                viewHolder.contactView.setVisibility(View.GONE);
                break;
        }
        // The status name is prefixed with the word for "service".
        viewHolder.statusView.setText("服务" + myOrder.getO_STATUSName());
        viewHolder.dateView.setText(myOrder.getDate());

        return convertView;
    }

    static class ViewHolder {
        ImageView imageView;
        TextView statusView, dateView, contactView, upline, downline;
    }
}
