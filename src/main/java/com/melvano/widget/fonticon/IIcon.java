package com.melvano.widget.fonticon;

import com.mikepenz.iconics.typeface.ITypeface;

/**
 * An icon is a single character drawn in the font that getTypeface returns.
 */
public interface IIcon {

    /**
     * 获取图像文字名称
     * @return 返回该字体的图标标识
     */
    public String getName();


    /**
     *  获取这个icon字体的(unicode)字符
     * @return 返回该图标字体的字符
     */
    public char getCharacter();


    /**
     * 返回图标字体
     * @return 返回图标字体
     */
    public ITypeface getTypeface();


    /**
     * 返回字体格式
     * @return 返回字体格式
     */
    public String getFormattedName();


}
