/*
 * Orders app-search results by descending match score, scoring each label as
 * AppSearchTask.doInBackground does: the direct-text score first, and the pinyin score only when
 * that is 0.
 */
package com.baidu.launcher.i18n.search;

import com.baidu.launcher.i18n.AppInfo;

import java.util.Comparator;

final class ResultComparator implements Comparator<AppInfo> {
	private String keyword;
	private AppSearchTask task;

	ResultComparator(AppSearchTask t, String keyword) {
		task = t;
		this.keyword = keyword;
	}

	@Override
	public final int compare(AppInfo app1, AppInfo app2) {
		String label1 = app1.title.toString().toLowerCase();
		int score1 = AppSearchTask.matchScore(label1, keyword);
		if (score1 == 0) {
			score1 = task.initialsScore(label1, keyword);
		}
		String label2 = app2.title.toString().toLowerCase();
		int score2 = AppSearchTask.matchScore(label2, keyword);
		if (score2 == 0) {
			score2 = task.initialsScore(label2, keyword);
		}
		// score2 - score1 puts higher scores first; scores stay between 0 and 30, so the
		// subtraction cannot overflow. Labels are rescored on every comparison.
		return score2 - score1;
	}
}
