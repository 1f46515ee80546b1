/*
 * Shows an order's goods as ListView rows of up to three text fields, filled according to the
 * itemType passed to the constructor. The list starts empty and is supplied later through setData,
 * which triggers a redraw. A ViewHolder is created once per inflated row and stored as its tag.
 */
package com.melvano.wyEhome.adapter.profile;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvano.wyEhome.R;
import com.melvano.wyEhome.entity.OrderSimple;

import java.util.List;

public class GoodsSimpleAdapter extends BaseAdapter {

    private static final int ITEM_TYPE_1 = 1;//显示商品名称，购买数量和商品单价
    private static final int ITEM_TYPE_2 = 2;

    /**
     * Fixed per adapter instance; only ITEM_TYPE_1 fills the fields in getView.
     */
    private int itemType;
    private Context context;
    private LayoutInflater inflater;
    private List<OrderSimple.GoodsBean> data;

    public GoodsSimpleAdapter(Context context, int itemType) {
        this.context = context;
        this.itemType = itemType;
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<OrderSimple.GoodsBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public int getCount() {
        // Until setData is called data is null, so the list reports no rows.
        return data == null ? 0 : data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.item_order_goods_info, parent, false);
            view.setTag(new ViewHolder(view));
        }
        OrderSimple.GoodsBean goodsBean = data.get(position);
        // The tag is always a ViewHolder, because every row inflated above gets one before it can
        // be reused.
        ViewHolder holder = (ViewHolder) view.getTag();
        switch (itemType) {
            case ITEM_TYPE_1:
                // An empty name or a zero number clears that field.
                if (!TextUtils.isEmpty(goodsBean.getName())) {
                    holder.info1.setText(goodsBean.getName());
                } else {
                    holder.info1.setText("");
                }
                if (goodsBean.getNumber() != 0) {
                    // A quantity of 3 is shown as "3"; the concatenation makes it text rather than
                    // a resource id.
                    holder.info2.setText(goodsBean.getNumber() + "");
                } else {
                    holder.info2.setText("");
                }
                // A price of "12.50" shows as "￥12.50"; an empty or null price clears the field.
                if (TextUtils.isEmpty(goodsBean.getPrice())) {
                    holder.info3.setText("");
                } else {
                    holder.info3.setText("￥" + goodsBean.getPrice());
                }
                break;
            case ITEM_TYPE_2:

                break;
        }
        return view;
    }

    static class ViewHolder {
        TextView info1;
        TextView info2;
        TextView info3;

        public ViewHolder(View view) {
            info1 = (TextView) view.findViewById(R.id.order_goods_info1);
            info2 = (TextView) view.findViewById(R.id.order_goods_info2);
            info3 = (TextView) view.findViewById(R.id.order_goods_info3);
        }
    }


}
