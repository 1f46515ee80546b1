/*
 * Shows payment services in a RecyclerView, each row with an icon, a title and a background colour
 * chosen from the item's type. onBindViewHolder stores the row position as the item view's tag and
 * registers the adapter itself as that view's click listener. onClick then reads the tag back and
 * forwards view and position to the listener set through setOnItemClickListener. updateList swaps
 * in a new list and redraws every row.
 */
package com.melvano.wyEhome.adapter.onlinepay;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvano.wyEhome.R;
import com.melvano.wyEhome.entity.AuthorityInfo;
import com.melvano.wyEhome.ui.main.home.AuthorityInfoType;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 在线缴费adapter
 */
public class PayServerAdapter extends RecyclerView.Adapter<PayServerAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Source rows; must be non-null, since getItemCount and binding read it without a check.
     */
    private ArrayList<AuthorityInfo> data;
    private Context context;
    private List<Integer> heights;

    public PayServerAdapter(ArrayList<AuthorityInfo> data, Context context) {

        this.data = data;
        this.context = context;
    }

    @Override
    public PayServerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pay_server, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.imageView.setTag(position);
        viewHolder.textView.setTag(position);

        Drawable icondrawable;
        int color;
        // valueOf needs the type string to match an AuthorityInfoType constant name exactly,
        // otherwise it throws IllegalArgumentException; any constant not listed below falls to the
        // default water icon and colour.
        AuthorityInfoType type = AuthorityInfoType.valueOf(data.get(position).getType());
        switch (type) {
            case ElectricityFEE:
                icondrawable = ContextCompat.getDrawable(context, R.mipmap.power_rate);
                // color holds a colour resource id here, not a colour value; it is resolved to an
                // ARGB value with ContextCompat.getColor when the background is set.
                color = R.color.elematric;
                break;
            case ParkingFEE:
                icondrawable = ContextCompat.getDrawable(context, R.mipmap.parking_free);
                color = R.color.paking;
                break;
            case PropertyFEE:
                icondrawable = ContextCompat.getDrawable(context, R.mipmap.payment_charge);
                color = R.color.property;
                break;
            case WaterFEE:
                icondrawable = ContextCompat.getDrawable(context, R.mipmap.water_rate);
                color = R.color.water;
                break;
            default:
                icondrawable = ContextCompat.getDrawable(context, R.mipmap.water_rate);
                color = R.color.water;
                break;
        }
        viewHolder.imageView.setImageDrawable(icondrawable);
        viewHolder.textView.setText(data.get(position).getDescript());
        // This position tag is what onClick reads back; it is set again on every bind, so a
        // recycled row reports its new position.
        viewHolder.itemView.setTag(position);
        // The one adapter instance serves as the click listener for all rows.
        viewHolder.itemView.setOnClickListener(this);

        viewHolder.background.setBackgroundColor(ContextCompat.getColor(context, color));
    }

    public void updateList(ArrayList<AuthorityInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView textView;
        RelativeLayout background;

        public ViewHolder(View itemView) {
            super(itemView);

            // Looks up the three child views once per inflated row, so binding does not repeat
            // findViewById.
            imageView = (ImageView) itemView.findViewById(R.id.image_icon);
            textView = (TextView) itemView.findViewById(R.id.tv_title);
            background = (RelativeLayout) itemView.findViewById(R.id.rl_background);
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is unboxed to int, so it must be the Integer set in onBindViewHolder; a null
            // view is reported as position 0.
            mOnItemClickListener.onClick(v, (v == null) ? 0 : (int) v.getTag());
        }
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnRecyclerViewItemClickListener {

        void onClick(View view, int position);
    }
}
