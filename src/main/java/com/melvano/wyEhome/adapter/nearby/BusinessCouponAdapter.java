/*
 * Lists businesses with their coupon and lets the user claim that coupon. getView fills each row
 * with the address and phone, the icon and coupon text that depends on the coupon type. It also
 * enables the claim button unless the per-user or overall counts rule it out. A click posts the
 * coupon id to the server, and the JSON reply decides what follows. On success a full-screen popup
 * offers a way to the user's coupon list. On failure a shared error dialog shows the message and
 * closes itself after 1.5 seconds. The popup is anchored to the last parent view that getView
 * received.
 */
package com.melvano.wyEhome.adapter.nearby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.BusinessDetail;
import com.melvano.wyEhome.ui.main.nearby.MyNearByCouponActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领取商家优惠券
 */
public class BusinessCouponAdapter extends BaseAdapter {
    /**
     * 数据源
     */
    private List<BusinessDetail> data;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * A new popup is created on each successful claim; both click handlers read this field, so
     * they act on the latest popup.
     */
    private PopupWindow popupWindow;
    /**
     * Built once in the constructor and reused by showError, so only its title changes between
     * messages.
     */
    private SweetAlertDialog dialog;
    //parent
    private View parentView;

    public BusinessCouponAdapter(List<BusinessDetail> data, Context context) {
        this.data = data;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(this.context);
        dialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
    }

    @Override
    public int getCount() {
        // Unlike a null-tolerant adapter, this requires a non-null list.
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
        // The list view is kept so that a later successful claim can anchor its popup to it; it
        // holds whichever parent getView saw last.
        parentView = parent;
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_business, parent, false);
            // 初始化各种出事化控件
            viewHolder = new ViewHolder();
            viewHolder.busImageView = (ImageView) convertView.findViewById(R.id.image_areas);
            viewHolder.busAddressLabel = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.couponName = (TextView) convertView.findViewById(R.id.tv_coupon);
            viewHolder.couponContent = (TextView) convertView.findViewById(R.id.tv_coupon_des);
            viewHolder.validateDateView = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.rl = (RelativeLayout) convertView.findViewById(R.id.rl_detail);
            viewHolder.errorView = (TextView) convertView.findViewById(R.id.tv_no_coupon);
            viewHolder.couponBtn = (TextView) convertView.findViewById(R.id.get_coupon);
            // 使用setTag（）方法将初始化好的控件对象保存到布局上
            convertView.setTag(viewHolder);
        } else {
            // 使用getTag（）方法从缓存中取出对应的控件对象
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 从数据源中读取数据
        final BusinessDetail businessDetail = data.get(position);
        // The button is disabled when ReceiveNum is no more than CouponsRecordNumUser, for example
        // "2" and "2" gives 2 <= 2, or when CouponsRecordNumAll is 0. A null value skips its own
        // check, and a non-numeric string makes Integer.valueOf throw NumberFormatException.
        if ((businessDetail.getReceiveNum() != null &&
                businessDetail.getCouponsRecordNumUser() != null &&
                Integer.valueOf(businessDetail.getReceiveNum()) <= Integer.valueOf(businessDetail.getCouponsRecordNumUser()))
                    || (businessDetail.getCouponsRecordNumAll() != null &&
                        Integer.valueOf(businessDetail.getCouponsRecordNumAll()) == 0)){
            //禁用领取按钮
            viewHolder.couponBtn.setEnabled(false);
            viewHolder.couponBtn.setText("已领完");
        } else {
            // Recycled rows may arrive disabled, so both the enabled state and the label are set
            // again in each branch.
            viewHolder.couponBtn.setEnabled(true);
            viewHolder.couponBtn.setText("领取");
            //增加领取监听事件
            viewHolder.couponBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getCoupon(businessDetail.getCouponMID());
                }
            });
        }

        String type = businessDetail.getCouponType();
        viewHolder.busAddressLabel.setText("地址:"+ businessDetail.getADDRESS() +"\n电话:"+businessDetail.getTelePhone());
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        ImageLoader.getInstance().displayImage(businessDetail.getICON(), viewHolder.busImageView);
        // A missing or empty CouponMID means the business has no coupon. The detail block is
        // hidden and the no-coupon text is shown instead, and both visibilities are set each time
        // because rows are reused.
        if (businessDetail.getCouponMID() == null || "".equals(businessDetail.getCouponMID())) {
            viewHolder.rl.setVisibility(View.GONE);
            viewHolder.errorView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.rl.setVisibility(View.VISIBLE);
            viewHolder.errorView.setVisibility(View.GONE);
            // Type A shows the coupon money as both the value and the minimum spend. B shows the
            // coupon name, or a default mark when the name is null. C shows the break money with
            // the condition money. D and unknown types leave both labels with whatever text a
            // recycled row held.
            switch (type) {
                case "A":
                    viewHolder.couponName.setText("¥" + businessDetail.getCouponMoney());
                    viewHolder.couponContent.setText("代金券(只有满¥" + businessDetail.getCouponMoney() + "才可以使用)");
                    break;
                case "B":
                    viewHolder.couponName.setText(businessDetail.getCouponName() == null ? "折" : businessDetail.getCouponName());
                    viewHolder.couponContent.setText("折扣券");
                    break;
                case "C":
                    viewHolder.couponName.setText("¥" + (businessDetail.getBreakMoney() == null ? "" : businessDetail.getBreakMoney()));
                    viewHolder.couponContent.setText("满减券(只有满¥" + businessDetail.getConditionMoney() + "才可以使用)");
                    break;
                case "D":
                    break;
                default:
                    break;
            }
            // The validity range is shown as begin and end time joined by a tilde, exactly as the
            // strings arrive.
            viewHolder.validateDateView.setText("有效期" + businessDetail.getBeginTime() + "~" + businessDetail.getEndTime());
        }
        return convertView;
    }

    /**
     * 领取优惠券
     */
    private void getCoupon(String couponId) {
        HttpCallback httpCallback = new HttpCallback(){
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(String jsonStr) {
                // An empty or null reply or a network error shows nothing to the user.
                if (jsonStr != null && jsonStr.length() > 0) {
                    try {
                        JSONObject response = new JSONObject(jsonStr);
                        // A missing isSuccess or msg key throws JSONException, which shows a
                        // generic error.
                        boolean isSuccess = response.getBoolean("isSuccess");
                        if (isSuccess) {
                            // The argument is passed through, but InitPopupWindow anchors to the
                            // parentView field, not to this argument.
                            InitPopupWindow(BusinessCouponAdapter.this.parentView);
                        } else {
                            String msg = response.getString("msg");
                            //错误提示
                            showError(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showError("领取失败");
                    }
                }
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
        // The URL is the home base address plus the claim action, and CouponMID is the only
        // parameter sent.
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_BUSINESS_COUPONS_RECORD,
                new ApiParams().with("CouponMID", couponId));
        HttpTools httpTools = new HttpTools(context);
        httpTools.post(requestInfo, httpCallback);
    }

    /**
     * 弹出框提示
     */
    private void InitPopupWindow(View parent) {
        // The popup content has no parent at inflation time, because the PopupWindow becomes its
        // container.
        View contentView = layoutInflater.inflate(R.layout.coupon_pop_window, null);
        Button searchBtn = (Button) contentView.findViewById(R.id.btn_coupons);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Casting context to Activity for the transition requires this adapter to have
                // been built with an Activity.
                Intent intent = new Intent(context, MyNearByCouponActivity.class);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        // 动态设置PopUpWindow的属性
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // A background drawable is set, even one with no bitmap, because on older Android versions
        // outside touches dismiss a PopupWindow only when it has a background.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        // The popup is placed at offset 0,0 in the window that holds parentView, so getView must
        // have run at least once before a claim can succeed.
        popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
        //popupWindow响应事件
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 弹出错误提示
     */
    private void showError(String errorMessage) {
        // Setting a new title replaces the previous message on the shared dialog.
        dialog.setTitleText(errorMessage);
        dialog.setCancelable(false);
        dialog.show();
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the UI thread; the dialog closes 1500 ms after showing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 1500);
    }

    /**
     * 这个类就是用来存储item中布局文件里边的各个对象
     * 使用ViewHolder可以避免ListView在滚动时候的卡顿现象
     */
    static class ViewHolder {
        ImageView busImageView;

        TextView busAddressLabel;

        TextView couponName;

        TextView couponContent;

        TextView validateDateView;

        RelativeLayout rl;

        TextView errorView;

        TextView couponBtn;
    }
}
