/*
 * Binds a list of Mall goods into recycled list rows. Each row shows the name, a spec text, the
 * current price and a struck-through old price, a picture, and a quantity with add and remove
 * buttons. getView reuses inflated rows through a ViewHolder stored as the view's tag, then fills
 * that holder from the Mall at the same position. Button taps do not change any data here. They go
 * to the MallInterface set through setMallInterface, along with the row position and the row's
 * quantity TextView, so the receiver updates the count and what the row shows.
 */
package com.melvano.wyEhome.adapter.mall;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.IntDef;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.entity.mall.Mall;

import java.util.List;

public class MallAdapter extends BaseAdapter {
    private List<Mall> data;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Values passed as the first argument of addORremove; MallType limits callers to these two.
     */
    public static final int TYPE_ADD = 1;
    public static final int TYPE_REMOVE = -1;

    public MallAdapter(List<Mall> data, Context context) {
        this.data = data;
        this.context = context;
        layoutInflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the id, so an id is not tied to a particular Mall and shifts
        // when the list changes.
        return position;
    }

    /**
     * Receives add and remove taps; it must be set before any row button is tapped, because the
     * click handlers call it without a null check.
     */
    private MallInterface mallInterface;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final ViewHolder holder;
        // A null convertView means no row is available for reuse, so one is inflated and its views
        // are cached in the tag; otherwise the cached holder is reused and the fields below
        // overwrite what the previous item left.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_mall, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Mall mall = data.get(position);

        viewHolder.goodsName.setText(mall.getGoodsName());

        // When both parameter numbers are -1 the specification string is shown; any other value
        // shows the two parameter names joined by a space, e.g. names "Red" and "L" give "Red L".
        if (mall.getParametersAnswer_NumA() == -1 && mall.getParametersAnswer_NumB() == -1) {
            viewHolder.selledNum.setText(mall.getSpecifications());
        } else {
            viewHolder.selledNum.setText(mall.getParametersAnswer_NumAName() + " " + mall.getParametersAnswer_NumBName());
        }
        viewHolder.goodsPrice.setText("￥" + mall.getBuy_Price());
        viewHolder.oldgoodPrice.setText("￥" + mall.getGoodsOldPrice());
        // The quantity and the remove button appear only for a positive count; at 0 or below both
        // are GONE, leaving only the add button.
        if (mall.getNumber() > 0) {
            viewHolder.buyNum.setText(String.valueOf(mall.getNumber()));
            viewHolder.removeBtn.setVisibility(View.VISIBLE);
            viewHolder.buyNum.setVisibility(View.VISIBLE);
        } else {
            viewHolder.removeBtn.setVisibility(View.GONE);
            viewHolder.buyNum.setVisibility(View.GONE);
        }

        // viewHolder is assigned in two branches, so the anonymous listeners cannot capture it and
        // use this final copy instead. Listeners are replaced on every bind, so a recycled row
        // always reports its current position.
        holder = viewHolder;
        viewHolder.addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mallInterface.addORremove(TYPE_ADD, position, holder.buyNum);
            }
        });
        viewHolder.removeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mallInterface.addORremove(TYPE_REMOVE, position, holder.buyNum);
            }
        });

        // The default_list image shows while loading and stays if the load fails.
        Glide.with(context).load(mall.getGoodsPicUrl())
                .placeholder(R.mipmap.default_list).error(R.mipmap.default_list)
                .into(viewHolder.goodsImg);
        return convertView;
    }


    public void setMallInterface(MallInterface mallInterface) {
        this.mallInterface = mallInterface;
    }

    static class ViewHolder {
        ImageView goodsImg;
        TextView goodsName;
        TextView selledNum;
        TextView goodsPrice;
        TextView oldgoodPrice;
        TextView buyNum;
        ImageButton addBtn;
        ImageButton removeBtn;
        TextView soldOutView;
        LinearLayout llAddRemove;

        public ViewHolder(View convertView) {
            goodsImg = (ImageView) convertView.findViewById(R.id.img_goods_image);
            goodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
            selledNum = (TextView) convertView.findViewById(R.id.tv_goods_special);
            goodsPrice = (TextView) convertView.findViewById(R.id.tv_goods_price);
            oldgoodPrice = (TextView) convertView.findViewById(R.id.tv_old_goods_price);
            // OR-ing keeps the paint's existing flags and adds strike-through once, when the row
            // is created.
            oldgoodPrice.getPaint().setFlags(oldgoodPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            buyNum = (TextView) convertView.findViewById(R.id.tv_buy_num);
            addBtn = (ImageButton) convertView.findViewById(R.id.btn_add);
            removeBtn = (ImageButton) convertView.findViewById(R.id.btn_remove);
            soldOutView = (TextView) convertView.findViewById(R.id.tv_sold_out);
            llAddRemove = (LinearLayout) convertView.findViewById(R.id.ll_a_r);
        }
    }

    /**
     * Callback for quantity taps: type is TYPE_ADD or TYPE_REMOVE, position indexes the adapter's
     * list, and textView is that row's quantity view.
     */
    public interface MallInterface {
        void addORremove(@MallType int type, int position, TextView textView);
    }


    /**
     * Lets tools check that an int passed as MallType is TYPE_ADD or TYPE_REMOVE.
     */
    @IntDef({TYPE_ADD, TYPE_REMOVE})

    public @interface MallType {
    }
}
