/*
 * Lists goods in a popup with an add and a remove button on each row. Taps go to an
 * OnPopClickListener as onPopClick(position, type), with type 0 for add and 1 for remove. The
 * adapter changes no quantities itself; it only shows getBuyNum. One error dialog, built in the
 * constructor, is reused for every limit warning.
 */
package com.melvano.wyEhome.adapter.breakfast;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.melvano.wyEhome.R;
import com.melvano.wyEhome.entity.GoodDetail;

import java.util.List;

public class PopAdapter extends BaseAdapter {

    private Context context;
    private List<GoodDetail> data;
    private LayoutInflater layoutInflater;
    private OnPopClickListener popClickListener;
    private SweetAlertDialog dialog;

    public PopAdapter(Context context, List<GoodDetail> data) {
        this.context = context;
        this.data = data;
        layoutInflater = LayoutInflater.from(this.context);
        // This single dialog is shared by every showError call, so repeated warnings re-show the
        // same instance.
        dialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
    }

    @Override
    public int getCount() {
        // There is no null check, so the list must be non-null for as long as the adapter is in
        // use.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_pop, parent, false);
            // Views are looked up only when a row is first inflated and are then cached in the
            // tag.
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_pop_title);
            viewHolder.content = (TextView) convertView.findViewById(R.id.tv_pop_content);
            viewHolder.buyNum = (TextView) convertView.findViewById(R.id.tv_pop_num);
            viewHolder.add = (ImageButton) convertView.findViewById(R.id.btn_add);
            viewHolder.remove = (ImageButton) convertView.findViewById(R.id.btn_remove);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both click listeners capture this position and are replaced on each bind, so a recycled
        // row reports its current position.
        final GoodDetail goodDetail = data.get(position);
        viewHolder.title.setText(goodDetail.getGoodsName());
        viewHolder.content.setText(goodDetail.getCGRUnitPrice() + "/份");
        // The "" + turns the int into a String; setText with a bare int would treat it as a string
        // resource id.
        viewHolder.buyNum.setText("" + goodDetail.getBuyNum());
        viewHolder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding is blocked when the item has a limit and its sold count is not above its
                // buy count. For example, sold 2 with bought 2 is blocked, while sold 3 with
                // bought 2 goes through. In the blocked case the listener is never called.
                if (!TextUtils.isEmpty(goodDetail.getLimitNums()) && goodDetail.getSoldNum() <= goodDetail.getBuyNum()) {
                    showError("今日商品限购" + goodDetail.getLimitNums() + "份/人");
                } else if (popClickListener != null) {
                    popClickListener.onPopClick(position, 0);
                }
            }
        });
        viewHolder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing is never blocked here; any lower bound on the quantity is left to the
                // listener.
                if (popClickListener != null) {
                    popClickListener.onPopClick(position, 1);
                }
            }
        });
        return convertView;
    }

    private void showError(String error) {
        // The title and cancel flag are set again on the shared dialog each time, and a Handler on
        // the calling thread's looper dismisses it after 1500 ms.
        dialog.setTitleText(error);
        dialog.setCancelable(false);
        dialog.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 1500);
    }

    public OnPopClickListener getPopClickListener() {
        return popClickListener;
    }

    public void setPopClickListener(OnPopClickListener popClickListener) {
        this.popClickListener = popClickListener;
    }

    static class ViewHolder {
        TextView title;
        TextView content;
        TextView buyNum;
        ImageButton add;
        ImageButton remove;
    }

    public interface OnPopClickListener {
        /**
         * type is 0 for the add button and 1 for the remove button.
         */
        void onPopClick(int position, int type);
    }
}
