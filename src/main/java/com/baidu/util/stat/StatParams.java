/*
 * Builds the device and app parameters that go with stat uploads. commonParams gathers them into a
 * TreeMap, so iterating it gives the keys in sorted order. buildQuery adds a millisecond timestamp
 * and turns the map into a query string. buildBody URL-encodes each value into a JSON object and
 * nests the event array under the data key.
 */
package com.baidu.util.stat;

import android.text.TextUtils;

import com.baidu.dulauncher.setdefault.SetDefaultManager;
import com.baidu.sdk.common.channel.ChannelProvider;
import com.baidu.util.DeviceInfo;
import com.baidu.util.InstallReferrerReceiver;
import com.baidu.util.StringUtils;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StatParams {
	private static String dataKey = "data";
	private static String uidKey = "uid";
	private static String pnKey = "pn";
	private static String avKey = "av";
	private static String acKey = "ac";
	private static String coKey = "co";
	private static String laKey = "la";
	private static String sdKey = "sd";
	private static String svKey = "sv";
	private static String ofKey = "of";
	private static String cfKey = "cf";
	private static String lfKey = "lf";
	private static String pdKey = "pd";
	private static String sbKey = "sb";
	private static String mmKey = "mm";
	private static String pmKey = "pm";
	private static String reKey = "re";
	private static String ptKey = "pt";
	private static String ctKey = "ct";

	/**
	 * ct takes the current System.currentTimeMillis() value, so two calls give different strings
	 * even on the same device.
	 */
	public static String buildQuery() {
		Map<String, String> commons = commonParams();
		commons.put(ctKey, String.valueOf(System.currentTimeMillis()));

		return StringUtils.buildQueryString(commons);
	}

	/**
	 * The mapping is inverted: true gives "0" and false gives "1", so sd is "0" when this app is
	 * the default launcher.
	 */
	public static String toFlag(boolean value) {
		return value ? "0" : "1";
	}

	public static byte[] buildBody(JSONArray data) {
		Map<String, String> commons = commonParams();
		commons.put(ptKey, String.valueOf(StatTracker.getInstance()
				.getChannel()));

		JSONObject jsonObject = null;
		String content = null;
		try {
			jsonObject = new JSONObject();
			Iterator<String> iterator = commons.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				// Values are URL-encoded as UTF-8; keys are left as they are.
				jsonObject.put(key,
						URLEncoder.encode(commons.get(key), "UTF-8"));
			}
			jsonObject.put(dataKey, data);
			content = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// If any exception occurred while building, content is still null, so the method returns
		// null instead of a partial body.
		if (!TextUtils.isEmpty(content)) {
			return content.getBytes();
		}
		return null;
	}

	private static Map<String, String> commonParams() {
		Map<String, String> params = new TreeMap<String, String>();
		params.put(uidKey, DeviceInfo.getUid());
		params.put(pnKey, DeviceInfo.getPackageName());
		params.put(avKey, DeviceInfo.getVersionName());
		params.put(acKey, String.valueOf(DeviceInfo.getVersionCode()));
		params.put(coKey, DeviceInfo.getCountry());
		params.put(sdKey, toFlag(SetDefaultManager.getInstance().isDefaultLauncher()));
		params.put(laKey, DeviceInfo.getLanguage());
		params.put(svKey, DeviceInfo.getSdkVersionTag());
		params.put(ofKey, ChannelProvider.getOriginalChannel());
		params.put(cfKey, ChannelProvider.getCurrentChannel());
		params.put(lfKey, ChannelProvider.getLatestChannel());
		params.put(pdKey, InstallReferrerReceiver.getPid());
		params.put(sbKey, InstallReferrerReceiver.getAfSub1());
		params.put(mmKey, DeviceInfo.getManufacturer());
		params.put(pmKey, DeviceInfo.getModel());
		params.put(reKey, DeviceInfo.getScreenResolution());
		// pt carries StatTracker's channel, which is -1 until setChannel is called.
		params.put(ptKey, String.valueOf(StatTracker.getInstance()
				.getChannel()));
		return params;
	}
}
