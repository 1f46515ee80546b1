/*
 * Shows ordered goods in a ListView. getView reuses rows through a ViewHolder kept in the view's
 * tag, fills in name, price, quantity and a Glide-loaded picture, and sends a tap on the row to
 * jumpToDetail. Items of type "C" first have their name, picture URL and unit price overwritten
 * from their FPM fields, so rendering changes the GoodDetail objects in the shared list.
 */
package com.melvano.wyEhome.adapter.breakfast;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.entity.GoodDetail;
import com.melvano.wyEhome.ui.main.freshdirect.FreshGoodDesActivity;

import java.util.List;

public class OrderAdapter extends BaseAdapter {

    private List<GoodDetail> data;
    private Context context;
    private LayoutInflater layoutInflater;

    public OrderAdapter(List<GoodDetail> data, Context context) {
        this.data = data;
        this.context = context;
        layoutInflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView never asks getView for a row.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data != null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // A new row is inflated and its holder stored as the tag. A recycled row reads the holder
        // back, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_order, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final GoodDetail goodDetail = data.get(position);
        // The listener is replaced on every bind, so a recycled row opens the item now at this
        // position rather than the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToDetail(goodDetail);
            }
        });
        String type = goodDetail.getType();
        // Type "C" items keep their shown values in FPM fields. Copying them into the generic
        // fields lets the lines below treat every item alike, and the copy stays on the item after
        // the row scrolls away.
        if ("C".equals(type)) {
            goodDetail.setGoodsName(goodDetail.getFPMName());
            goodDetail.setGoodsPicUrl(goodDetail.getFPMPicture());
            goodDetail.setCGRUnitPrice(goodDetail.getFPMUnitPrice());
        }
        viewHolder.goodsName.setText(goodDetail.getGoodsName());
        viewHolder.goodsPrice.setText("￥" + goodDetail.getCGRUnitPrice());
        viewHolder.buyNum.setText("×" + goodDetail.getBuyNum());
        // Glide shows the default list image while the picture loads and also when the load fails.
        Glide.with(context).load(goodDetail.getGoodsPicUrl())
                .placeholder(R.mipmap.default_list)
                .error(R.mipmap.default_list)
                .into(viewHolder.goodsImg);

        return convertView;
    }

    /**
     * Only items with a non-empty description open the detail screen. The intent carries the item
     * itself as "goods", along with an "isgoodslist" flag set to true.
     */
    private void jumpToDetail(GoodDetail goodDetail) {
        if (!TextUtils.isEmpty(goodDetail.getGoodsDescribe())) {
            Intent intent = new Intent(context, FreshGoodDesActivity.class);
            intent.putExtra("isgoodslist", true);
            intent.putExtra("goods", goodDetail);
            context.startActivity(intent);
        }
    }

    private void showError(String error) {
        // A new dialog that cannot be cancelled is built on each call. A Handler on the calling
        // thread's looper dismisses it 1500 ms later.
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
    static class ViewHolder {
        TextView goodsName;
        TextView goodsPrice;
        TextView buyNum;
        ImageView goodsImg;

        public ViewHolder(View convertView) {
            goodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
            goodsPrice = (TextView) convertView.findViewById(R.id.tv_goods_price);
            buyNum = (TextView) convertView.findViewById(R.id.tv_buy_num);
            goodsImg = (ImageView) convertView.findViewById(R.id.img_goods_image);
        }
    }
}
