package com.baidu.util.stat;

import com.android.volley.Response;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

final class PvSuccessCallback implements Response.Listener<String> {
	private StatManager manager;
	private ArrayList<String> sent;

	PvSuccessCallback(StatManager manager, ArrayList<String> sent) {
		this.manager = manager;

		this.sent = sent;
	}

	/**
	 * Takes the batch's stored lines out of the file once it is accepted, so lines already sent are
	 * not sent again. Lines stored while it was on its way stay for the next upload.
	 */
	@Override
	public final void onResponse(String response) {

		// Holds off saveLocal between reading the file and writing back the lines kept.
		synchronized (StatManager.class) {
			ArrayList<String> kept = StatManager.readLocal();
			kept.removeAll(sent);
			// 写空
			try {
				FileWriter writer = new FileWriter(new File(StatConfig.pvDataFile));
				writer.write("");
				writer.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			for (String line : kept) {
				StatManager.saveLocal(line);
			}
		}
	}

}
