/*
 * Stand-in for the LRecyclerView library (com.github.jdsjlzx, not served): wraps an adapter with
 * header views and one footer view. Its first item (position 0) is the list's refresh header, as
 * the app counts positions (a holder's adapter position less 1 is its row); header views follow
 * it, and in a grid the header, header views and footer take the whole width.
 */
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1000;
    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE + 1001;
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
                notifyItemRangeChanged(start + offset(), count);
            }

            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                notifyItemRangeChanged(start + offset(), count, payload);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start + offset(), count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + offset(), count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                notifyDataSetChanged();
            }
        });
    }

    /** The items before the wrapped adapter's: the refresh header and the header views. */
    private int offset() {
        return 1 + headers.size();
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
        return isCallback ? position - offset() : position + offset();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return offset() + inner.getItemCount() + (footer != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return TYPE_REFRESH_HEADER;
        if (position < offset()) return TYPE_HEADER + position - 1;
        int innerPosition = position - offset();
        if (innerPosition < inner.getItemCount()) return inner.getItemViewType(innerPosition);
        return TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headers.size()) {
            return new FixedHolder(headers.get(viewType - TYPE_HEADER));
        }
        if (viewType == TYPE_FOOTER) return new FixedHolder(footer);
        // The refresh header here is a bare empty View, unlike the library, which shows its
        // pull-to-refresh header at this position. The position count is the same, so nothing is
        // drawn above the header views.
        if (viewType == TYPE_REFRESH_HEADER) return new FixedHolder(new View(parent.getContext()));
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FixedHolder) return;
        inner.onBindViewHolder(holder, position - offset());
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v, holder.getAdapterPosition() - offset());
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
            inner.onBindViewHolder(holder, position - offset(), payloads);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int innerPosition = position - offset();
                    return innerPosition < 0 || innerPosition >= inner.getItemCount() ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    private static class FixedHolder extends RecyclerView.ViewHolder {
        FixedHolder(View view) {
            super(view);
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
