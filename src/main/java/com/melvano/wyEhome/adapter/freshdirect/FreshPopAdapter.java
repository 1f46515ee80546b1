/*
 * Shows chosen goods with a buy count and add/remove buttons that edit the GoodDetail objects in
 * place. The adapter keeps the caller's list itself, so a removal at count one also drops the
 * entry from the caller's list. Each click reports the row position and an action code to an
 * optional OnPopClickListener. Adding a type C item is capped by a daily limit read from its
 * pipe-separated detail string; going past it shows a short error dialog instead.
 */
package com.melvano.wyEhome.adapter.freshdirect;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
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

public class FreshPopAdapter extends BaseAdapter {

    private Context context;
    private List<GoodDetail> data;
    private LayoutInflater layoutInflater;
    private OnPopClickListener popClickListener;
    /**
     * One error dialog is created up front and reused by every showError call.
     */
    private SweetAlertDialog dialog;
    public FreshPopAdapter(Context context, List<GoodDetail> data) {
        this.context = context;
        this.data = data;
        this.layoutInflater = LayoutInflater.from(this.context);
        this.dialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
    }

    @Override
    public int getCount() {
        // The list passed in must be non-null; its size is read directly.
        return this.data.size();
    }

    @Override
    public Object getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_pop,parent,false);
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
        final GoodDetail goodDetail = data.get(position);
        viewHolder.title.setText(goodDetail.getGoodsName());
        viewHolder.content.setText(goodDetail.getCGRUnitPrice()+"/份");
        viewHolder.buyNum.setText(goodDetail.getBuyNum()+"");
        final ViewHolder holder = viewHolder;
        viewHolder.add.setOnClickListener(new View.OnClickListener() {
            // num starts at the bind-time count. Each click recomputes it from goodDetail's current
            // count and writes it back to goodDetail.
            int num = goodDetail.getBuyNum();
            @Override
            public void onClick(View v) {
                if("C".equals(goodDetail.getType())){
                    // split takes a regex, so the pipe is escaped to split on a literal |
                    // character.
                    String[] details = goodDetail.getDetailTaoCao().split("\\|");
                    // Needs at least four fields; field 2 is the limit. E.g. details a|b|5|c with
                    // 2 sold and a count of 3: 3 >= 5 - 2, so the add is refused. Non-numeric
                    // values throw NumberFormatException.
                    if(details.length >3 && goodDetail.getBuyNum() >= (Integer.valueOf(details[2])-Integer.valueOf(goodDetail.getSoldNums()))){
                        showError("今日商品限购"+details[2]+"份/人");
                        return;
                    }
                }
                num = goodDetail.getBuyNum() + 1;
                goodDetail.setBuyNum(num);
                holder.buyNum.setText(num+"");
                if(popClickListener != null){
                    popClickListener.onPopClick(position,0);
                }
            }
        });

        viewHolder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = goodDetail.getBuyNum();
                Log.d("position",""+position);
                Log.d("buyNum",""+num);
                // The listener hears of the removal before the count changes, so it still sees the
                // old value.
                if(popClickListener != null){
                    popClickListener.onPopClick(position,1);
                }
                // A count of one or less removes the row instead of going to zero; position is the
                // one captured at the last bind, and notifyDataSetChanged rebinds the shifted
                // rows.
                if(num <= 1){
                    data.remove(position);
                    notifyDataSetChanged();
                }else{
                    goodDetail.setBuyNum(num-1);
                }
                // After a removal goodDetail keeps its last count, which is what this line shows
                // until the row is rebound.
                holder.buyNum.setText(goodDetail.getBuyNum()+"");
            }
        });
        return convertView;
    }

    /**
     * Back-press cannot cancel the dialog; a Handler on the calling thread's looper dismisses it
     * after 1500 ms.
     */
    private void showError(String error) {
        dialog.setTitleText(error);
        dialog.setCancelable(false);
        dialog.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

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

    /**
     * position is the row index; action is 0 after an add and 1 before a remove.
     */
    public interface OnPopClickListener{
        void onPopClick(int position,int action);
    }

    static class ViewHolder {
        TextView title,content,buyNum;
        ImageButton add,remove;
    }
}
