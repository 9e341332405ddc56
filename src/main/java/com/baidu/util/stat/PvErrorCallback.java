/*
 * Handles a failed stat upload by logging the error with its URL, then appending the batch's new
 * record to the local file so that a later upload resends it.
 */
package com.baidu.util.stat;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.util.log.LogUtil;

final class PvErrorCallback implements Response.ErrorListener {
	private StatManager manager;
	private String url;
	private String localData;

	PvErrorCallback(StatManager manager, String url, String dataStr) {
		this.manager = manager;
		this.url = url;
		this.localData = dataStr;

	}

	@Override
	public final void onErrorResponse(VolleyError volleyError) {
		String error = "pv upload failed : " + volleyError.toString()
				+ " , url : " + url;
		LogUtil.logWarning(error);
		// Records read from the file are still stored there. uploadPending passes null, so in that
		// case nothing is written.
		if (!TextUtils.isEmpty(localData)) {
			manager.saveLocalAsync(localData);
		}

	}

}
