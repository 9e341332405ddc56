package com.baidu.util.stat;

import com.android.volley.Response;

import java.io.File;
import java.io.FileWriter;

final class PvSuccessCallback implements Response.Listener {
	private StatManager manager;
	private String url;

	PvSuccessCallback(StatManager manager, String url) {
		this.manager = manager;

		this.url = url;
	}

	/**
	 * Empties the stored file once a batch is accepted, so lines already sent are not sent again.
	 */
	@Override
	public final void onResponse(Object arg0) {
		String response = " pv upload success " + (String) arg0
				+ " , url : " + url;

		// 写空
		try {
			FileWriter writer = new FileWriter(new File(StatConfig.pvDataFile));
			writer.write("");
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
