/*
 * Binds a list of ApplianceBrand records to RecyclerView rows showing brand name and remark, and
 * reports row clicks through its own listener interface. updateList swaps in a new list and
 * refreshes every row.
 */
package com.melvano.wyEhome.adapter.appliance;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvano.wyEhome.R;
import com.melvano.wyEhome.entity.ApplianceBrand;

import java.util.List;

/**
 * 家电品牌：品牌名和备注
 */
public class ApplianceBrandAdapter extends RecyclerView.Adapter<ApplianceBrandAdapter.ViewHolder> {
    /**
     * Not final because updateList replaces it; a null list is shown as empty.
     */
    private List<ApplianceBrand> data;
    private final Context context;
    private OnRecyclerViewItemClickListener listener;

    public interface OnRecyclerViewItemClickListener {
        void onClick(View view, int position);
    }

    public ApplianceBrandAdapter(List<ApplianceBrand> data, Context context) {
        this.data = data;
        this.context = context;
    }

    public void updateList(List<ApplianceBrand> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_order_car, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ApplianceBrand brand = data.get(position);
        holder.name.setText(brand.getBrandName());
        holder.remark.setText(brand.getRemark());
        // A new click handler is attached on every bind. It reads the listener and the holder's
        // position at click time, so a listener set later still receives clicks and moved rows
        // report their current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION, which is -1, when the
                    // row was removed before the click is handled.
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
        TextView name;
        TextView remark;

        ViewHolder(View itemView) {
            super(itemView);
            // The row layout's tv_car_name and tv_car_address views hold the brand name and the
            // remark.
            name = (TextView) itemView.findViewById(R.id.tv_car_name);
            remark = (TextView) itemView.findViewById(R.id.tv_car_address);
        }
    }
}
