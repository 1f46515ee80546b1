/*
 * Keeps a single-choice state over its SelectableTopTextView children by view id; children of
 * other types are skipped.
 */
package com.melvano.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 一组可选中的文字标签：点中的一个（id 相同）选中，其余取消
 */
public class TopTextViewGroup extends LinearLayout implements OnTextViewSelectedChanged {
    public TopTextViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onTextViewSelectedChanged(ViewGroup parent, int id) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SelectableTopTextView) {
                ((SelectableTopTextView) child).setTextViewSelected(child.getId() == id);
            }
        }
    }
}
