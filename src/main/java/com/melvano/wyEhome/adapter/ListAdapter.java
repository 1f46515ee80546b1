/*
 * Binds each BlogInfo to the platform two-line list row, with the post content on the first line
 * and its display date on the second.
 */
package com.melvano.wyEhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvano.wyEhome.entity.BlogInfo;

import java.util.List;

/**
 * 邻里帖子列表：内容和发表时间
 */
public class ListAdapter extends BaseAdapter {
    private final Context context;
    private final List<BlogInfo> blogs;

    public ListAdapter(Context context, List<BlogInfo> blogs) {
        this.context = context;
        this.blogs = blogs;
    }

    @Override
    public int getCount() {
        return blogs.size();
    }

    @Override
    public Object getItem(int position) {
        return blogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they shift when posts are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, because every row has the same two-line layout and
        // both lines are rewritten on each bind.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(blogs.get(position).getCONTENT());
        ((TextView) view.findViewById(android.R.id.text2)).setText(blogs.get(position).getDisplayDate());
        return view;
    }
}
