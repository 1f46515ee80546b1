package com.melvano.wyEhome.widget;

import android.view.View;

/**
 * Callback that receives the clicked text view as a plain View.
 */
public interface OnSelectableTextViewClickedListener {
	public void onTextViewClicked(View textView);
}
