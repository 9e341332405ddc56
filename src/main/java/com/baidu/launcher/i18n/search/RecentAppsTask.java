/*
 * Loads the recent-app list from AppManager on a background thread and, back on the main thread,
 * fills and shows the panel's recent-app view, or hides it when the list is null or empty. The
 * null check on the view covers a panel whose recent-app view was never inflated.
 */
package com.baidu.launcher.i18n.search;

import android.os.AsyncTask;
import android.view.View;

import com.baidu.launcher.i18n.AppManager;

import java.util.ArrayList;

final class RecentAppsTask extends AsyncTask<Void, Void, ArrayList<RecentAppInfo>> {
	private SearchPanel panel;

	RecentAppsTask(SearchPanel p) {
		panel = p;
	}

	@Override
	protected final ArrayList<RecentAppInfo> doInBackground(Void... params) {
		return AppManager.getInstance().getRecentApps();
	}

	@Override
	protected final void onPostExecute(ArrayList<RecentAppInfo> apps) {
		if (panel.recentAppView != null) {
			if (apps != null && apps.size() > 0) {
				panel.recentAppView.showRecentApps(apps);
				panel.recentAppView.setVisibility(View.VISIBLE);
			} else {
				panel.recentAppView.setVisibility(View.GONE);
			}
		}
	}
}
