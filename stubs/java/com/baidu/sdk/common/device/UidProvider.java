package com.baidu.sdk.common.device;

import android.content.Context;
import android.provider.Settings;

import java.util.Locale;
import java.util.UUID;

/**
 * Stand-in for the maker's device-id SDK, which cannot be had. The id is a digest of the
 * device's ANDROID_ID and the package name, so it stays the same for this app on this device.
 * The suffix after '|' names its source: "A" for ANDROID_ID, "R" for a random seed when there is
 * none.
 */
public final class UidProvider {

    private UidProvider() {
    }

    public static String generateUid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = androidId == null ? UUID.randomUUID().toString() : androidId;
        String id = UUID.nameUUIDFromBytes((seed + context.getPackageName()).getBytes()).toString();
        return id.replace("-", "").toUpperCase(Locale.US) + "|" + (androidId == null ? "R" : "A");
    }
}
