/*
 * An EditText that shows a clear icon at its right edge while it has text and empties itself when
 * that icon is tapped. It listens to its own text changes to toggle the icon and checks the touch
 * position on release to detect a tap.
 */
package com.melvano.wyEhome.sortlist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有文字时右侧显示清除图标，点它清空
 */
public class ClearEditText extends EditText implements TextWatcher {
    private final Drawable clear;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clear = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        clear.setBounds(0, 0, clear.getIntrinsicWidth(), clear.getIntrinsicHeight());
        addTextChangedListener(this);
        showClear(false);
    }

    private void showClear(boolean visible) {
        // Index 0 keeps any existing left drawable; top and bottom are reset to null on each call.
        setCompoundDrawables(getCompoundDrawables()[0], null, visible ? clear : null, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a release counts, and only while the icon is shown and the touch falls inside the
        // right padding, which includes the icon's width; returning true consumes the event.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        showClear(s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
