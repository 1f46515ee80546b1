/*
 * Lists phone brands from Appliance entries in a RecyclerView. Each cell shows the goods name and
 * a Glide-loaded picture, with the default icon as placeholder and error image. It uses the same
 * item_pay_server cell as the home service grid and reports clicks through an optional listener.
 */
package com.melvano.wyEhome.adapter.phonerepair;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.entity.Appliance;

import java.util.List;

/**
 * 手机品牌：图片和名称
 */
public class PhoneBrandAdapter extends RecyclerView.Adapter<PhoneBrandAdapter.ViewHolder> {
    private final List<Appliance> data;
    private final Context context;
    /**
     * May stay null, in which case clicks are ignored.
     */
    private OnRecyclerViewItemClickListener listener;

    public interface OnRecyclerViewItemClickListener {
        void onClick(View view, int position);
    }

    public PhoneBrandAdapter(List<Appliance> data, Context context) {
        this.data = data;
        this.context = context;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pay_server, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Appliance phone = data.get(position);
        holder.name.setText(phone.getGoodsName());
        // Passing the adapter's context ties this load to that context's lifecycle in Glide.
        Glide.with(context).load(phone.getGoodsPicUrl()).placeholder(R.mipmap.default_icon)
                .error(R.mipmap.default_icon).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition is read when the cell is tapped, so it reflects the
                    // current list. It is NO_POSITION (-1) while the item is being removed.
                    listener.onClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so an adapter built with null shows no cells.
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image_icon);
            name = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
