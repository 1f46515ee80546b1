/*
 * A bottom-bar item whose title is simply its current text, read back as a String.
 */
package com.melvano.wyEhome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 底部导航的一项：文字即标题，选中时用选中态显示
 */
public class SelectableBottomTextView extends TextView {

    public SelectableBottomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getText_title() {
        return getText().toString();
    }
}
