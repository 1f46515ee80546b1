/*
 * Backs a pinned-header sectioned list of goods. Each GoodsData is a section: its header comes
 * from the first GoodKind in getDtMain, and its rows are the GoodDetail entries in getDtDetail.
 * getItemView fills each row and, when stock checking is on, swaps the add/remove controls for a
 * sold-out label. Taps go to an OnRightClickListener: detail taps through jumpDetail, and add or
 * remove through onRightClick with type 0 or 1. Setters for the listener and the stock check
 * affect only rows bound after the call.
 */
package com.melvano.wyEhome.adapter.breakfast;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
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

import com.bumptech.glide.Glide;
import com.melvano.widget.pinnedheaderlistview.SectionedBaseAdapter;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.entity.GoodDetail;
import com.melvano.wyEhome.entity.GoodKind;
import com.melvano.wyEhome.entity.GoodsData;

import java.util.List;

public class RightAdapter extends SectionedBaseAdapter {
    /**
     * 由不同属性种类数据组成的数据集合
     */
    private List<GoodsData> data;
    /**
     * 上下文
     */
    private Context context;
    private LayoutInflater layoutInflater;
    private OnRightClickListener rightClickListener;
    private String businessType;
    /**
     * When true, items whose getIsStock is false show the sold-out label instead of the add/remove
     * controls.
     */
    private boolean isCheckStock; //检查库存

    private boolean taocanBuyed = false;

    public RightAdapter(List<GoodsData> data, Context context) {
        // Delegates with a null business type.
        this(data, context, null);
    }

    public void setTaocanBuyed(boolean taocanBuyed) {
        this.taocanBuyed = taocanBuyed;
    }

    public RightAdapter(List<GoodsData> data, Context context, String businessType) {
        this.data = data;
        this.context = context;
        this.businessType = businessType;
        layoutInflater = LayoutInflater.from(this.context);
    }

    public void setCheckStock(boolean checkStock) {
        isCheckStock = checkStock;
    }

    @Override
    public Object getItem(int section, int position) {
        // section indexes data and position indexes that section's getDtDetail list; both must be
        // in range.
        return data.get(section).getDtDetail().get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // Only the position within its section is returned, so rows in different sections share
        // ids.
        return position;
    }

    @Override
    public int getSectionCount() {
        return data.size();
    }

    @Override
    public int getCountForSection(int section) {
        return data.get(section).getDtDetail().size();
    }

    @Override
    public View getItemView(final int section, final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A new row gets a fresh holder stored in its tag. Recycled rows reuse that holder, so
        // every field below must be reset on each bind.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_right, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The detail list elements are cast, so every section's getDtDetail must hold only
        // GoodDetail objects.
        final GoodDetail goodDetail = (GoodDetail) data.get(section).getDtDetail().get(position);

        String type = goodDetail.getType();
        // For type "C" items, the FPM name, picture, price and id are copied into the generic
        // fields. The copy is written into the shared item, so it remains there after this bind.
        if ("C".equals(type)) {
            goodDetail.setGoodsName(goodDetail.getFPMName());
            goodDetail.setGoodsPicUrl(goodDetail.getFPMPicture());
            goodDetail.setCGRUnitPrice(goodDetail.getFPMUnitPrice());
            goodDetail.setCGRG_ID(goodDetail.getFPMID());
            String stringdetail = goodDetail.getDetailTaoCao();
            // split takes a regex, so the bar is escaped. With more than three parts, part 1, a
            // limit line with part 2, and part 3 are shown; for example "a|b|c|d" shows "b",
            // "限购数量:c" and "d", and part 0 is skipped. A null getDetailTaoCao would throw here.
            String strs[] = stringdetail.split("\\|");
            if (strs.length > 3) {
                String st = strs[1]+"\n限购数量:"+strs[2]+"\n"+strs[3];
                holder.detail.setText(st);
                holder.detail.setVisibility(View.VISIBLE);
                Log.d("break>", st);
            } else {
                holder.detail.setVisibility(View.GONE);
            }
            // INVISIBLE keeps the old-price space in the layout, while GONE removes the detail's
            // space. Both are set again in the else branch because rows are recycled.
            holder.oldgoodPrice.setVisibility(View.INVISIBLE);

        } else {
            holder.detail.setVisibility(View.GONE);
            holder.oldgoodPrice.setVisibility(View.VISIBLE);

        }
        String unit;
        // The unit suffix is "/" plus the basic unit, with "/份" when that is empty or null; for
        // example a unit "kg" gives "/kg". The same suffix follows both the price and the sold
        // count.
        if (TextUtils.isEmpty(goodDetail.getBasicUnit())) {
            unit = "/份";
        } else {
            unit = "/" + goodDetail.getBasicUnit();
        }


        Glide.with(context).load(goodDetail.getGoodsPicUrl()).into(holder.goodsImg);
        holder.goodsName.setText(goodDetail.getGoodsName());
        holder.goodsPrice.setText("￥" + goodDetail.getCGRUnitPrice() + unit);
        // The whole old-price label, parentheses included, is set in italic; the strike-through
        // comes from the paint flag set in ViewHolder.
        SpannableString msp = new SpannableString("(原价:￥" + goodDetail.getGoodsOldPrice() + ")");
        msp.setSpan(new StyleSpan(Typeface.ITALIC), 0, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);    //斜体
        holder.oldgoodPrice.setText(msp);
        holder.selledNum.setText("已售" + goodDetail.getSalesNum() + unit);
        // With stock checking off, every item shows its controls. The quantity and the remove
        // button appear only when the buy count is above zero.
        if (isCheckStock && !goodDetail.getIsStock()) {
            holder.soldOutView.setVisibility(View.VISIBLE);
            holder.llAddRemove.setVisibility(View.GONE);
        } else {
            holder.soldOutView.setVisibility(View.INVISIBLE);
            holder.llAddRemove.setVisibility(View.VISIBLE);
            holder.buyNum.setVisibility(goodDetail.getBuyNum() > 0 ? View.VISIBLE : View.INVISIBLE);
            holder.removeBtn.setVisibility(goodDetail.getBuyNum() > 0 ? View.VISIBLE : View.INVISIBLE);
            holder.buyNum.setText("" + goodDetail.getBuyNum());
        }
        // The image, name, sold count and price all report the same jumpDetail(section, position).
        // These listeners are set again on each bind, so recycled rows report their current
        // indices.
        holder.goodsImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClickListener != null) {
                    rightClickListener.jumpDetail(section, position);
                }
            }
        });

        holder.goodsName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClickListener != null) {
                    rightClickListener.jumpDetail(section, position);
                }
            }
        });
        holder.selledNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClickListener != null) {
                    rightClickListener.jumpDetail(section, position);
                }
            }
        });
        holder.goodsPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClickListener != null) {
                    rightClickListener.jumpDetail(section, position);
                }
            }
        });
        holder.addBtn.setOnClickListener(new View.OnClickListener() {
            // num is read once, when this listener is created during the bind. A successful add
            // writes num + 1 to the item.
            int num = goodDetail.getBuyNum();

            @Override
            public void onClick(View v) {
                // This is the same rule as the popup: blocked when a limit exists and the sold
                // count is not above the buy count. Integer.valueOf throws NumberFormatException
                // on limit text that is not numeric.
                if (!TextUtils.isEmpty(goodDetail.getLimitNums()) && goodDetail.getSoldNum() <= goodDetail.getBuyNum()) {
                    showError("今日商品限购" + Integer.valueOf(goodDetail.getLimitNums()) + "份/人");
                } else {
                    if (rightClickListener != null) {
                        // The listener's return value decides whether the add counts. Only true
                        // updates the item's count and shows the quantity and the remove button.
                        boolean res = rightClickListener.onRightClick(section, position, 0);
                        if (res) {
                            goodDetail.setBuyNum(num + 1);
                            holder.buyNum.setText("" + goodDetail.getBuyNum());
                            holder.removeBtn.setVisibility(View.VISIBLE);
                            holder.buyNum.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }
        });
        holder.removeBtn.setOnClickListener(new View.OnClickListener() {
            // num is taken at bind time. The listener's result is not checked. When the
            // decremented num reaches zero or less, the button and quantity are hidden and the
            // item's count is not written here. Otherwise the new count is stored and shown.
            int num = goodDetail.getBuyNum();

            @Override
            public void onClick(View v) {
                if (rightClickListener != null) {
                    rightClickListener.onRightClick(section, position, 1);

                }
                num = num - 1;
                if (num <= 0) {
                    v.setVisibility(View.INVISIBLE);
                    holder.buyNum.setVisibility(View.INVISIBLE);
                } else {
                    goodDetail.setBuyNum(num);
                    holder.buyNum.setText("" + goodDetail.getBuyNum());
                }
            }
        });
        return view;
    }

    private void showError(String error) {
        // A new dialog is built on each call and is dismissed after 1500 ms by a Handler on the
        // calling thread's looper.
        final SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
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


    @Override
    public View getSectionHeaderView(int section, View view, ViewGroup parent) {
        LinearLayout layout;
        if (view == null) {
            // Inflating with a null root drops the header's XML layout params. A recycled header
            // view must be a LinearLayout for the cast.
            layout = (LinearLayout) layoutInflater.inflate(R.layout.header_item, null);
        } else {
            layout = (LinearLayout) view;
        }
        layout.setClickable(false);
        // The header reads the first element of getDtMain, which must be non-empty and a GoodKind.
        GoodKind mgoodKind = (GoodKind) data.get(section).getDtMain().get(0);
        // With a limit, the header reads name + "限(" + limit + "次/日,已" + done + "次)"; for example
        // name "X", limit 2 and done 1 give "X限(2次/日,已1次)". Without a limit it shows only the
        // name.
        if (mgoodKind.getLimitNum() != null && !"".equals(mgoodKind.getLimitNum())) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(mgoodKind.getT_GoodsTypeName());
            stringBuilder.append("限(" + mgoodKind.getLimitNum());
            stringBuilder.append("次/日,已" + mgoodKind.getDoneNum() + "次)");
            ((TextView) layout.findViewById(R.id.textItem)).setText(stringBuilder.toString());
        } else {
            ((TextView) layout.findViewById(R.id.textItem)).setText(mgoodKind.getT_GoodsTypeName());
        }
        // getType must be non-null here. Type "C" sections rebuild the same text by the same rule,
        // while other types overwrite it with the plain name, so only "C" headers end with the
        // limit suffix.
        if (mgoodKind.getType().equals("C")) {
            if (mgoodKind.getLimitNum() != null && !"".equals(mgoodKind.getLimitNum())) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(mgoodKind.getT_GoodsTypeName());
                stringBuilder.append("限(" + mgoodKind.getLimitNum());
                stringBuilder.append("次/日,已" + mgoodKind.getDoneNum() + "次)");
                ((TextView) layout.findViewById(R.id.textItem)).setText(stringBuilder.toString());
            } else {
                ((TextView) layout.findViewById(R.id.textItem)).setText(mgoodKind.getT_GoodsTypeName());
            }
        } else {
            ((TextView) layout.findViewById(R.id.textItem)).setText(mgoodKind.getT_GoodsTypeName());
        }


        return layout;
    }

    public void setRightClickListener(OnRightClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    public interface OnRightClickListener {
        /**
         * type is 0 for add and 1 for remove. For add, returning true makes the row show the
         * increased count; for remove, the return value is ignored.
         */
        boolean onRightClick(int section, int position, int type);

        void jumpDetail(int section, int position);
    }

    static class ViewHolder {
        ImageView goodsImg;
        TextView goodsName;
        TextView selledNum;
        TextView goodsPrice;
        TextView oldgoodPrice;
        TextView buyNum;
        TextView detail;
        ImageButton addBtn;
        ImageButton removeBtn;
        TextView soldOutView;
        LinearLayout llAddRemove;

        public ViewHolder(View view) {
            goodsImg = (ImageView) view.findViewById(R.id.img_goods_image);
            goodsName = (TextView) view.findViewById(R.id.tv_goods_name);
            selledNum = (TextView) view.findViewById(R.id.tv_goods_sell_num);
            goodsPrice = (TextView) view.findViewById(R.id.tv_goods_price);
            oldgoodPrice = (TextView) view.findViewById(R.id.tv_old_goods_price);
            // The strike-through is added to the existing paint flags.
            oldgoodPrice.getPaint().setFlags(oldgoodPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
            buyNum = (TextView) view.findViewById(R.id.tv_buy_num);
            detail = (TextView) view.findViewById(R.id.tv_detail);
            addBtn = (ImageButton) view.findViewById(R.id.btn_add);
            removeBtn = (ImageButton) view.findViewById(R.id.btn_remove);
            soldOutView = (TextView) view.findViewById(R.id.tv_sold_out);
            llAddRemove = (LinearLayout) view.findViewById(R.id.ll_a_r);
        }
    }
}
