/*
 * Describes a font icon by its glyph character, its names and its Iconics typeface.
 */
package com.melvano.wyEhome.widget.fonticon;

import com.mikepenz.iconics.typeface.ITypeface;

public interface IIcon {
    char getCharacter();

    String getName();

    String getFormattedName();

    ITypeface getTypeface();
}
