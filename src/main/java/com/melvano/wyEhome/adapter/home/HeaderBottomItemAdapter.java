/*
 * Feeds a RecyclerView of hot goods by extending BaseMultipleItemAdapter and supplying holders for
 * its header, content and bottom hooks plus the content count. Goods are counted as header items
 * first, and the content count is the list size minus the header count. onBindViewHolder indexes
 * hotGoodsList by adapter position and fills a row according to its holder class. Every row
 * reports taps to a single item-click listener that is shared by all instances.
 */
package com.melvano.wyEhome.adapter.home;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melvano.widget.fonticon.FontIconTextView;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.entity.HotGoods;
import com.melvano.wyEhome.util.StringUtil;

import java.util.List;

public class HeaderBottomItemAdapter extends BaseMultipleItemAdapter {

    /**
     * Static, so one listener serves every instance, and setting it on any adapter replaces it for
     * all.
     */
    private static OnRecyclerViewItemClickListener mOnItemClickListener = null;

    private List<HotGoods> hotGoodsList;

    private Context context;


    public HeaderBottomItemAdapter(Context context,int header,List<HotGoods> hotGoodsList) {
        super(context);
        this.hotGoodsList = hotGoodsList;
        this.context = context;
        // Sets the inherited counts: no bottom rows, and header rows as given.
        this.mBottomCount = 0;
        this.mHeaderCount = header;

    }

    /**
     * Replaces the list reference and redraws all rows, while the header count stays as given to
     * the constructor.
     */
    public void update(List<HotGoods> hotGoodses){
        this.hotGoodsList = hotGoodses;
        this.notifyDataSetChanged();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Tags the row with its position; the click listener below uses the captured position
        // itself.
        holder.itemView.setTag(position);
        // The listener is attached before the empty-list check, so rows stay tappable even when
        // there are no goods.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
        if (hotGoodsList.size() == 0){
            return;
        }
        // The adapter position is used as the list index with no header offset.
        HotGoods hotGoods = this.hotGoodsList.get(position);
        if (holder instanceof HeaderViewHolder){
            Glide.with(context).load(hotGoods.getGoodsPicUrl()).placeholder(R.mipmap.default_icon).error(R.mipmap.default_icon).into(((HeaderViewHolder)holder).goodsImage);
            ((HeaderViewHolder)holder).goodsTitle.setText(hotGoods.getGoodsName());
            ((HeaderViewHolder)holder).goodsPrice.setText("￥" + hotGoods.getUnitPrice());
            // Header rows prefix the old price with a label, while content rows show the bare
            // price. Both are set in italics and struck through by their holder.
            SpannableString msp = new SpannableString("原价:￥" + hotGoods.getGoodsOldPrice());
            msp.setSpan(new StyleSpan(Typeface.ITALIC), 0, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((HeaderViewHolder)holder).goodsOldPrice.setText(msp);

            // Only an IsSpellGroup of exactly "Y" uses the template that also takes the group
            // number. Any other value, null included, falls back to the sales-only text.
            if (TextUtils.equals(hotGoods.getIsSpellGroup(),"Y")){
                ((HeaderViewHolder)holder).groupView.setText(StringUtil.getString(context, R.string.ui_group_tip,hotGoods.getSpellGroupNum(),hotGoods.getSalesNum()));
            }else{
                ((HeaderViewHolder)holder).groupView.setText(StringUtil.getString(context, R.string.ui_group_tip_no_group, hotGoods.getSalesNum()));
            }

        }else if (holder instanceof ContentViewHolder){
            Glide.with(context).load(hotGoods.getGoodsPicUrl()).placeholder(R.mipmap.default_icon).error(R.mipmap.default_icon).into(((ContentViewHolder)holder).goodsImage);
            ((ContentViewHolder)holder).goodsTitle.setText(hotGoods.getGoodsName());
            ((ContentViewHolder)holder).goodsTitle.setText(hotGoods.getGoodsName());
            ((ContentViewHolder)holder).goodsPrice.setText("￥" + hotGoods.getUnitPrice());
            SpannableString msp = new SpannableString("￥" + hotGoods.getGoodsOldPrice());
            msp.setSpan(new StyleSpan(Typeface.ITALIC), 0, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((ContentViewHolder)holder).goodsOldPrice.setText(msp);
            // Same choice as for header rows, but using the ui_group_tip_no_icon variants.
            if (TextUtils.equals(hotGoods.getIsSpellGroup(),"Y")){
                ((ContentViewHolder)holder).groupView.setText(StringUtil.getString(context, R.string.ui_group_tip_no_icon,hotGoods.getSpellGroupNum(),hotGoods.getSalesNum()));
            }else{
                ((ContentViewHolder)holder).groupView.setText(StringUtil.getString(context, R.string.ui_group_tip_no_icon_no_group, hotGoods.getSalesNum()));
            }
        }else if (holder instanceof BottomViewHolder){

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderView(ViewGroup parent) {
        return new HeaderViewHolder(mLayoutInflater.inflate(R.layout.hot_goods_header_item, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentView(ViewGroup parent) {
        return new ContentViewHolder(mLayoutInflater.inflate(R.layout.hot_goods_item, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateBottomView(ViewGroup parent) {
        // Rows built here are HeaderViewHolder instances, so onBindViewHolder fills them through
        // the header branch.
        return new HeaderViewHolder(mLayoutInflater.inflate(R.layout.hot_goods_header_item, parent, false));
    }

    @Override
    public int getContentItemCount() {
        // The header count is taken out of the list size, so 5 goods with a header count of 2 give
        // 3 content rows. A null or empty list gives 0.
        return hotGoodsList != null && hotGoodsList.size() > 0 ? hotGoodsList.size() - mHeaderCount : 0;
    }



    /**
     * 内容-ViewHolder
     */
    public static class ContentViewHolder extends RecyclerView.ViewHolder{
        ImageView goodsImage;
        TextView goodsTitle;
        TextView goodsPrice;
        TextView goodsOldPrice;
        FontIconTextView groupView;

        ContentViewHolder(View view){
            super(view);
            goodsImage = (ImageView) view.findViewById(R.id.goods_image);
            goodsTitle = (TextView) view.findViewById(R.id.tv_hot_goods_title);
            goodsPrice = (TextView) view.findViewById(R.id.tv_goods_price);
            goodsOldPrice = (TextView) view.findViewById(R.id.tv_old_goods_price);
            groupView = (FontIconTextView) view.findViewById(R.id.tv_group_buy);

            // OR-ing the flag keeps the paint's existing flags while adding the strike-through.
            goodsOldPrice.getPaint().setFlags(goodsOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中划线字体
        }
    }

    /**
     * 底部-ViewHolder
     */
    public static class BottomViewHolder extends RecyclerView.ViewHolder {

        BottomViewHolder(View view) {
            super(view);
        }
    }

    /**
     * 顶部-ViewHolder
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder{
        ImageView goodsImage;
        TextView goodsTitle;
        TextView goodsPrice;
        TextView goodsOldPrice;
        FontIconTextView groupView;

        HeaderViewHolder(View view){
            super(view);
            goodsImage = (ImageView) view.findViewById(R.id.goods_image);
            goodsTitle = (TextView) view.findViewById(R.id.tv_hot_goods_title);
            goodsPrice = (TextView) view.findViewById(R.id.tv_goods_price);
            goodsOldPrice = (TextView) view.findViewById(R.id.tv_old_goods_price);
            groupView = (FontIconTextView) view.findViewById(R.id.tv_group_buy);

            goodsOldPrice.getPaint().setFlags(goodsOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中划线字体
        }



    }

   /**
    * 点击事件监听
    */
    public interface OnRecyclerViewItemClickListener{
        /**
         * Receives the adapter position the row was bound with.
         */
        void onItemClick(int position);
    }
    /**
     * Passing null stops click reports, since onClick checks for null before calling.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

}
