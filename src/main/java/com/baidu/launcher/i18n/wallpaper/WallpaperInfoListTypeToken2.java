package com.baidu.launcher.i18n.wallpaper;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Keeps the generic type List<WallpaperInfo> for Gson; the activity argument is not stored.
 */
final class WallpaperInfoListTypeToken2 extends TypeToken<List<WallpaperInfo>> {
	WallpaperInfoListTypeToken2(WallpaperExplorerActivity activity) {
	}
}
