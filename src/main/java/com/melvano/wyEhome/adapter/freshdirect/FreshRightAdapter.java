/*
 * Binds a pinned-header goods list in which each GoodsData is a section: its header comes from the
 * first GoodKind of its main list and its rows from the GoodDetail entries of its detail list.
 * Rows show image, name, prices, sold count and buy count; type C rows first take their display
 * fields from their FPM fields. Taps on the image, name, sold count or price call jumpDetail, and
 * the add and remove buttons call onRightClick with action 0 or 1 and change the buy count stored
 * on the GoodDetail itself, so counts carry over when rows are rebound. Adds of non-C items are
 * checked against a daily limit, and refusals appear in a short-lived error dialog.
 */
package com.melvano.wyEhome.adapter.freshdirect;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.entity.GoodDetail;
import com.melvano.wyEhome.entity.GoodKind;
import com.melvano.wyEhome.entity.GoodsData;
import com.melvano.widget.pinnedheaderlistview.SectionedBaseAdapter;

import java.util.List;

public class FreshRightAdapter extends SectionedBaseAdapter {

    private List<GoodsData> data;
    private Context context;
    private LayoutInflater layoutInflater;
    private OnRightClickListener rightClickListener;
    private boolean taocanBuyed = false;
    public FreshRightAdapter(List<GoodsData> data, Context context) {
        this.data = data;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(this.context);
    }

    public boolean isTaocanBuyed() {
        return taocanBuyed;
    }
    public void setTaocanBuyed(boolean taocanBuyed) {
        this.taocanBuyed = taocanBuyed;
    }

    @Override
    public Object getItem(int section, int position) {
        // Rows of a section are the entries of that section's detail list; out-of-range indexes
        // throw.
        return this.data.get(section).getDtDetail().get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // Ids are only unique within a section.
        return position;
    }

    @Override
    public int getSectionCount() {
        return this.data.size();
    }

    @Override
    public int getCountForSection(int section) {
        return this.data.get(section).getDtDetail().size();
    }

    @Override
    public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_right,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.goodsImg = (ImageView) convertView.findViewById(R.id.img_goods_image);
            viewHolder.goodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
            viewHolder.selledNum = (TextView) convertView.findViewById(R.id.tv_goods_sell_num);
            viewHolder.goodsPrice = (TextView) convertView.findViewById(R.id.tv_goods_price);
            viewHolder.oldgoodPrice = (TextView)convertView.findViewById(R.id.tv_old_goods_price);
            // Strike-through is OR-ed into the paint flags once at inflation; recycled views keep
            // it, so it is not reapplied on bind.
            viewHolder.oldgoodPrice.getPaint().setFlags(viewHolder.oldgoodPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.buyNum = (TextView)convertView.findViewById(R.id.tv_buy_num);
            viewHolder.detail = (TextView)convertView.findViewById(R.id.tv_detail);
            viewHolder.addBtn = (ImageButton)convertView.findViewById(R.id.btn_add);
            viewHolder.removeBtn = (ImageButton)convertView.findViewById(R.id.btn_remove);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The detail list is cast per row, so it must hold GoodDetail objects.
        final GoodDetail goodDetail = (GoodDetail) this.data.get(section).getDtDetail().get(position);
        String type = goodDetail.getType();
        // Type C rows copy their FPM name, picture and price into the general fields, mutating the
        // shared item so the common binding below shows them.
        if("C".equals(type)){
            goodDetail.setGoodsName(goodDetail.getFPMName());
            goodDetail.setGoodsPicUrl(goodDetail.getFPMPicture());
            goodDetail.setCGRUnitPrice(goodDetail.getFPMUnitPrice());
            // Needs four or more fields; e.g. a|b|5|c shows b, then 限购数量:5, then c on three lines;
            // field 0 is not shown.
            String[] details = goodDetail.getDetailTaoCao().split("\\|");
            if(details.length >3){
                StringBuilder sb = new StringBuilder();
                sb.append(details[1]).append("\n限购数量:").append(details[2]).append("\n").append(details[3]);
                viewHolder.detail.setText(sb.toString());
                viewHolder.detail.setVisibility(View.VISIBLE);
                Log.d("break>",sb.toString());
            }else{
                viewHolder.detail.setVisibility(View.GONE);
            }
            // INVISIBLE rather than GONE keeps the original-price slot's space in the layout.
            viewHolder.oldgoodPrice.setVisibility(View.INVISIBLE);
        }else{
            // Reset explicitly because a recycled view may come from a type C row with these
            // changed.
            viewHolder.detail.setVisibility(View.GONE);
            viewHolder.oldgoodPrice.setVisibility(View.VISIBLE);
        }
        ImageLoader.getInstance().displayImage(goodDetail.getGoodsPicUrl(), viewHolder.goodsImg);
        viewHolder.goodsName.setText(goodDetail.getGoodsName());
        viewHolder.goodsPrice.setText("￥"+goodDetail.getCGRUnitPrice()+"/份");
        SpannableString msp = new SpannableString("(原价:" + goodDetail.getGoodsOldPrice() + ")");
        msp.setSpan(new StyleSpan(Typeface.ITALIC), 0, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.oldgoodPrice.setText(msp);
        viewHolder.selledNum.setText("已售"+goodDetail.getSalesNum()+"/份");
        // Count and remove button appear only once something has been added.
        viewHolder.buyNum.setVisibility(goodDetail.getBuyNum() > 0 ? View.VISIBLE : View.INVISIBLE);
        viewHolder.removeBtn.setVisibility(goodDetail.getBuyNum() > 0 ? View.VISIBLE : View.INVISIBLE);
        viewHolder.buyNum.setText(goodDetail.getBuyNum()+"");
        // The image, name, sold count and price all open the detail with the same captured section
        // and position.
        viewHolder.goodsImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rightClickListener != null){
                    rightClickListener.jumpDetail(section,position);
                }
            }
        });
        viewHolder.goodsName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rightClickListener != null){
                    rightClickListener.jumpDetail(section,position);
                }
            }
        });
        viewHolder.selledNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rightClickListener != null){
                    rightClickListener.jumpDetail(section,position);
                }
            }
        });
        viewHolder.goodsPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rightClickListener != null){
                    rightClickListener.jumpDetail(section,position);
                }
            }
        });
        // Final copy so the click handlers can update this row's views.
        final ViewHolder holder = viewHolder;
        viewHolder.addBtn.setOnClickListener(new View.OnClickListener() {
            int num = goodDetail.getBuyNum();
            @Override
            public void onClick(View v) {
                // Type C items bypass the per-item limit check; only their display fields are
                // refreshed.
                if("C".equals(goodDetail.getType())){
                    goodDetail.setGoodsName(goodDetail.getFPMName());
                    goodDetail.setGoodsPicUrl(goodDetail.getFPMPicture());
                    goodDetail.setCGRUnitPrice(goodDetail.getFPMUnitPrice());
                }else{
                    // Limit check: e.g. limit 3, sold 1, count 2 gives 3 - 1 <= 2, so the add is
                    // refused. Skipped when the limit is null or empty; otherwise both strings
                    // must parse as integers.
                    if(goodDetail.getLimitNums() != null && !"".equals(goodDetail.getLimitNums())
                            && Integer.valueOf(goodDetail.getLimitNums())-Integer.valueOf(goodDetail.getSoldNums()) <= goodDetail.getBuyNum()){
                        // Parsing and reformatting prints the limit as a plain integer, e.g. 05 as
                        // 5.
                        String s = String.valueOf(Integer.valueOf(goodDetail.getLimitNums()));
                        showError("今日商品限购"+ s +"份/人");
                        return ;
                    }
                }
                // The count grows only when a listener exists and accepts the add by returning
                // true.
                if(rightClickListener != null){
                    boolean res = rightClickListener.onRightClick(section, position, 0);
                    if(res){
                        // Views are updated in place, without notifyDataSetChanged.
                        goodDetail.setBuyNum(num+1);
                        holder.buyNum.setText(goodDetail.getBuyNum()+"");
                        holder.removeBtn.setVisibility(View.VISIBLE);
                        holder.buyNum.setVisibility(View.VISIBLE);
                    }

                }
            }
        });

        viewHolder.removeBtn.setOnClickListener(new View.OnClickListener() {
            // This handler keeps its own counter, starting at the count seen at bind time and
            // dropping by one per click.
            int num = goodDetail.getBuyNum();
            @Override
            public void onClick(View v) {
                if(rightClickListener != null){
                    // The listener's return value is ignored here; the local count drops
                    // regardless.
                    rightClickListener.onRightClick(section,position,1);
                }
                num--;
                // At zero the button and count are hidden; only positive results are written back
                // to goodDetail.
                if(num<=0){
                    v.setVisibility(View.INVISIBLE);
                    holder.buyNum.setVisibility(View.INVISIBLE);
                }else {
                    goodDetail.setBuyNum(num);
                    holder.buyNum.setText(goodDetail.getBuyNum()+"");
                }
            }
        });
        return convertView;
    }

    /**
     * Builds a fresh error dialog per call that back-press cannot cancel, dismissed after 1500 ms
     * by a Handler on the calling thread's looper.
     */
    private void showError(String error) {
        final SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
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

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        LinearLayout layout = null;
        if (convertView == null) {
            layout = (LinearLayout) layoutInflater.inflate(R.layout.header_item,null);
        } else {
            layout = (LinearLayout) convertView;
        }
        layout.setClickable(false);
        // Headers read only the first entry of the section's main list, which must be non-empty.
        GoodKind dtMain = (GoodKind) this.data.get(section).getDtMain().get(0);
        if(dtMain.getLimitNum() != null && !"".equals(dtMain.getLimitNum())){
            StringBuilder sb = new StringBuilder();
            // E.g. type name X, limit 2, done 1 gives X限(2次/日,已1次).
            sb.append(dtMain.getT_GoodsTypeName()).append("限(").append(dtMain.getLimitNum()).append("次/日,已").append(dtMain.getDoneNum()).append("次)");
            ((TextView) layout.findViewById(R.id.textItem)).setText(sb.toString());
        }else{
            ((TextView) layout.findViewById(R.id.textItem)).setText(dtMain.getT_GoodsTypeName());
        }
        // This block overrides the text set above: only type C headers keep the limit format, and
        // every other type ends with the plain name. getType must be non-null.
        if(dtMain.getType().equals("C")){
            if(dtMain.getLimitNum() != null && !"".equals(dtMain.getLimitNum())){
                StringBuilder sb = new StringBuilder();
                sb.append(dtMain.getT_GoodsTypeName()).append("限(").append(dtMain.getLimitNum()).append("次/日,已").append(dtMain.getDoneNum()).append("次)");
                ((TextView) layout.findViewById(R.id.textItem)).setText(sb.toString());
            }else {
                ((TextView) layout.findViewById(R.id.textItem)).setText(dtMain.getT_GoodsTypeName());
            }
        }else{
            ((TextView) layout.findViewById(R.id.textItem)).setText(dtMain.getT_GoodsTypeName());
        }
        return layout;
    }

    /**
     * action is 0 for add and 1 for remove; only an add acts on the returned boolean.
     */
    public interface OnRightClickListener{
        boolean onRightClick(int group,int position,int action);
        void jumpDetail(int group,int position);
    }

    public OnRightClickListener getRightClickListener() {
        return rightClickListener;
    }

    public void setRightClickListener(OnRightClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    /**
     * Holds the row's views; stored as the convertView's tag.
     */
    static class ViewHolder {
        TextView goodsName,goodsPrice,oldgoodPrice,selledNum,buyNum,detail;
        ImageView goodsImg;
        ImageButton addBtn,removeBtn;
    }

}
