/*
 * A dialog anchored to the bottom of the screen at full width, showing a vertical white list. Each
 * addItem call appends one clickable row with an icon-font glyph and a label, in call order.
 */
package com.melvano.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvano.widget.fonticon.FontIconTextView;

/**
 * 从底部弹出的选项列表：每项是一个图标和一段文字
 */
public class BottomListDialog extends Dialog {
    private final LinearLayout list;

    public BottomListDialog(Activity activity) {
        super(activity);
        // Must run before setContentView, because the platform rejects window feature requests
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        setContentView(list);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // A transparent window background plus MATCH_PARENT width lets the white list span the
        // screen edge to edge without the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void addItem(String icon, String text, View.OnClickListener listener) {
        // 16 dp in pixels, used both as the row padding and as the gap between icon and label.
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        FontIconTextView iconView = new FontIconTextView(getContext());
        iconView.setText(icon);
        iconView.setPadding(0, 0, pad, 0);
        TextView textView = new TextView(getContext());
        textView.setText(text);
        row.addView(iconView);
        row.addView(textView);
        // The whole row is the click target, and the dialog stays open unless the listener
        // dismisses it.
        row.setOnClickListener(listener);
        list.addView(row);
    }
}
