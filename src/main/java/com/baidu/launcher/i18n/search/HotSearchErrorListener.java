/*
 * Error side of the hot-word request; it keeps no reference to the holder and touches no view, so
 * a failed request leaves the hot-search view as it is.
 */
package com.baidu.launcher.i18n.search;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class HotSearchErrorListener implements Response.ErrorListener {
	HotSearchErrorListener(PanelHolder h) {
	}
	
	@Override
	public final void onErrorResponse(VolleyError error) {
		error.toString();
	}
	
}
