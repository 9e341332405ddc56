/*
 * Delivers the hot-word response to the panel held by the PanelHolder, filling and showing the
 * hot-search view only when the suggestion list is non-empty; a null or empty list leaves the view
 * as it was.
 */
package com.baidu.launcher.i18n.search;

import android.view.View;

import com.android.volley.Response;

final class HotSearchCallback implements Response.Listener<HotSearchResult> {
	private PanelHolder holder;
	
	HotSearchCallback(PanelHolder h) {
		holder = h;
	}

	@Override
	public final void onResponse(HotSearchResult result) {
		if (result.getSuggestions() != null && !result.getSuggestions().isEmpty())
		{
			holder.panel.hotSearchView.setKeywords(result.getSuggestions());
			holder.panel.hotSearchView.setVisibility(View.VISIBLE);
		}
	}
}
