/*
 * Turns a label into one Latin string by joining, in order, the text of each token that the shared
 * PinyinConverter yields. The instance is made lazily, once per process.
 */
package com.baidu.launcher.i18n.allapps;

import android.content.Context;

import com.baidu.common.text.pinyin.PinyinConverter;
import com.baidu.common.text.pinyin.PinyinToken;

/**
 * Spells labels in Latin letters, so that a Chinese label files under the letter of its pinyin:
 * "微信" gives "weixin". Other characters pass through as they stand.
 */
public final class PinyinHelper {

	private static PinyinHelper instance;

	public static synchronized PinyinHelper getInstance(Context context) {
		if (instance == null) {
			instance = new PinyinHelper();
		}
		return instance;
	}

	public String toPinyin(String label) {
		StringBuilder pinyin = new StringBuilder();
		// Token texts are joined with nothing between them.
		for (PinyinToken token : PinyinConverter.getInstance().convert(label)) {
			pinyin.append(token.text);
		}
		return pinyin.toString();
	}
}
