/*
 * Collects device, locale, channel and version values into an object whose short field names
 * become JSON keys, then wraps that JSON as an encrypted "_p" form body for POST requests.
 */
package com.baidu.launcher.i18n.api;

import com.baidu.launcher.i18n.INoProGuard;
import com.baidu.sdk.common.channel.ChannelProvider;
import com.baidu.util.DeviceInfo;
import com.baidu.util.HybridCrypto;
import com.baidu.util.stat.StatConfig;
import com.google.gson.Gson;

public class CommonParams implements INoProGuard {

    /**
     * Each field is read when an instance is constructed, so a new instance is needed to pick up
     * changed device or channel values.
     */
    public String pt = PLATFORM;
    public String co = DeviceInfo.getCountry().toUpperCase();
    public String la = DeviceInfo.getLanguage();
    public String cf = ChannelProvider.getCurrentChannel();
    public String of = ChannelProvider.getOriginalChannel();
    public String av = DeviceInfo.getVersionName();
    public String sv = DeviceInfo.getSdkVersionTag();
    public String pr = PARTNER;
    public String uid = DeviceInfo.getUid();

    private static final String PLATFORM = "dl";
    private static final String PARTNER = "";

    public static byte[] getPostBody(CommonParams params) {
        // Gson turns the public fields into JSON, HybridCrypto.encryptForUrl encrypts those bytes
        // with StatConfig.fallbackKey, and the result is sent as the single form pair
        // "_p=<cipher>".
        return ("_p=" + HybridCrypto.encryptForUrl(new Gson().toJson(params).getBytes(), StatConfig.fallbackKey)).getBytes();
    }
}
