package com.baidu.launcher.i18n.search;

import java.util.Comparator;

/**
 * Orders strings shortest first. A null first argument sorts before the second; otherwise a null
 * second sorts after the first.
 */
final class StringLengthComparator implements Comparator {
	StringLengthComparator(SugHotSearch s) {
	}

	@Override
	public final int compare(Object str1, Object str2) {
		String s1 = (String) str1;
		String s2 = (String) str2;
		if (s1 == null) {
			return -1; // s1 is shorter
		} else {
			if (s2 == null) {
				return 1;
			} else {
				int result = s1.length() - s2.length();
				return result;
			}
		}
	}
}
