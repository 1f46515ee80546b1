/*
 * Passes its list and context straight to LeftAdapter, so fresh-goods category rows render exactly
 * like breakfast ones.
 */
package com.melvano.wyEhome.adapter.freshdirect;

import android.content.Context;

import com.melvano.wyEhome.adapter.breakfast.LeftAdapter;
import com.melvano.wyEhome.entity.GoodsData;

import java.util.List;

/**
 * 生鲜页左边的商品分类，与点餐页相同
 */
public class FreshLeftAdapter extends LeftAdapter {
    public FreshLeftAdapter(List<GoodsData> data, Context context) {
        super(data, context);
    }
}
