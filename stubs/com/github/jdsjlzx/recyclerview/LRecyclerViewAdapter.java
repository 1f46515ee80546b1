/* Stand-in for the LRecyclerView library (com.github.jdsjlzx, not served): wraps an adapter with header views and one footer view. */
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1000;
    private final RecyclerView.Adapter inner;
    private final List<View> headers = new ArrayList<View>();
    private View footer;
    private OnItemClickListener itemClickListener;

    public LRecyclerViewAdapter(RecyclerView.Adapter adapter) {
        inner = adapter;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start + headers.size(), count);
            }

            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                notifyItemRangeChanged(start + headers.size(), count, payload);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start + headers.size(), count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + headers.size(), count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                notifyDataSetChanged();
            }
        });
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return inner;
    }

    public void addHeaderView(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footer = view;
        notifyDataSetChanged();
    }

    public void removeFooterView() {
        footer = null;
        notifyDataSetChanged();
    }

    public View getFooterView() {
        return footer;
    }

    /** From a position of this adapter to the wrapped one's (isCallback) or back. */
    public int getAdapterPosition(boolean isCallback, int position) {
        return isCallback ? position - headers.size() : position + headers.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount() + (footer != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) return TYPE_HEADER + position;
        int innerPosition = position - headers.size();
        if (innerPosition < inner.getItemCount()) return inner.getItemViewType(innerPosition);
        return TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headers.size()) {
            return new FixedHolder(headers.get(viewType - TYPE_HEADER));
        }
        if (viewType == TYPE_FOOTER) return new FixedHolder(footer);
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FixedHolder) return;
        inner.onBindViewHolder(holder, position - headers.size());
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v, holder.getAdapterPosition() - headers.size());
                }
            });
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder instanceof FixedHolder || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            inner.onBindViewHolder(holder, position - headers.size(), payloads);
        }
    }

    private static class FixedHolder extends RecyclerView.ViewHolder {
        FixedHolder(View view) {
            super(view);
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
