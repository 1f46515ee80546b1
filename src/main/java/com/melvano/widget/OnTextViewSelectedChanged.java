/*
 * Callback told which id was selected within a parent group.
 */
package com.melvano.widget;

import android.view.ViewGroup;

public interface OnTextViewSelectedChanged {
    void onTextViewSelectedChanged(ViewGroup parent, int id);
}
