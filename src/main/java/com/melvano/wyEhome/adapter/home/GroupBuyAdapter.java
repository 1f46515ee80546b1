/*
 * Shows group-buy items as rows with a name, a price and a counter that the user steps with add
 * and remove buttons. Counts live in a SparseIntArray keyed by position, so they survive row
 * recycling, and each change is reported to an optional OnGroupClickListener. Before incrementing,
 * add checks the remaining stock and the per-person limit, and on refusal it shows a short-lived
 * error dialog. notifyDataSetChanged resets all counts.
 */
package com.melvano.wyEhome.adapter.home;

import android.content.Context;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.melvano.wyEhome.R;
import com.melvano.wyEhome.entity.DetailData;

import java.util.List;

public class GroupBuyAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<DetailData> datas;
    /**
     * One error dialog is reused for every refusal, and showError only swaps its title before
     * showing it.
     */
    private SweetAlertDialog dialog;
    /**
     * Maps each position to its chosen count, and positions never touched read as 0.
     */
    private SparseIntArray counts = new SparseIntArray();

    private OnGroupClickListener groupClickListener;

    public GroupBuyAdapter(List<DetailData> datas, Context context) {
        this.datas = datas;
        this.context = context;
        layoutInflater = LayoutInflater.from(this.context);
        dialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
    }

    // A reload brings fresh items, so the counts chosen for the old ones are dropped.
    @Override
    public void notifyDataSetChanged() {
        counts.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_group_buy, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.remove = (ImageButton) convertView.findViewById(R.id.btn_remove);
            viewHolder.num = (TextView) convertView.findViewById(R.id.tv_sign_num);
            viewHolder.add = (ImageButton) convertView.findViewById(R.id.btn_add);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        final DetailData detailData = datas.get(position);
        final ViewHolder holder = viewHolder;
        // The count is kept per position and restored on every bind, recycled rows included. Callers that need
        // totals must build them from the listener calls.
        holder.num.setText(String.valueOf(counts.get(position)));
        holder.title.setText(detailData.getFGName());
        holder.price.setText("￥" + detailData.getPrice() + "/份");

        // max is the stock still for sale, and limit is how far that stock exceeds the per-person
        // limit. With FGMaxNum 10, HaveToBuyNum 7 and FGLimitNum 5, max is 3 and limit is -2, so
        // stock is the cap and a fourth add fails. With FGLimitNum 2 instead, limit is 1 and the
        // per-person cap of 2 applies.
        final int max = detailData.getFGMaxNum() - detailData.getHaveToBuyNum();
        final int limit = max - detailData.getFGLimitNum();

        viewHolder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current count is read back from the TextView, which was set from counts on
                // bind, so the two agree.
                int num = Integer.valueOf(holder.num.getText().toString());
                if (num + 1 > max && limit < 0){
                    showError("商品数量不足");
                }else if (num + 1 > detailData.getFGLimitNum() && limit >= 0){
                    showError("商品限购" + detailData.getFGLimitNum() + "份/人");
                }else{
                    // The view and counts are updated together, and the listener then gets type 1
                    // for this increment.
                    holder.num.setText(String.valueOf(num + 1));
                    counts.put(position, num + 1);
                    if (groupClickListener != null) {
                        groupClickListener.onClick(position,1);
                    }
                    // After an increment the count is at least 1, so this makes the price visible;
                    // remove never changes the price's visibility.
                    holder.price.setVisibility(Integer.valueOf(holder.num.getText().toString()) > 0 ? View.VISIBLE : View.GONE);
                }
            }
        });

        viewHolder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = Integer.valueOf(holder.num.getText().toString());
                // Counts never go below 0: at 0 the click does nothing and no listener call is
                // made.
                if (num > 0) {
                    holder.num.setText(String.valueOf(num - 1));
                    counts.put(position, num - 1);
                    if (groupClickListener != null) {
                        groupClickListener.onClick(position,0);
                    }
                }

            }
        });


        return convertView;
    }

    private void showError(String str){
        dialog.setTitleText(str);
        dialog.setCancelable(false);
        dialog.show();
        // The Handler is bound to the calling thread's looper, and clicks arrive on the main
        // thread, so the dismiss runs there 1500 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        },1500);
    }

    public OnGroupClickListener getGroupClickListener() {
        return groupClickListener;
    }

    public void setGroupClickListener(OnGroupClickListener groupClickListener) {
        this.groupClickListener = groupClickListener;
    }

    static class ViewHolder {
        ImageButton remove;
        TextView num;
        ImageButton add;
        TextView title;
        TextView price;
    }

    /**
     * type is 1 for one item added and 0 for one item removed at position.
     */
    public interface OnGroupClickListener {
        void onClick(int position,int type);
    }
}
