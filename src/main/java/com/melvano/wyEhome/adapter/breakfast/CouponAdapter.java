/*
 * Binds a list of CouponInfo records to coupon rows: each row's four text fields are filled
 * according to the coupon's type letter, parsed into the Coupon enum. Views are recycled through a
 * ViewHolder stored as the row's tag, so findViewById runs only when a row is first inflated.
 */
package com.melvano.wyEhome.adapter.breakfast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvano.wyEhome.R;
import com.melvano.wyEhome.entity.CouponInfo;

import java.util.ArrayList;

public class CouponAdapter extends BaseAdapter {
    private ArrayList<CouponInfo> data;
    private Context context;
    private LayoutInflater layoutInflater;

    public CouponAdapter(ArrayList<CouponInfo> data, Context context) {
        this.data = data;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view never asks getView to bind from it.
        return this.data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.data != null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_coupon,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.couponName = (TextView) convertView.findViewById(R.id.coupon_content);
            viewHolder.couponTitle = (TextView) convertView.findViewById(R.id.tv_coupon_title);
            viewHolder.couponDes = (TextView) convertView.findViewById(R.id.tv_coupon_des);
            viewHolder.goodPrice = (TextView) convertView.findViewById(R.id.tv_coupon_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CouponInfo couponInfo = data.get(position);
        // valueOf accepts only the exact names A to D; any other type string throws
        // IllegalArgumentException and a null one throws NullPointerException.
        Coupon type = Coupon.valueOf(couponInfo.getCouponType());
        // Every case writes all four fields, so a recycled row never keeps text from a coupon of
        // another type.
        switch (type){
            case A://代金券
                // For A the coupon money fills both the face value and the minimum-spend line,
                // e.g. 10 gives ¥10 and 只有满¥10才可以使用.
                viewHolder.couponName.setText("¥"+couponInfo.getCouponMoney());
                viewHolder.couponTitle.setText(couponInfo.getCouponName() != null ? couponInfo.getCouponName() : "");
                viewHolder.couponDes.setText("代金券");
                viewHolder.goodPrice.setText("只有满¥"+couponInfo.getCouponMoney()+"才可以使用");
                break;
            case B://折扣券
                viewHolder.couponName.setText(couponInfo.getCouponName() != null ? couponInfo.getCouponName() : "");
                viewHolder.couponTitle.setText(couponInfo.getCouponName() != null ? couponInfo.getCouponName() : "");
                viewHolder.couponDes.setText("折扣券");
                viewHolder.goodPrice.setText("");
                break;
            case C://满减券
                // A null break amount shows a bare ¥ sign.
                viewHolder.couponName.setText("¥"+(couponInfo.getBreakMoney() != null ? couponInfo.getBreakMoney() : ""));
                viewHolder.couponTitle.setText(couponInfo.getCouponName() != null ? couponInfo.getCouponName() : "");
                viewHolder.couponDes.setText("满减券");
                viewHolder.goodPrice.setText("只有满¥"+couponInfo.getConditionMoney()+"才可以使用");
                break;
            case D://物品券
                // D shows the goods count, or the unit word 份 alone when the count is null.
                viewHolder.couponName.setText(couponInfo.getGoodsNum() != null ? couponInfo.getGoodsNum() : "份");
                viewHolder.couponTitle.setText(couponInfo.getGoodsName() != null ? couponInfo.getGoodsName() : "");
                viewHolder.couponDes.setText("物品券");
                viewHolder.goodPrice.setText("单价:" + couponInfo.getGoodsPrice() + "/份");
                break;
        }

        return convertView;
    }

    /**
     * Caches the four TextViews of one inflated row; attached with setTag and read back with
     * getTag.
     */
    static class ViewHolder {
        TextView couponName;
        TextView couponTitle;
        TextView couponDes;
        TextView goodPrice;
    }
}
