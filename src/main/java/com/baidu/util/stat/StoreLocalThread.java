/*
 * Runs StatManager.saveLocal for one record on its own thread so the caller does not wait for file
 * I/O, and logs a warning if the save fails.
 */
package com.baidu.util.stat;

import com.baidu.util.log.LogUtil;

final class StoreLocalThread extends Thread {
	private StatManager manager;
	private String dataStr;

	StoreLocalThread(StatManager manager, String dataStr) {
		this.manager = manager;
		this.dataStr = dataStr;
	}

	@Override
	public final void run() {

		if (!StatManager.saveLocal(dataStr)) {

			LogUtil.logWarning("storage pv data failed");
		}
	}
}
