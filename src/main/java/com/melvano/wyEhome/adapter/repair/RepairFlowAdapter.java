/*
 * Fills a ListView with a vertical timeline of repair order status steps. Each row shows a date, a
 * status name and an icon picked by status code, with connecting lines above and below. Recycled
 * rows reuse a ViewHolder stored in the view's tag, so the child views are looked up only once per
 * row.
 */
package com.melvano.wyEhome.adapter.repair;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvano.wyEhome.R;
import com.melvano.wyEhome.entity.RepairOrder;

import java.util.List;

public class RepairFlowAdapter extends BaseAdapter {

    private List<RepairOrder> data;
    private Context context;
    private LayoutInflater layoutInflater;

    /**
     * The list is kept by reference and must not be null, because getCount calls size on it
     * directly.
     */
    public RepairFlowAdapter(List<RepairOrder> data, Context context) {
        this.data = data;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(this.context);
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
        // The row id is simply the position, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a freshly inflated row looks up its child views; recycled rows get them back from
        // the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_repar_flow, parent, false);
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
        RepairOrder order = data.get(position);

        viewHolder.dateView.setText(order.getDate());

        // The first row hides the line above its icon. INVISIBLE still keeps the line's space in
        // the layout.
        if (position == 0) {
            viewHolder.upline.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.upline.setVisibility(View.VISIBLE);
        }

        // The last row hides the line below it, so a one-item list shows neither line.
        if(position == data.size()-1){
            viewHolder.downline.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.downline.setVisibility(View.VISIBLE);
        }

        // Only the four listed codes set an icon and contact visibility. For any other code, the
        // recycled row keeps the previous row's icon and contact line.
        if("001".equals(order.getFORM_STATUS())){
            viewHolder.imageView.setBackground(ContextCompat.getDrawable(context ,R.mipmap.service_process));
            viewHolder.contactView.setVisibility(View.GONE) ;
        }else if ("003".equals(order.getFORM_STATUS())){
            viewHolder.imageView.setBackground(ContextCompat.getDrawable(context ,R.mipmap.service));
            viewHolder.contactView.setVisibility(View.GONE) ;
        }else if ("004".equals(order.getFORM_STATUS())){
            viewHolder.imageView.setBackground(ContextCompat.getDrawable(context ,R.mipmap.servicecancel));
            viewHolder.contactView.setVisibility(View.GONE) ;
        } else if ("002".equals(order.getFORM_STATUS())){
            viewHolder.imageView.setBackground(ContextCompat.getDrawable(context ,R.mipmap.category));
            viewHolder.contactView.setVisibility(View.VISIBLE);
            // A null owner becomes an empty string, but a null contact is joined as the text
            // "null".
            viewHolder.contactView.setText("受理人:" + (order.getOwner() == null ? "" : order.getOwner()) + "   电话:" + order.getCONTACT_INFO());
        }

        // The status name is shown with a fixed prefix. The date is set a second time here with
        // the same value as above.
        viewHolder.statusView.setText("服务" + order.getFORM_STATUSName());
        viewHolder.dateView.setText(order.getDate());
        return convertView;
    }

    /**
     * Holds the row's child views so that getView does not repeat findViewById on recycled rows.
     */
    static class ViewHolder {
        ImageView imageView;
        TextView dateView;
        TextView statusView;
        TextView contactView;
        TextView upline;
        TextView downline;
    }

}
