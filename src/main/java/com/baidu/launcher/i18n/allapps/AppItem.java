/*
 * Wraps an AppInfo with a sort key. The label is trimmed, no-break spaces and full-width
 * punctuation are mapped to ASCII, spaces are removed, and the result is passed to PinyinHelper,
 * whose output decides the section.
 */
package com.baidu.launcher.i18n.allapps;

import android.text.TextUtils;

import com.baidu.launcher.i18n.AppInfo;
import com.baidu.launcher.i18n.LauncherApplication;

public final class AppItem {

	AppInfo appInfo;
	
	private String pinyin = "";

	public AppItem(AppInfo appInfo) {
		this.appInfo = appInfo;
		
		String appLabel = this.appInfo.title.toString().
				trim().
				trim();
		appLabel = appLabel.replace('\u00A0', ' ').replace("《", "<").replace("》", ">");
		appLabel = appLabel.replace("，", ",").replace("。", ".").
				replace("？", "?").replace("！", "!").
				replace(" ", "");

		pinyin = PinyinHelper.getInstance(LauncherApplication.getInstance()).toPinyin(appLabel);
	}
	// 每一项对应的首字符索引
	public final String getSectionKey() {
		String sectionKey = "";
		if (TextUtils.isEmpty(pinyin)) {
			sectionKey = "#";
		} else {
			char firstChar = pinyin.charAt(0);
			// The first character, uppercased, names the section if it is A to Z; anything else,
			// or an empty result, goes to "#". For example "abc" gives "A" and "9x" gives "#".
			if (Character.toUpperCase(firstChar) >= 'A' && Character.toUpperCase(firstChar) <= 'Z') {
				sectionKey = "" + Character.toUpperCase(firstChar);
			} else {
				sectionKey = "#";
			}
		}
		return sectionKey;
	}

	// 判断是否为同一个应用
	@Override
	public final boolean equals(Object o) {
		return ((AppItem) o).appInfo.equals(appInfo);
	}

	// 字符串表示
	@Override
	public final String toString() {
		return appInfo.title.toString();
	}
}
