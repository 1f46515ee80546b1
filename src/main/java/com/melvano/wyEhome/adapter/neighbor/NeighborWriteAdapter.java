/*
 * Shows the picked images in a RecyclerView, loading each file path with Glide, and lets the user
 * drop one with its delete icon. Removal edits the list passed in by the caller, so the caller
 * sees the same shortened list. The whole list is then rebound.
 */
package com.melvano.wyEhome.adapter.neighbor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.entity.WriteNeighborData;

import java.util.List;

/**
 * 报修、投诉时选中的图片；点删除去掉这一张
 */
public class NeighborWriteAdapter extends RecyclerView.Adapter<NeighborWriteAdapter.ViewHolder> {
    private final List<WriteNeighborData> data;
    private final Context context;

    public NeighborWriteAdapter(List<WriteNeighborData> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_neighbor_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The application context ties the Glide request to the app's lifecycle rather than a
        // screen's, so the load is not cancelled when an activity stops.
        Glide.with(context.getApplicationContext()).load(data.get(position).getFilePath()).into(holder.image);
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is resolved at tap time because earlier removals shift the indexes.
                // The position captured at bind time could remove the wrong image.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                data.remove(pos);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView remove;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image_item);
            remove = (ImageView) itemView.findViewById(R.id.delete_icon);
        }
    }
}
