/*
 * A full-width popup asking the user to verify a home. Its cancel button dismisses the popup by
 * itself. The OK button is exposed through getBtnOk so the caller can attach whatever verification
 * step it wants. Callers build the window, set the OK listener, then call show.
 */
package com.melvano.wyEhome.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.melvano.wyEhome.R;

/**
 * 还没有绑定房屋时的提示：“去验证”按钮由调用方处理，“取消”关闭
 */
public class AuthenticatePopupWindow extends PopupWindow {
    private final Button btnOk;

    public AuthenticatePopupWindow(Context context) {
        // The content is inflated with no parent. The popup is given full width, wrap-content
        // height and focusable=true, so it takes key events such as Back while shown.
        super(LayoutInflater.from(context).inflate(R.layout.popup_authenticate, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Setting a non-null background is what lets a focusable PopupWindow close on Back or an
        // outside touch on older Android releases.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        btnOk = (Button) getContentView().findViewById(R.id.btn_ok);
        getContentView().findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The button has no listener of its own. Callers set one and must dismiss the popup themselves
     * if they want it closed.
     */
    public Button getBtnOk() {
        return btnOk;
    }

    /**
     * With Gravity.CENTER, x and y are offsets from the centre of the window that holds anchor,
     * not from the anchor view.
     */
    public void show(View anchor, int x, int y) {
        showAtLocation(anchor, Gravity.CENTER, x, y);
    }
}
