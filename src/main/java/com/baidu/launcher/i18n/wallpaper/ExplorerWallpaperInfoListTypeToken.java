/*
 * Because it is a subclass, the type argument is fixed, so Gson's TypeToken can recover
 * List<WallpaperInfo> through reflection.
 */
package com.baidu.launcher.i18n.wallpaper;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Keeps the generic type List<WallpaperInfo> for Gson; the activity argument is not stored.
 */
final class ExplorerWallpaperInfoListTypeToken extends TypeToken<List<WallpaperInfo>> {
	ExplorerWallpaperInfoListTypeToken(WallpaperExplorerActivity activity) {
	}
}
