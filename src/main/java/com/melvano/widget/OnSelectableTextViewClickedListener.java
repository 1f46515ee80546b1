/*
 * Callback for clicks on a selectable text item, receiving the clicked view.
 */
package com.melvano.widget;

import android.view.View;

public interface OnSelectableTextViewClickedListener {
    void onTextViewClicked(View view);
}
