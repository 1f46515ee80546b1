/*
 * Binds laundry items to reused item_order rows in a ListView. Each row shows the name, the unit
 * price with a yuan sign, the sold count after the 已售 prefix, and a Glide image that uses
 * default_list as placeholder and error picture. Row ids are each item's G_ID.
 */
package com.melvano.wyEhome.adapter.washing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.entity.WashData;

import java.util.List;

/**
 * 洗衣项目：图片、名称、单价、已售数量
 */
public class WashingAdapter extends BaseAdapter {
    private final List<WashData> data;
    private final Context context;

    public WashingAdapter(List<WashData> data, Context context) {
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
        // Two items with the same G_ID report the same row id.
        return data.get(position).getG_ID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order, parent, false);
        }
        WashData wash = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_goods_name)).setText(wash.getGoodsName());
        ((TextView) convertView.findViewById(R.id.tv_goods_price)).setText("¥" + wash.getCGRUnitPrice());
        ((TextView) convertView.findViewById(R.id.tv_buy_num)).setText("已售" + wash.getAllBuyNum());
        // Rows are reused, so this load replaces any pending Glide request on the same ImageView.
        // A scrolled row therefore never ends up with the previous item's picture.
        Glide.with(context).load(wash.getGoodsPicUrl()).placeholder(R.mipmap.default_list)
                .error(R.mipmap.default_list).into((ImageView) convertView.findViewById(R.id.img_goods_image));
        return convertView;
    }
}
