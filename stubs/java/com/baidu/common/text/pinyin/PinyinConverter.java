package com.baidu.common.text.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

/**
 * Stand-in for the maker's text library, which cannot be had. It splits a string into tokens:
 * each Chinese character becomes a PINYIN token (its first reading, lower case, no tone, from
 * pinyin4j), and the runs between them become LATIN tokens (Latin-1 characters) or UNKNOWN ones.
 */
public final class PinyinConverter {

    private static PinyinConverter instance;

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private PinyinConverter() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static synchronized PinyinConverter getInstance() {
        if (instance == null) {
            instance = new PinyinConverter();
        }
        return instance;
    }

    public synchronized ArrayList<PinyinToken> convert(String input) {
        ArrayList<PinyinToken> tokens = new ArrayList<PinyinToken>();
        StringBuilder run = new StringBuilder();
        int runType = PinyinToken.LATIN;
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            String pinyin = pinyinOf(c);
            int type = pinyin != null ? PinyinToken.PINYIN : c < 256 ? PinyinToken.LATIN : PinyinToken.UNKNOWN;
            if (run.length() > 0 && type != runType) {
                tokens.add(new PinyinToken(runType, run.toString()));
                run.setLength(0);
            }
            if (pinyin != null) {
                tokens.add(new PinyinToken(type, pinyin));
            } else {
                run.append(c);
                runType = type;
            }
        }
        if (run.length() > 0) {
            tokens.add(new PinyinToken(runType, run.toString()));
        }
        return tokens;
    }

    /** The first reading of a Chinese character, or null for any other character. */
    private String pinyinOf(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            return readings == null || readings.length == 0 ? null : readings[0];
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }
}
