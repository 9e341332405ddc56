/*
 * Posted by SearchPanel.show half a second after the panel is built, it toggles the soft keyboard
 * for the search field and then gives that field focus.
 */
package com.baidu.launcher.i18n.search;

import com.baidu.util.UiUtils;

final class SearchFocusRunnable implements Runnable {
	private SearchPanel panel;

	SearchFocusRunnable(SearchPanel p) {
		panel = p;
	}

	@Override
	public final void run() {
		UiUtils.toggleSoftInput(panel.context, panel.searchEditText);
		panel.searchEditText.requestFocus();
	}
}
