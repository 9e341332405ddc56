package com.baidu.launcher.i18n.wallpaper;

import java.util.ArrayList;

import com.baidu.util.log.LogUtil;

/**
 * On error it clears loading and applies an empty list, so the list's indicators stop.
 */
final class LoadErrorListener implements com.a.d.s {
	private WallpaperListLoader loader;
	
	LoadErrorListener(WallpaperListLoader loader) {
		this.loader = loader;
	}
	
	@Override
	public final void a(com.a.d.y error) {
		this.loader.loading = false;
		this.loader.applyList(new ArrayList<WallpaperInfo>());
		LogUtil.logError(error.getMessage());
	}

}
