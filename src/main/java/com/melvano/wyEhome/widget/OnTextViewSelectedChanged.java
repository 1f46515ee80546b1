package com.melvano.wyEhome.widget;

import android.view.ViewGroup;

/**
 * Callback reporting a selection change with its container and position.
 */
public interface OnTextViewSelectedChanged {
	public void onTextViewSelectedChanged(ViewGroup textViewContainer,int position);
}
