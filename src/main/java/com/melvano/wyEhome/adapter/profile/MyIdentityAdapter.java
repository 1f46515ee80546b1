/*
 * Lists the user's registered residences in a RecyclerView, each row showing community, address,
 * owner and contact, plus a badge that marks the default one. Rows that are not the default get a
 * click handler that reports their position to the OnDefaultClickListener. The caller decides what
 * happens next and can hand a fresh list to update, which rebinds every row.
 */
package com.melvano.wyEhome.adapter.profile;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvano.wyEhome.R;
import com.melvano.wyEhome.entity.profile.MyIdentify;

import java.util.List;

public class MyIdentityAdapter extends RecyclerView.Adapter<MyIdentityAdapter.ViewHolder> {
    /**
     * May be null; getItemCount then reports no rows.
     */
    private List<MyIdentify> data;
    private Context context;

    public MyIdentityAdapter(List<MyIdentify> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public MyIdentityAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_identify, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    //账号列表的界面填充
    @Override
    public void onBindViewHolder(final MyIdentityAdapter.ViewHolder holder, final int position) {
        final MyIdentify myIdentify = data.get(position);

        holder.comView.setText(myIdentify.getCOMMUNITYName());
        holder.addressView.setText(myIdentify.getShowAddr());
        holder.ownerView.setText(myIdentify.getOWNER());
        holder.phoneView.setText(myIdentify.getCONTACT_INFO());

        // getIsDefault must not be null, since equals is called on it; only the exact value "Y"
        // marks the default row.
        if (myIdentify.getIsDefault().equals("Y")) {
            //默认
            holder.authorView.setText("默认");
            holder.authorView.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.authorView.setBackground(ContextCompat.getDrawable(context, R.drawable.authenticate_default_corner));
            // recycled holders may still carry a listener from a non-default item
            holder.authorView.setOnClickListener(null);
        } else {
            // Other rows read "set as default" in grey on the unfilled background.
            holder.authorView.setText("设置默认");
            holder.authorView.setTextColor(ContextCompat.getColor(context, R.color.gray_text));
            holder.authorView.setBackground(ContextCompat.getDrawable(context, R.drawable.authenticate_default_not_corner));
            // position is captured at bind time, so it stays correct only while the list is
            // unchanged since that bind; update calls notifyDataSetChanged, so every row is
            // rebound with fresh positions.
            holder.authorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, not at bind time, so one set after
                    // binding still receives clicks.
                    if (defaultClickListener != null) {
                        defaultClickListener.onDefaultClick(position);
                    }
                }
            });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView comView, addressView, ownerView, phoneView, authorView;

        public ViewHolder(View itemView) {
            super(itemView);

            comView = (TextView) itemView.findViewById(R.id.tv_com_name);
            addressView = (TextView) itemView.findViewById(R.id.tv_address);
            ownerView = (TextView) itemView.findViewById(R.id.tv_owner_name);
            phoneView = (TextView) itemView.findViewById(R.id.tv_phone);
            authorView = (TextView) itemView.findViewById(R.id.tv_authenticate);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // RecyclerView's base implementation ignores the payloads and calls the two-argument
        // onBindViewHolder, so a partial update rebinds the whole row.
        super.onBindViewHolder(holder, position, payloads);

    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    public void update(List<MyIdentify> myIdentifies) {
        this.data = myIdentifies;
        notifyDataSetChanged();
    }

    public OnDefaultClickListener getDefaultClickListener() {
        return defaultClickListener;
    }

    public void setDefaultClickListener(OnDefaultClickListener defaultClickListener) {
        this.defaultClickListener = defaultClickListener;
    }

    private OnDefaultClickListener defaultClickListener;

    public interface OnDefaultClickListener {
        public void onDefaultClick(int position);
    }
}
