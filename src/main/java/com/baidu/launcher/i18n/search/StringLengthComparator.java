/*
 * Orders strings from shorter to longer, with a null first argument sorting ahead; its
 * SugHotSearch argument is not kept.
 */
package com.baidu.launcher.i18n.search;

import java.util.Comparator;

final class StringLengthComparator implements Comparator<String> {
	StringLengthComparator(SugHotSearch s) {
	}

	@Override
	public final int compare(String s1, String s2) {
		if (s1 == null) {
			return -1; // s1 is shorter
		} else {
			if (s2 == null) {
				return 1;
			} else {
				// "ab" against "abcd" gives -2, so "ab" sorts first.
				return s1.length() - s2.length();
			}
		}
	}
}
