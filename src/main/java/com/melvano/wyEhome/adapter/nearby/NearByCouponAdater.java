/*
 * Shows the user's coupons in a single state chosen by a type code. The code "N", the code "Y" and
 * any other value each pick a background drawable and the date text. Every row shows the business
 * name and its coupon number, plus value and name labels chosen by the coupon type. Because
 * getView reads the type on each call, a call to setType affects only rows drawn after it.
 */
package com.melvano.wyEhome.adapter.nearby;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvano.wyEhome.R;
import com.melvano.wyEhome.entity.BusinessDetail;

import java.util.List;

public class NearByCouponAdater extends BaseAdapter {
    /**
     * 数据源
     */
    private List<BusinessDetail> data;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * The state code ("N", "Y" or another value) that getView reads on every call, settable
     * through setType after construction.
     */
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public NearByCouponAdater(List<BusinessDetail> data, Context context, String type) {
        this.data = data;
        this.context = context;
        this.type = type;
        this.layoutInflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // Requires a non-null list.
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
            convertView = layoutInflater.inflate(R.layout.item_nearby_coupon, parent, false);
            // 初始化各种出事化控件
            viewHolder = new ViewHolder();
            viewHolder.couponValue = (TextView) convertView.findViewById(R.id.tv_coupon);
            viewHolder.businessName = (TextView) convertView.findViewById(R.id.tv_business_name);
            viewHolder.couponName = (TextView) convertView.findViewById(R.id.tv_coupon_name);
            viewHolder.couponContent = (TextView) convertView.findViewById(R.id.tv_coupon_content);
            viewHolder.validateDateView = (TextView) convertView.findViewById(R.id.tv_validate_date);
            viewHolder.rl = (LinearLayout) convertView.findViewById(R.id.img_icon);
            //有效天数
            viewHolder.validateDayView = (TextView) convertView.findViewById(R.id.tv_validate_day);
            // 使用setTag（）方法将初始化好的控件对象保存到布局上
            convertView.setTag(viewHolder);
        } else {
            // 使用getTag（）方法从缓存中取出对应的控件对象
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 从数据源中读取数据
        BusinessDetail businessDetail = data.get(position);
        viewHolder.businessName.setText(businessDetail.getBusinessName());
        viewHolder.couponContent.setText("线下店体验,优惠码:" + businessDetail.getCouponNum());
        Drawable drawable;
        //未使用
        if ("N".equals(getType())) {
            drawable = ContextCompat.getDrawable(context, R.drawable.coupon_repeat);
            viewHolder.validateDayView.setTextColor(ContextCompat.getColor(context, (Integer.valueOf(businessDetail.getDifferDay()) < 30) ? R.color.orange : R.color.gray_text));
            viewHolder.validateDayView.setText("还有" + businessDetail.getDifferDay() + "天过期");
            viewHolder.validateDateView.setText("有效期至" + businessDetail.getEndTime());
            viewHolder.validateDateView.setVisibility(View.VISIBLE);
        } else if ("Y".equals(getType())) {
            //已使用
            drawable = ContextCompat.getDrawable(context, R.drawable.coupon_red_repeat);
            // For "Y", the modified date is shown as the day of use, and the separate date line is
            // hidden.
            viewHolder.validateDayView.setText("使用日期:"+businessDetail.getModfied_Date());
            viewHolder.validateDateView.setVisibility(View.GONE);
        } else {
            //过期
            drawable = ContextCompat.getDrawable(context, R.drawable.coupon_gray_repeat);
            // Any other code reuses the day view for the end date and hides the date line.
            viewHolder.validateDayView.setText("有效期至" + businessDetail.getEndTime());
            viewHolder.validateDateView.setVisibility(View.GONE);
        }
        // The state drawable becomes the background of the img_icon layout, which marks each row's
        // state.
        viewHolder.rl.setBackground(drawable);
        String couponType = businessDetail.getCouponType();
        // couponType must not be null, since switching on a null String throws
        // NullPointerException. Type C puts the break money in the value label and the condition
        // money in the name label. D and unknown types leave both labels as a recycled row had
        // them.
        switch (couponType) {
            case "A":
                viewHolder.couponValue.setText("¥" + businessDetail.getCouponMoney());
                viewHolder.couponName.setText("代金券");
                break;
            case "B":
                viewHolder.couponValue.setText(businessDetail.getCouponName() == null ? "折" : businessDetail.getCouponName());
                viewHolder.couponName.setText("折扣券");
                break;
            case "C":
                viewHolder.couponValue.setText("¥" + (businessDetail.getBreakMoney() == null ? "" : businessDetail.getBreakMoney()));
                viewHolder.couponName.setText("满"+businessDetail.getConditionMoney()+"使用");
                break;
            case "D":
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * 这个类就是用来存储item中布局文件里边的各个对象
     * 使用ViewHolder可以避免ListView在滚动时候的卡顿现象
     */
    static class ViewHolder {
        TextView couponValue;

        TextView businessName;

        TextView couponName;

        TextView couponContent;

        TextView validateDateView;

        LinearLayout rl;

        TextView validateDayView;
    }
}
