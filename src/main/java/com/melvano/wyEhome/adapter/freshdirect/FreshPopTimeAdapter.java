/*
 * Shows each time string as one simple_list_item_1 row, in list order, with no custom binding.
 */
package com.melvano.wyEhome.adapter.freshdirect;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 可选的送达时间
 */
public class FreshPopTimeAdapter extends ArrayAdapter<String> {
    public FreshPopTimeAdapter(Context context, List<String> times) {
        super(context, android.R.layout.simple_list_item_1, times);
    }
}
