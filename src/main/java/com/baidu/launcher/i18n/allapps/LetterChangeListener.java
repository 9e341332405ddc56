/*
 * Moves the list to the first row of the touched section; keys with no rows are ignored.
 */
package com.baidu.launcher.i18n.allapps;

public class LetterChangeListener {
	final BdAllAppsListView listView;
	
	LetterChangeListener(BdAllAppsListView listView){
		this.listView = listView;
	}

	public void onLetterChanged(String letter) {
		int position = listView.adapter.getPositionForSection(letter);
		if (position != -1) {
			listView.listView.setSelection(position);
		}
	}
}
