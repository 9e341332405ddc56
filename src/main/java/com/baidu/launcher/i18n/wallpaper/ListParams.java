/*
 * Parameters for a wallpaper-list request. The defaults ask for ten items sized to the screen, and
 * the list request overrides id, type, order, category and count on each call.
 */
package com.baidu.launcher.i18n.wallpaper;

import com.baidu.launcher.i18n.INoProGuard;
import com.baidu.launcher.i18n.api.CommonParams;
import com.baidu.util.ScreenUtils;

public class ListParams extends CommonParams implements INoProGuard {
	public String id;
	public String order = "1";
	public String category = "-1";
	public String width = String.valueOf(ScreenUtils.getScreenWidth());
	public String height = String.valueOf(ScreenUtils.getScreenHeight());
	public String type = "2";
	public String count = String.valueOf(10);
	public String api = "1";
}
