/*
 * Splits a RecyclerView's positions into headers, content and footers. Subclasses set mHeaderCount
 * and mBottomCount and report the content size. getItemViewType maps each position to one of three
 * types, and onCreateViewHolder routes that type to the matching abstract factory. Binding is left
 * to subclasses, which have to subtract mHeaderCount from a position to get a content index.
 */
package com.melvano.wyEhome.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * 分三段的 RecyclerView 适配器：前 mHeaderCount 个是头部，后 mBottomCount 个是底部，中间是内容
 */
public abstract class BaseMultipleItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_CONTENT = 1;
    public static final int ITEM_TYPE_BOTTOM = 2;
    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected int mHeaderCount;
    protected int mBottomCount;

    public BaseMultipleItemAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public boolean isHeaderView(int position) {
        // Example: with 2 headers, positions 0 and 1 are headers. A header count of zero makes
        // this false for every position.
        return mHeaderCount != 0 && position < mHeaderCount;
    }

    public boolean isBottomView(int position) {
        // With 2 headers, 5 content items and 1 footer, position 7 is the first footer. The
        // content count is read on every call, so the split tracks data changes.
        return mBottomCount != 0 && position >= mHeaderCount + getContentItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderView(position)) {
            return ITEM_TYPE_HEADER;
        }
        return isBottomView(position) ? ITEM_TYPE_BOTTOM : ITEM_TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            return onCreateHeaderView(parent);
        }
        return viewType == ITEM_TYPE_BOTTOM ? onCreateBottomView(parent) : onCreateContentView(parent);
    }

    @Override
    public int getItemCount() {
        return mHeaderCount + getContentItemCount() + mBottomCount;
    }

    public abstract RecyclerView.ViewHolder onCreateHeaderView(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentView(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateBottomView(ViewGroup parent);

    public abstract int getContentItemCount();
}
