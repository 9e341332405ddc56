/*
 * Tracks network connectivity in the shared NetworkState fields and, on the change from
 * disconnected to connected, triggers the pending statistics uploads when statistics are enabled.
 * Any error is logged rather than thrown out of onReceive.
 */
package com.baidu.launcher.i18n.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.baidu.util.log.LogUtil;
import com.baidu.util.stat.StatConfig;
import com.baidu.util.stat.StatManager;
import com.baidu.util.stat.StatTracker;

public final class ConnectivityReceiver extends BroadcastReceiver {
	
    public final void onReceive(Context context, Intent intent) {
		try {
			if (TextUtils.equals(intent.getAction(), "android.net.conn.CONNECTIVITY_CHANGE")) {
				NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isConnected()) {
					// Uploads run only while NetworkState still records no connection, so repeated
					// connected broadcasts do not upload again.
					if (!NetworkState.connected) {
						StatTracker tracker = StatTracker.getInstance();
						if (StatConfig.enabled) {
		                    StatManager.getInstance().uploadPending();
		                    StatTracker.uploadInstalledApps();
	                        tracker.uploadAppListIfDue();
	                    }	
					}
					
					NetworkState.connected = true;
					// The type name is stored lowercased, for example "wifi" or "mobile", while
					// "no_net" marks the disconnected state.
					NetworkState.typeName = networkInfo.getTypeName().toLowerCase();
				} else {
					NetworkState.connected = false;
					NetworkState.typeName = "no_net";
				}
			}
		} catch (Throwable t) {
			// Catching Throwable keeps a failure in the statistics code from crashing the
			// receiver.
			LogUtil.logThrowable(t);
		}	
	}
}
