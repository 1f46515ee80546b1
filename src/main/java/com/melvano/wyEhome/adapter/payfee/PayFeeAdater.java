/*
 * Lists payment records in a ListView, each row showing amount, date and fee type description.
 * getView inflates a row only when no recycled view is offered and keeps its child views in a
 * ViewHolder stored as the view's tag, so later calls only rebind the text.
 */
package com.melvano.wyEhome.adapter.payfee;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvano.wyEhome.R;
import com.melvano.wyEhome.entity.PayFee;

import java.util.List;

/**
 * Description: 交易明细
 */
public class PayFeeAdater extends BaseAdapter {

    private List<PayFee> datas;
    private Context context;
    private LayoutInflater layoutInflater;

    public PayFeeAdater(List<PayFee> datas, Context context) {

        this.datas = datas;
        this.context = context;
        layoutInflater = LayoutInflater.from(this.context);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled convertView already carries the ViewHolder set in this branch, which the cast
        // in the else branch relies on.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_pay_fee, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.sum = (TextView) convertView.findViewById(R.id.tv_sum);
            viewHolder.create_date = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.kind = (TextView) convertView.findViewById(R.id.tv_kind);
            View dashLine = convertView.findViewById(R.id.dash_line);
            // setLayerType exists from API level 11, so older devices skip it and the dash line
            // keeps its default layer.
            if (Build.VERSION.SDK_INT >= 11) {
                dashLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PayFee payFee = datas.get(position);
        // Appending an empty string makes the amount a String, so setText shows the value itself
        // rather than treating a number as a resource id.
        viewHolder.sum.setText(payFee.getPaymentAmount() + "");
        viewHolder.create_date.setText(String.valueOf(payFee.getDate()));

        //DEBITTYPE费用类型 DEBITTYPEName费用类型描述
        String DEBITTYPEName = payFee.getDEBITTYPEName();
        // A missing description shows an empty field instead of leftover text from a recycled row.
        viewHolder.kind.setText(DEBITTYPEName == null ? "" : DEBITTYPEName);
        return convertView;
    }

    static class ViewHolder {
        TextView sum;
        TextView create_date;
        TextView kind;
    }
}
