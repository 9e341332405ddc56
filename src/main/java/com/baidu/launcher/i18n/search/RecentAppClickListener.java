/*
 * Click handler for a recent-app entry: it launches the stored intent through the shared
 * SearchPanel as a type 1 suggestion, passing the clicked view's tag text as the extra.
 */
package com.baidu.launcher.i18n.search;

import android.content.Intent;
import android.view.View;

final class RecentAppClickListener implements View.OnClickListener {
	private Intent intent;

	RecentAppClickListener(SugRecentApp v, Intent it) {
		intent = it;
	}

	@Override
	public final void onClick(View v) {
		// The clicked view must carry a tag, since its string form is read here.
		String extra = v.getTag().toString();
		SearchPanel.getInstance().launchSuggestion(null, intent, "RecentApp", Short.valueOf((short) 1), extra);
	}
}
