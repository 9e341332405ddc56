package com.appsflyer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the AppsFlyer attribution SDK, an outside service that is not rebuilt. It holds
 * the key and the user id that the app sets, takes the install broadcast and the tracking call,
 * and sends nothing.
 */
public class AppsFlyerLib extends BroadcastReceiver {

    private static String appsFlyerKey;
    private static String appUserId;

    public static void setAppsFlyerKey(String key) {
        appsFlyerKey = key;
    }

    public static void setAppUserId(String id) {
        appUserId = id;
    }

    /**
     * Empty here; in the AppsFlyer SDK this call sends a tracking event to its servers.
     */
    public static void sendTracking(Context context) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
