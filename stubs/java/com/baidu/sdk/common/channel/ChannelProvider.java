package com.baidu.sdk.common.channel;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.baidu.launcher.i18n.LauncherApplication;

/**
 * Stand-in for the maker's channel SDK, which cannot be had. The channel of this build is the
 * manifest meta-data "channel"; the channel seen on the first call is kept as the original one.
 */
public final class ChannelProvider {

    private ChannelProvider() {
    }

    public static String getCurrentChannel() {
        Context context = LauncherApplication.getContext();
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (meta != null && meta.get("channel") != null) {
                return String.valueOf(meta.get("channel"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getOriginalChannel() {
        SharedPreferences prefs = LauncherApplication.getContext().getSharedPreferences("channel", 0);
        String original = prefs.getString("original", null);
        if (original == null) {
            original = getCurrentChannel();
            prefs.edit().putString("original", original).commit();
        }
        return original;
    }

    /**
     * The channel of the latest install or upgrade, which is the build now running.
     */
    public static String getLatestChannel() {
        return getCurrentChannel();
    }
}
