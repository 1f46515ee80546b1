/*
 * Binds a list of RedPacket objects to item_red_packet rows in a ListView, colouring each row by
 * business type or greying it. getView fills a recycled MyViewHolder. When use mode is switched on
 * through setUseRpt, getView also hands the row to selectRpt, which checks the packet against
 * conditionsMoney and goodsIDs and sets up single-choice selection. The selection is kept in
 * checkStates, keyed by list position. getRptMoney reads it back and setAllSelectNot clears it, so
 * setUseRpt must run before either.
 */
package com.melvano.wyEhome.ui.main.redpacket;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melvano.wyEhome.R;
import com.melvano.wyEhome.util.OpenBusinessUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PacketListAdapter extends BaseAdapter {
    /**
     * Kept by reference, so items the owner later adds to this list appear after
     * notifyDataSetChanged.
     */
    private List<RedPacket> list;
    private Context context;
    private boolean isExpire;
    private boolean isUseRpt;
    /**
     * Maps list position to whether that row's radio is checked. At most one entry is true because
     * a click clears every entry before storing its own.
     */
    private HashMap<Integer, Boolean> checkStates;
    /**
     * In use mode, a packet whose Rpt_Conditions_Money is greater than this amount is greyed and
     * cannot be chosen.
     */
    private float conditionsMoney;
    /**
     * Read only in use mode for packets with a nonzero exclusive goods id, so it must be set
     * before such rows are drawn.
     */
    private ArrayList<Integer> goodsIDs;

    public PacketListAdapter(Context context, List<RedPacket> list) {
        this.context = context;
        this.list = list;
    }

    public void setExpire(boolean expire) {
        isExpire = expire;
    }

    public void setUseRpt(boolean useRpt) {
        isUseRpt = useRpt;
        // A fresh map drops any earlier selection.
        checkStates = new HashMap<>();
    }

    public void setConditionsMoney(float conditionsMoney) {
        this.conditionsMoney = conditionsMoney;
    }

    public void setGoodsIDs(ArrayList<Integer> goodsIDs) {
        this.goodsIDs = goodsIDs;
    }

    /**
     * Returns the packet at the first position marked true, or null when none is checked. HashMap
     * order doesn't matter here, because the click handler leaves at most one true entry.
     */
    public RedPacket getRptMoney() {
        for (Integer key : checkStates.keySet()) {
            if (checkStates.get(key)) {
               return list.get(key);
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is none to reuse, and its holder is kept as the tag.
        // Since rows are reused, each bind must set again every view state it relies on.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_red_packet, parent, false);
            convertView.setTag(new MyViewHolder(convertView));
        }

        final MyViewHolder holder = (MyViewHolder) convertView.getTag();
        final RedPacket redPacket = list.get(position);
        if (isExpire) {// 如果是过期的红包
            setGrey(holder);
        } else {
            setItemWithType(redPacket, holder);
        }

        holder.money.setText(redPacket.getRptfu_Money() + "");
        holder.type.setText(redPacket.getShowTile());
        holder.condition.setText(TextUtils.isEmpty(redPacket.getShowConditions()) ? redPacket.getRpt_TypeName() : redPacket.getShowConditions());
        holder.time.setText(redPacket.getRptm_ValidityDate());
        holder.used.setText(redPacket.getShowAlter());

        // Runs after the colour step, so greying a packet that doesn't qualify overrides its type
        // colour.
        if (isUseRpt){
            selectRpt(holder, position);
        }

        // Business type "018" reads ShowGoodsValidityMall; every other type reads
        // ShowGoodsValidity.
        String showGoodsValidity = "018".equals(redPacket.getBusinessType()) ? redPacket.getShowGoodsValidityMall() : redPacket.getShowGoodsValidity();
        if(TextUtils.isEmpty(showGoodsValidity)) {
            // INVISIBLE rather than GONE keeps the marker's space, so the row layout doesn't shift
            // between packets with and without limit text.
            holder.textPoint.setVisibility(View.INVISIBLE);
            holder.limit.setText("");
        }else {
            holder.textPoint.setVisibility(View.VISIBLE);
            holder.limit.setText(showGoodsValidity);
        }

        return convertView;
    }

    /**
     * Chooses a text colour and a button drawable from the business type code; unknown codes get
     * the same pair as "001". The used label then opens the business through OpenBusinessUtil with
     * the packet's type, description and dining-car status.
     */
    private void setItemWithType(final RedPacket redPacket, MyViewHolder holder) {
        final String businessType = redPacket.getBusinessType();
        final String type = redPacket.getType();
        final String descript = redPacket.getDescript();
        final String useDiningCarStatus = redPacket.getUseDiningCarStatus();
        switch (businessType) {
            case "001":
                setColor(holder, R.color.order_001, R.drawable.package_btn_red);
                break;
            case "002":
                setColor(holder, R.color.order_002, R.drawable.package_btn_yellow);
                break;
            case "004":
                setColor(holder, R.color.order_004, R.drawable.package_btn_indigo);
                break;
            case "005":
                setColor(holder, R.color.order_005, R.drawable.package_btn_blue);
                break;
            case "007":
                setColor(holder, R.color.order_007, R.drawable.package_btn_green);
                break;
            case "008":
                setColor(holder, R.color.order_008, R.drawable.package_btn_purple);
                break;
            case "010":
                setColor(holder, R.color.order_010, R.drawable.package_btn_010);
                break;
            case "011":
                setColor(holder, R.color.order_011, R.drawable.package_btn_011);
                break;
            case "012":
                setColor(holder, R.color.order_012, R.drawable.package_btn_012);
                break;
            case "013":
                setColor(holder, R.color.order_013, R.drawable.package_btn_013);
                break;
            case "018":
                setColor(holder, R.color.order_018, R.drawable.package_btn_018);
                break;
            default:
                setColor(holder, R.color.order_001, R.drawable.package_btn_red);
                break;
        }

        holder.used.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenBusinessUtil.open(context, businessType, type, descript, useDiningCarStatus);
            }
        });
    }

    private void selectRpt(final MyViewHolder holder, final int position) {
        int goodsId = list.get(position).getRptm_Exclusive_GoodsID();
        // Clearing the listener first stops a recycled row from keeping the selection handler of a
        // packet it showed earlier.
        holder.getView().setOnClickListener(null);
        holder.getView().setClickable(false);
        // An exclusive goods id of 0 means no goods limit; any other id must be in goodsIDs.
        // Threshold example: conditions money 100 with conditionsMoney 80 greys the row, while 80
        // with 80 stays selectable because the test is strictly greater.
        if (goodsId != 0 && !goodsIDs.contains(goodsId)) {
            setGrey(holder);
        } else if (list.get(position).getRpt_Conditions_Money() > conditionsMoney) {
            setGrey(holder);
        } else {
            holder.used.setVisibility(View.GONE);
            holder.select.setVisibility(View.VISIBLE);
            // A tap toggles this radio, sets every stored state false, then stores this row's new
            // state. notifyDataSetChanged redraws the other rows unchecked. Tapping the checked
            // row again leaves every entry false, so getRptMoney returns null. The context is cast
            // to UsePacketActivity without a check.
            holder.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.select.setChecked(!holder.select.isChecked());
                    for (Integer integer : checkStates.keySet()) {
                        checkStates.put(integer, false);
                    }
                    checkStates.put(position, holder.select.isChecked());
                    notifyDataSetChanged();
                    ((UsePacketActivity) context).setCheckedF();
                }
            });
            boolean state;
            // A position seen for the first time is recorded as false, so later resets also reach
            // it.
            if (checkStates.get(position) != null&& checkStates.get(position)) {
                state = true;
            } else {
                state = false;
                checkStates.put(position, false);
            }
            holder.select.setChecked(state);
        }
    }

    public void setAllSelectNot() {
        for (Integer integer : checkStates.keySet()) {
            checkStates.put(integer, false);
        }
        notifyDataSetChanged();
    }

    private void setColor(MyViewHolder holder, int color, int resId) {
        holder.top_repeat.setTextColor(ContextCompat.getColor(context, color));
        holder.money.setTextColor(ContextCompat.getColor(context, color));
        holder.sign.setTextColor(ContextCompat.getColor(context, color));
        holder.type.setBackgroundColor(ContextCompat.getColor(context, color));
        holder.used.setBackgroundResource(resId);
    }

    private void setGrey(MyViewHolder holder) {
        holder.top_repeat.setTextColor(ContextCompat.getColor(context, R.color.order_grey));
        holder.money.setTextColor(ContextCompat.getColor(context, R.color.order_grey));
        holder.sign.setTextColor(ContextCompat.getColor(context, R.color.order_grey));
        holder.type.setBackgroundColor(ContextCompat.getColor(context, R.color.order_grey));

        holder.used.setVisibility(View.GONE);
        holder.select.setVisibility(View.GONE);
    }

    class MyViewHolder {
        private View view;
        private TextView top_repeat, money, sign, type, condition, time, used, limit,textPoint;
        private RadioButton select;

        public MyViewHolder(View view) {
            this.view = view;
            top_repeat = (TextView) view.findViewById(R.id.top_repeat);
            money = (TextView) view.findViewById(R.id.package_money);
            sign = (TextView) view.findViewById(R.id.package_sign);
            type = (TextView) view.findViewById(R.id.package_type);
            condition = (TextView) view.findViewById(R.id.package_condition);
            time = (TextView) view.findViewById(R.id.package_time);
            used = (TextView) view.findViewById(R.id.package_used);
            limit = (TextView) view.findViewById(R.id.package_limit);
            textPoint=(TextView)view.findViewById(R.id.t4);
            select = (RadioButton) view.findViewById(R.id.select_packet);
            // The radio ignores its own taps, so only the row listener in selectRpt toggles it.
            select.setClickable(false);
        }
        public View getView() {
            return view;
        }
    }
}
