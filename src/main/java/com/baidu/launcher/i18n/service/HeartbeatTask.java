/*
 * Periodic statistics heartbeat: each run bumps a counter kept in preferences, starts some uploads
 * on certain multiples of it, and posts itself again on the service's handler.
 */
package com.baidu.launcher.i18n.service;

import com.baidu.util.PrefsUtils;
import com.baidu.util.stat.StatTracker;

final class HeartbeatTask implements Runnable {
	private LauncherAppService appService;
	
	HeartbeatTask(LauncherAppService service) {
		this.appService = service;
	}
	
	@Override
	public final void run() {
		StatTracker.getInstance().setChannel(0);
		int count = PrefsUtils.getInt("stat_heartbeat_count");
		// The first run (count 0) uploads nothing; after that, installed apps go up every third
		// run and the app list every 42nd, so run 42 does both.
		if (count > 0) {
			if (count % 3 == 0) {
				StatTracker.getInstance();
				StatTracker.uploadInstalledApps();
			}
			
			if (count % 42 == 0) {
				StatTracker.getInstance().uploadAppListIfDue();
			}
		}
		count++;
		PrefsUtils.putInt("stat_heartbeat_count", count);
		
		// Runs again in four hours
		appService.handler.postDelayed(this, 14400000L);
		
	}

}
