/*
 * Supplies one centered TextView per GVItem for a grid, with the item's drawable resource shown
 * above its name and the unread count appended when it is positive.
 */
package com.melvano.wyEhome.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvano.wyEhome.entity.GVItem;

import java.util.List;

/**
 * 栏目格子：图标在上，名字在下，有未读时名字后面带未读数
 */
public class GVItemAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<GVItem> items;

    public GVItemAdapter(Activity activity, List<GVItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView; anything else is replaced with a new
        // one.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        GVItem item = items.get(position);
        view.setGravity(Gravity.CENTER);
        // item.getIcon() is a drawable resource id placed in the top slot at its intrinsic size.
        view.setCompoundDrawablesWithIntrinsicBounds(0, item.getIcon(), 0, 0);
        // For example, name "Notice" with num 3 shows "Notice(3)", while num 0 or less shows just
        // the name.
        view.setText(item.getNum() > 0 ? item.getName() + "(" + item.getNum() + ")" : item.getName());
        return view;
    }
}
