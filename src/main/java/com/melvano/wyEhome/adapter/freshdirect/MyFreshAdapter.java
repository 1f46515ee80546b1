/*
 * Adds nothing to MyBreakfastAdapter: fresh-goods orders use the same row layout and the same
 * amount, date and status binding.
 */
package com.melvano.wyEhome.adapter.freshdirect;

import android.content.Context;

import com.melvano.wyEhome.adapter.breakfast.MyBreakfastAdapter;
import com.melvano.wyEhome.entity.Order;

import java.util.List;

/**
 * 生鲜的历史订单，与早餐订单相同
 */
public class MyFreshAdapter extends MyBreakfastAdapter {
    public MyFreshAdapter(List<Order> data, Context context) {
        super(data, context);
    }
}
