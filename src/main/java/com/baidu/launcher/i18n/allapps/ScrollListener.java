/*
 * On every scroll, collects the section keys of the rows on screen and hands them to the letter
 * sidebar, which draws those keys brighter.
 */
package com.baidu.launcher.i18n.allapps;

import android.graphics.Rect;
import android.widget.AbsListView;

import java.util.HashSet;

/**
 * 
 * 监听ListView的滚动事件
 * 
 */
final class ScrollListener implements AbsListView.OnScrollListener {

	private BdAllAppsListView listView;

	ScrollListener(BdAllAppsListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (listView.listView.getChildAt(firstVisibleItem) != null) {
			int[] location = new int[2];
			Rect rect = new Rect();
			listView.listView.getChildAt(firstVisibleItem).getLocalVisibleRect(rect);
			if (location[1] < 0) {
				
				int next = firstVisibleItem + 1;
				if (next < totalItemCount) {
					if (listView.listView.getChildAt(next) != null) {
						listView.listView.getChildAt(next).getTop();
					}
				}
			}
		}

		// 收集当前可见的分组，用于右侧字母栏高亮
		HashSet<String> sectionKeys = new HashSet<String>();
		// A section spanning several visible rows is added once: with rows 3 to 7 visible, rows 3
		// to 5 in "B" and rows 6 to 7 in "C", the set is {B, C}.
		for (int i = firstVisibleItem; i < (firstVisibleItem + visibleItemCount); i++) {
			String key = listView.adapter.getSectionForPosition(i);
			if (!sectionKeys.contains(key)) {
				sectionKeys.add(key);
			}
		}
		listView.letterSideBar.setCurrentScrrenKey(sectionKeys);
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
