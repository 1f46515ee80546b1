/*
 * A RadioButton that draws its text with the shared typeface from FontIconTypefaceHolder, set in
 * each of its three constructors.
 */
package com.melvano.widget.fonticon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * @description fontIconView实例
 */
public class FontIconRadioButton extends RadioButton {

    public FontIconRadioButton(Context context) {
        super(context);
        // Skipped in the layout editor preview, where the default font is kept instead.
        if (!isInEditMode()) {
            setTypeface(FontIconTypefaceHolder.getTypeface());
        }

    }

    public FontIconRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setTypeface(FontIconTypefaceHolder.getTypeface());
        }
    }

    public FontIconRadioButton(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            setTypeface(FontIconTypefaceHolder.getTypeface());
        }
    }

}
