/*
 * Click handler for one app-search result: it launches the stored app's intent through the shared
 * SearchPanel as a type 3 suggestion, passing the clicked view's tag text along for statistics.
 */
package com.baidu.launcher.i18n.search;

import android.view.View;

import com.baidu.launcher.i18n.AppInfo;

final class AppSearchClickListener implements View.OnClickListener {
	private AppInfo app;

	AppSearchClickListener(SugAppSearch v, AppInfo appInfo) {
		app = appInfo;
	}

	@Override
	public final void onClick(View v) {
		// The clicked view must carry a tag; its string form becomes the extra logged with the
		// app-search statistics.
		String extra = v.getTag().toString();
		SearchPanel.getInstance().launchSuggestion(null, app.intent, "AppSearch", Short.valueOf((short) 3), extra);
	}
}
