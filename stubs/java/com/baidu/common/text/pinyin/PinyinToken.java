package com.baidu.common.text.pinyin;

/**
 * Stand-in for the maker's text library, which cannot be had: one piece of a converted string.
 */
public final class PinyinToken {

    public static final int LATIN = 1;

    public static final int PINYIN = 2;

    public static final int UNKNOWN = 3;

    /** LATIN, PINYIN or UNKNOWN. */
    public final int type;

    /** The Latin or other characters as they stand, or the pinyin of one Chinese character. */
    public final String text;

    PinyinToken(int type, String text) {
        this.type = type;
        this.text = text;
    }
}
