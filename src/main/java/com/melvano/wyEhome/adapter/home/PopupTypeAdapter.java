/*
 * Renders each title as one simple_list_item_1 row. The constructor takes the list before the
 * context.
 */
package com.melvano.wyEhome.adapter.home;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 类型筛选弹窗里的类型名称
 */
public class PopupTypeAdapter extends ArrayAdapter<String> {
    public PopupTypeAdapter(List<String> titles, Context context) {
        super(context, android.R.layout.simple_list_item_1, titles);
    }
}
