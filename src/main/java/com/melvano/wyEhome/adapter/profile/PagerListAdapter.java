/*
 * Shows one page of order kinds. With 10 kinds, page 2 and size 4, the page is subList(8, 10),
 * which holds two kinds. Pages past the end clamp to an empty sublist.
 */
package com.melvano.wyEhome.adapter.profile;

import android.content.Context;

import com.melvano.wyEhome.entity.OrderKind;

import java.util.List;

/**
 * 订单类型弹窗的一页：全部类型中第 page 页的 pageSize 个
 */
public class PagerListAdapter extends MyOrderAdapter {
    public PagerListAdapter(Context context, List<OrderKind> data, int page, int pageSize) {
        super(data.subList(Math.min(page * pageSize, data.size()), Math.min((page + 1) * pageSize, data.size())), context);
    }
}
