/*
 * Filters and ranks installed apps against the typed keyword on a background thread, then shows or
 * hides the panel's app-search view with the result. A label scores 10 to 30 for a direct text
 * match; an app with no direct match falls back to the pinyin of its label, which scores only 1 to
 * 3, so direct matches rank first. ResultComparator calls back into matchScore and initialsScore
 * to sort by the same scores.
 */
package com.baidu.launcher.i18n.search;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.baidu.common.text.pinyin.PinyinConverter;
import com.baidu.common.text.pinyin.PinyinToken;
import com.baidu.launcher.i18n.AppInfo;
import com.baidu.launcher.i18n.AppManager;
import com.baidu.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;

final class AppSearchTask extends AsyncTask<String, Void, ArrayList<AppInfo>> {
	private SearchPanel panel;

	AppSearchTask(SearchPanel p) {
		panel = p;
	}

	/**
	 * The checks are ordered so a prefix wins (30), then a keyword found only once and at the very
	 * end (10), then any other occurrence (20). For keyword "mo": "momo" gives 30, "memo" 10,
	 * "xmomo" 20 because "mo" appears twice, and "camera" 0.
	 */
	static int matchScore(String label, String keyword) {
		int score = 0;
		if (label.startsWith(keyword)) {
			score = 30;
		} else if (label.endsWith(keyword) && label.indexOf(keyword) == label.lastIndexOf(keyword)) {
			score = 10;
		} else if (label.contains(keyword)) {
			score = 20;
		}
		return score;
	}

	/**
	 * The keyword must be non-empty. The label's pinyin tokens are joined twice, in full and as
	 * first letters; the keyword's first character must appear among the initials, and then the
	 * full pinyin string is scored with matchScore and divided by 10. If the tokens are "wei" and
	 * "xin", keyword "wei" gives 30 / 10 = 3.
	 */
	final int initialsScore(String label, String keyword) {
		int initialsScore = 0;
        ArrayList<PinyinToken> list = PinyinConverter.getInstance().convert(label);

        StringBuilder builder = new StringBuilder();
        StringBuilder initialsBuilder = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (PinyinToken element : list) {
                // 只取拼音类型 (2) 的 token
                if (element.type == 2) {
                    builder.append(element.text);
                    initialsBuilder.append(element.text.charAt(0));
                }
            }
        }

        String chineseStr = builder.toString().toLowerCase();
        String initialsStr = initialsBuilder.toString().toLowerCase();
		
		int index = initialsStr.indexOf(keyword.charAt(0));
		if (index != -1) {
			if (!StringUtils.isBlank(chineseStr)) {
				int score = matchScore(chineseStr, keyword);
				initialsScore = score / 10;
			}
		}
		return initialsScore;
	}

	@Override
	protected final ArrayList<AppInfo> doInBackground(String... params) {
		String keyword = params[0];
		ArrayList<AppInfo> apps = AppManager.getAppsModel().getAllApps();
		// The loop walks the original list and removes from the clone, so the list being iterated
		// is never modified; an empty keyword returns every app, unsorted.
		ArrayList<AppInfo> copys = (ArrayList<AppInfo>) apps.clone();
		keyword = keyword.toLowerCase();

		if (!TextUtils.isEmpty(keyword)) {
			for (AppInfo app : apps) {
				String label = app.title.toString().toLowerCase();

				// 先匹配名称
				int score = matchScore(label, keyword);

				// 名称没匹配上，则匹配拼音首字母
				if (score <= 0) {
					score = initialsScore(label, keyword);
				}

				if (score <= 0) {
					copys.remove(app);
				}
			}

			// Collections.sort is stable, so apps with equal scores keep the order AppManager
			// returned.
			Collections.sort(copys, new ResultComparator(this, keyword));
		}

		return copys;
	}

	@Override
	protected final void onPostExecute(ArrayList<AppInfo> resultList) {
		if (panel.appSearchView != null) {
			if (resultList != null && resultList.size() > 0) {
				panel.appSearchView.showAppResults(resultList);
				panel.appSearchView.setVisibility(View.VISIBLE);
			} else {
				panel.appSearchView.setVisibility(View.GONE);
			}
		}
	}
}
