package com.melvano.wyEhome.util.jpinyin;

/**
 * Chooses how tones are written in generated pinyin.
 */
public enum PinyinFormat {

    /**
     * Zhōng guó xiānɡ
     */
    WITH_TONE_MARK,

    /**
     * zhong guo xiang
     */
    WITHOUT_TONE,

    /**
     * zhong1 guo2 xiang1
     */
    WITH_TONE_NUMBER

}
