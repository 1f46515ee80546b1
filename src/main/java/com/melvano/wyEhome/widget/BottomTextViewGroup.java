/*
 * A bottom navigation bar whose children act as single-choice tabs. init must run once the
 * children exist; it makes this group their click handler and selects the first. Each click then
 * selects only the clicked child and passes it to the listener, if one is set.
 */
package com.melvano.wyEhome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 底部导航：点一项时只选中这一项，并告诉 listener
 */
public class BottomTextViewGroup extends LinearLayout implements View.OnClickListener {
    private OnSelectableTextViewClickedListener listener;

    public BottomTextViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnSelectableTextViewClickedListener listener) {
        this.listener = listener;
    }

    /** 给每一项加上点击，第一项选中 */
    public void init() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
            getChildAt(i).setSelected(i == 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Compares by identity, so exactly the clicked child ends up selected.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(getChildAt(i) == v);
        }
        if (listener != null) {
            listener.onTextViewClicked(v);
        }
    }
}
