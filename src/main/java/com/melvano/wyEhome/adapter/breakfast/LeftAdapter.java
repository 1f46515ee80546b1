/*
 * Lists goods categories in a ListView with one row per GoodsData, reusing recycled rows. Each
 * label is the type name of that entry's first dtMain element. The list is kept by reference, so
 * changes made to it show once notifyDataSetChanged is called.
 */
package com.melvano.wyEhome.adapter.breakfast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvano.wyEhome.R;
import com.melvano.wyEhome.entity.GoodsData;

import java.util.List;

/**
 * 点餐页左边的商品分类；tv_line 标出当前分类（由页面切换）
 */
public class LeftAdapter extends BaseAdapter {
    private final List<GoodsData> data;
    private final Context context;

    public LeftAdapter(List<GoodsData> data, Context context) {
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
        // The id is just the row position, so it follows the row rather than the category when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_left, parent, false);
        }
        GoodsData goods = data.get(position);
        // A null or empty dtMain gives a blank label instead of an exception. Only element 0 is
        // read, so later entries never affect the text.
        String name = goods.getDtMain() == null || goods.getDtMain().isEmpty() ? "" : goods.getDtMain().get(0).getT_GoodsTypeName();
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(name);
        return convertView;
    }
}
