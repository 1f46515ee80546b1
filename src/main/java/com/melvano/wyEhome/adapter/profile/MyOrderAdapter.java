/*
 * Backs a list of order categories, where each row shows a coloured tag, an icon tile with a
 * two-line caption, the category name from the data and an order count. getView inflates
 * item_my_order once per row view and caches its widgets in a ViewHolder kept as the view's tag.
 * It then restyles the row from the item's business type code on every bind. The adapter reads the
 * caller's list directly, since the field keeps the same reference that was passed in.
 */
package com.melvano.wyEhome.adapter.profile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvano.wyEhome.R;
import com.melvano.wyEhome.entity.OrderKind;

import java.util.List;

/**
 * 这是我的订单的list的adapter
 *
 */
public class MyOrderAdapter extends BaseAdapter {
	/**
	 * 数据列表
	 */
	private List<OrderKind> data;
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 布局填充器
	 */
	private LayoutInflater layoutInflater;

	/**
	 * The inflater is built once here from the context, so getView can inflate rows without
	 * looking it up each time.
	 */
	public MyOrderAdapter(List<OrderKind> data, Context context) {
		this.data = data;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	/**
	 * The position doubles as the row id, so ids stay stable only while the list order does not
	 * change.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means no recycled row is available; otherwise the ViewHolder stored
		// by setTag on an earlier pass is reused, which avoids repeating findViewById.
		if (convertView == null) {
			// 获取item_my_order对应的View
			convertView = layoutInflater.inflate(R.layout.item_my_order, parent, false);
			// viewHolder内有声明items内的变量
			viewHolder = new ViewHolder();
			viewHolder.mark = (TextView) convertView.findViewById(R.id.mark);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_my_order_title);
			viewHolder.des = (TextView) convertView.findViewById(R.id.tv_my_order_des);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.my_order_icon);
			viewHolder.num = (TextView) convertView.findViewById(R.id.tv_date);
			viewHolder.rl = (RelativeLayout) convertView.findViewById(R.id.rel_title_icon);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 辅助变量，用于在根据类型赋值后为各控件赋值
		Drawable markdrawable = null;
		// All styling values start empty. If the type matches none of 001 to 005, 007 or 008, they
		// stay null and 0, so the tag and tile lose their backgrounds and the tag text colour
		// becomes 0, which is fully transparent. This also clears any styling left from the type a
		// recycled row last showed.
		int color = 0 ;
		String markTitle = null;
		String iconTitle = null;
		Drawable icondrawable = null;
		Drawable background = null;
		String type = data.get(position).getBUSINESS_Type();
		//根据不同类型赋值
		if("001".equals(type)){ //早餐
			markdrawable = ContextCompat.getDrawable(context,R.drawable.shape_mark_orange);
			color = ContextCompat.getColor(context,R.color.orange);
			markTitle = "早餐";
			iconTitle = "放心\n早餐";
			icondrawable = ContextCompat.getDrawable(context,R.mipmap.zaocan_list);
			background = ContextCompat.getDrawable(context,R.drawable.shape_orange_corners_button_pressed);
		}else if("002".equals(type)){ //洗衣
			markdrawable = ContextCompat.getDrawable(context,R.drawable.shape_mark_green);
			color = ContextCompat.getColor(context,R.color.green_170);
			markTitle = "洗衣";
			iconTitle = "上门\n洗衣";
			icondrawable = ContextCompat.getDrawable(context,R.mipmap.xiyi_list);
			background = ContextCompat.getDrawable(context,R.drawable.shape_green_corners_button_pressed);
		}else if("003".equals(type)){ //专车
			markdrawable = ContextCompat.getDrawable(context,R.drawable.shape_mark_blue);
			color = ContextCompat.getColor(context,R.color.blue);
			markTitle = "专车";
			iconTitle = "机场\n专车";
			icondrawable = ContextCompat.getDrawable(context,R.mipmap.zhuanche_list);
			background = ContextCompat.getDrawable(context,R.drawable.shape_blue_corners_button_pressed);
		}else if("004".equals(type)){ //家电维修
			markdrawable = ContextCompat.getDrawable(context,R.drawable.shape_mark_yellow);
			color = ContextCompat.getColor(context,R.color.darker_yellow);
			markTitle = "维修";
			iconTitle = "家电\n维修";
			icondrawable = ContextCompat.getDrawable(context,R.mipmap.jiadianrepairlist);
			background = ContextCompat.getDrawable(context,R.drawable.shape_yellow_corners_button_pressed);
		}else if("005".equals(type)){ //家电清洗
			// Cleaning repeats the car service's blue tag, text colour and tile background, so
			// those two rows differ only in icon and captions.
			markdrawable = ContextCompat.getDrawable(context,R.drawable.shape_mark_blue);
			color = ContextCompat.getColor(context,R.color.blue);
			markTitle = "清洗";
			iconTitle = "家电\n清洗";
			icondrawable = ContextCompat.getDrawable(context,R.mipmap.jiadiancleanlist);
			background = ContextCompat.getDrawable(context,R.drawable.shape_blue_corners_button_pressed);
		}else if("007".equals(type)){ //生鲜厂直达
			markdrawable = ContextCompat.getDrawable(context,R.drawable.shape_mark_light_green);
			color = ContextCompat.getColor(context,R.color.light_green);
			markTitle = "生鲜";
			iconTitle = "生鲜\n直达";
			icondrawable = ContextCompat.getDrawable(context,R.mipmap.fishlist);
			background = ContextCompat.getDrawable(context,R.drawable.shape_green_corners_button_pressed);
		}else if("008".equals(type)){ //手机维修
			markdrawable = ContextCompat.getDrawable(context,R.drawable.shape_mark_pink);
			color = ContextCompat.getColor(context,R.color.pink);
			markTitle = "维修";
			iconTitle = "手机\n维修";
			icondrawable = ContextCompat.getDrawable(context,R.mipmap.phonelist);
			background = ContextCompat.getDrawable(context,R.drawable.shape_pink_corners_button_pressed);
		}

		viewHolder.mark.setBackground(markdrawable);
		viewHolder.mark.setTextColor(color);
		viewHolder.mark.setText(markTitle);
		viewHolder.rl.setBackground(background);
		viewHolder.name.setText(iconTitle);
		viewHolder.icon.setImageDrawable(icondrawable);
		viewHolder.des.setText(data.get(position).getCODE_NAME());
		// The count is concatenated with the suffix, so a getNum of 3 shows as 3个订单.
		viewHolder.num.setText(data.get(position).getNum()+"个订单");
		return convertView;
	}
	/**
	 * 控件的声明类，将我们要在adapter中使用的控件全部声明到这里，对应item_my_order.xml中的控件。
	 * 
	 */
	static class ViewHolder {
		/**
		 * Fields are package-private and filled only in getView; each maps to one widget id in
		 * item_my_order, with rl being the tile whose background changes by type.
		 */
		ImageView icon;
		TextView mark;
		TextView des;
		TextView name;
		TextView num;
		RelativeLayout rl;
	}
}
