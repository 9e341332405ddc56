/*
 * A Volley string request that posts a prebuilt byte body to the stat URL at immediate priority.
 */
package com.baidu.util.stat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

final class PvRequest extends StringRequest {
	private byte[] body = null;

	PvRequest(StatManager manager, int method, String url,
			Response.Listener successListener, Response.ErrorListener errorListener,
			byte[] data) {
		super(1, url, successListener, errorListener);
		this.body = data;
	}

	@Override
	public final byte[] getBody() {
		return this.body;
	}

	@Override
	public final Request.Priority getPriority() {
		// IMMEDIATE puts this request ahead of lower-priority requests waiting in the Volley
		// queue.
		return Request.Priority.IMMEDIATE;
	}

}
