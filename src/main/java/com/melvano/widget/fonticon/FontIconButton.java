/*
 * A Button that switches to the shared icon typeface at construction if one has been loaded;
 * otherwise it keeps the default font.
 */
package com.melvano.widget.fonticon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 用图标字体显示文字的 Button
 */
public class FontIconButton extends Button {
    public FontIconButton(Context context) {
        this(context, null);
    }

    public FontIconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (FontIconTypefaceHolder.getTypeface() != null) {
            setTypeface(FontIconTypefaceHolder.getTypeface());
        }
    }
}
