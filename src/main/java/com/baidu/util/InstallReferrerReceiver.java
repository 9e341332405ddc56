/*
 * Receives the install broadcast, saves its "referrer" extra in preferences and forwards the
 * broadcast to AppsFlyer; the static helpers later read named fields from that saved string or
 * send AppsFlyer tracking. setupAppsFlyer sets the AppsFlyer key and user id before each of the
 * two AppsFlyer calls.
 */
package com.baidu.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.baidu.launcher.i18n.LauncherApplication;

public class InstallReferrerReceiver extends BroadcastReceiver {
    
    /**
     * Parses the saved referrer as "name=value&name=value" and returns the first value whose name
     * equals key, without URL-decoding. Items with no '=' or more than one are skipped, and so is
     * "pid=", because split drops the empty trailing value; "" is returned when nothing matches or
     * reading fails.
     */
    private static String getReferrerValue(String key) {
        try {
            String referrer = PrefsUtils.getString("install_referrer", "");
            
            if (!TextUtils.isEmpty(referrer)) {
                String[] items = referrer.split("&");
                
                if (null != items) {
                    for (String itemStr : items) {
                        String[] pair = itemStr.split("=");
                        
                        if (pair.length == 2 && TextUtils.equals(pair[0], key)) {
                            return pair[1];
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return "";
    }
    
    public static void trackInstall() {
        try {
            setupAppsFlyer();
            
            AppsFlyerLib.sendTracking(LauncherApplication.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static String getPid() {
        return getReferrerValue("pid");
    }
    
    public static String getAfSub1() {
        return getReferrerValue("af_sub1");
    }
    
    private static void setupAppsFlyer() {
        AppsFlyerLib.setAppsFlyerKey("YOUR_APPSFLYER_KEY");
        // The user id joins the device uid and country with '-'.
        AppsFlyerLib.setAppUserId(DeviceInfo.getUid() + "-" + DeviceInfo.getCountry());
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String referrer = intent.getStringExtra("referrer");
            
            // A blank referrer leaves any earlier saved value in place.
            if (!StringUtils.isBlank(referrer)) {
                PrefsUtils.putString("install_referrer", referrer);
            }
            
            setupAppsFlyer();
            
            // Hand the install broadcast on to the AppsFlyer receiver
            AppsFlyerLib appsFlyer = new AppsFlyerLib();
            appsFlyer.onReceive(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
