/*
 * The public entry point for behavior stats. When StatConfig.enabled is true, it forwards events
 * to BehaviorStats, starts app-list uploads and holds the channel value sent as pt. Setting the
 * channel tracks an event and triggers an upload of the common parameters through StatManager.
 */
package com.baidu.util.stat;

import android.text.format.DateUtils;

/**
 *
 * BehaviorStatTracker 用户行为统计功能对外接口类。
 */
public final class StatTracker {

	private static StatTracker instance;

	/**
	 * Stays -1 until setChannel assigns it.
	 */
	private int channel = -1;

	private StatTracker() {
	}

	public static void track(final String code, String... args) {

		if (StatConfig.enabled) {
			BehaviorStats.getInstance().track(code, args);
		}
	}

	public static void uploadInstalledApps() {
		if (StatConfig.enabled) {
			BehaviorStats behaviorStats = BehaviorStats.getInstance();
			new UploadThread(behaviorStats).start();
		}
	}

	// ---------------------------

	/**
	 * 获取单例
	 *
	 * @return StatTracker
	 */
	public static StatTracker getInstance() {
		if (instance == null) {
			instance = new StatTracker();
		}
		return instance;
	}

	/**
	 * 到达 Stat Server 端的数据，我们可以通过 pt 字段区分
	 *
	 * @return int 获取 Channel 值
	 */
	public final int getChannel() {
		return channel;
	}

	/**
	 * 设置 pt 默认点
	 *
	 * @param channel 设置 Channel 值
	 */
	public final void setChannel(final int channel) {
		if (StatConfig.enabled) {
			this.channel = channel;
			// A channel of 0 skips the "000000" event but still uploads.
			if (getChannel() != 0) {
				StatTracker.track("000000");
			}

			StatManager.getInstance().uploadWithParams();
		}
	}

	/**
	 * 每周上传一次已安装的程序
	 */
	public final void uploadAppListIfDue() {

		if (StatConfig.enabled) {
			BehaviorStats behaviorStats = BehaviorStats.getInstance();

			if (com.baidu.util.PrefsUtils
					.getBoolean("bdsplash.splash_agree_privacy",
							false)) {
				long currentTime = System.currentTimeMillis();
				long lastUpdateAppListTime = com.baidu.util.PrefsUtils
						.getLong("last_upload_all_app_date", 0);
				long delta = currentTime - lastUpdateAppListTime;

				// For example, a last upload eight days ago gives a delta above WEEK_IN_MILLIS
				// (604800000 ms), so the full list is uploaded; a stamp of 0 also counts as due.
				boolean dueForUpload = false;
				// 时间差为负，重置上次上传时间，不上传
				if ((0 != lastUpdateAppListTime) && delta < 0) {
					// A stamp later than now means the clock moved back, so the stamp is reset to
					// now and this round is skipped.
					com.baidu.util.PrefsUtils.putLong(
							"last_upload_all_app_date",
							System.currentTimeMillis());
				} else {
					// 从未上传或超过1周重新上传全部
					dueForUpload = dueForUpload
							|| 0 == lastUpdateAppListTime
							|| delta >= DateUtils.WEEK_IN_MILLIS;
				}

				if (dueForUpload) {
					behaviorStats.uploadAllApps();
				}
			}

		}
	}

}
