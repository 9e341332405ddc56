/*
 * Download request parameters: a wallpaper id plus fixed type and api strings on top of the common
 * ones.
 */
package com.baidu.launcher.i18n.wallpaper;

import com.baidu.launcher.i18n.INoProGuard;
import com.baidu.launcher.i18n.api.CommonParams;

public class DownloadParams extends CommonParams implements INoProGuard {
	public String id;
	public String type = "1";
	public String api = "1";
}
