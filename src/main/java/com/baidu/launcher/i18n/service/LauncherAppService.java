/*
 * On creation the service makes a Handler on its main thread and posts one HeartbeatTask to it.
 * Binding is refused by returning null.
 */
package com.baidu.launcher.i18n.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * The launcher's background service, started with the application. It runs the stats heartbeat
 * on its handler.
 */
public class LauncherAppService extends Service {

	Handler handler;

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler();
		handler.post(new HeartbeatTask(this));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
