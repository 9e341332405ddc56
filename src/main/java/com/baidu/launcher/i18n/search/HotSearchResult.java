/*
 * Response type handed to the hot-word request built in SearchPanel and read by HotSearchCallback
 * through getSuggestions.
 */
package com.baidu.launcher.i18n.search;

import java.util.ArrayList;

class HotSearchResult {

	private HotSearchResult() {
	}

	public final ArrayList<String> getSuggestions() {
		return null;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();

		builder.append("");
		return builder.toString();
	}

}
