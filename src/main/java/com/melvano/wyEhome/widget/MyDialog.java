/*
 * A dialog whose loading state replaces its content with a lone spinning ProgressBar.
 */
package com.melvano.wyEhome.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 加载中对话框
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context, int theme) {
        super(context, theme);
    }

    /** 显示加载中 */
    public void setLoadingShow() {
        setContentView(new ProgressBar(getContext()));
    }
}
