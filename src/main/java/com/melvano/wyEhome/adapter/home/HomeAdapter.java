/*
 * Binds a grid of service entries from AuthorityInfo. Each cell shows the description and a
 * Glide-loaded icon, with the default image used while loading and on failure. When allService is
 * false, the last entry is drawn with the built-in "all" icon instead of its own picture.
 * setAllService and updateList both trigger a full rebind. Clicks go to an optional listener
 * together with the holder's current position.
 */
package com.melvano.wyEhome.adapter.home;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.entity.AuthorityInfo;

import java.util.ArrayList;

/**
 * 首页服务表格：图标和名称。不是“全部服务”时最后一格是“全部”，用自带的图标
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {
    private ArrayList<AuthorityInfo> data;
    private final Activity activity;
    /**
     * Starts true, so no cell is replaced until setAllService(false) is called.
     */
    private boolean allService = true;
    private OnRecyclerViewItemClickListener listener;

    public interface OnRecyclerViewItemClickListener {
        void onClick(View view, int position);
    }

    public HomeAdapter(ArrayList<AuthorityInfo> data, Activity activity) {
        this.data = data;
        this.activity = activity;
    }

    public void setAllService(boolean allService) {
        this.allService = allService;
        notifyDataSetChanged();
    }

    public void updateList(ArrayList<AuthorityInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_server, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        AuthorityInfo info = data.get(position);
        holder.title.setText(info.getDescript());
        if (!allService && position == data.size() - 1) {
            // Clearing Glide first cancels any load still pending on this recycled ImageView.
            // Otherwise that load could finish later and overwrite the fixed icon.
            Glide.clear(holder.icon);
            holder.icon.setImageResource(R.mipmap.quanbu);
        } else {
            Glide.with(activity).load(info.getPicturePath()).placeholder(R.mipmap.default_icon)
                    .error(R.mipmap.default_icon).into(holder.icon);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time, so it is correct after inserts or
                    // removals. It can be NO_POSITION (-1) while the item is being removed.
                    listener.onClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.image_icon);
            title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
