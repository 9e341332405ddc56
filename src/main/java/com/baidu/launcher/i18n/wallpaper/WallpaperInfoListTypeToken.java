/*
 * Gson type token for List<WallpaperInfo>, used when reading the cached list; the fragment
 * argument is unused.
 */
package com.baidu.launcher.i18n.wallpaper;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class WallpaperInfoListTypeToken extends TypeToken<List<WallpaperInfo>> {
	WallpaperInfoListTypeToken(WallpaperFragment fragment) {
	}
}
