/*
 * Static shortcuts to the application's resources and assets, all reached through
 * LauncherApplication's context.
 */
package com.baidu.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.baidu.launcher.i18n.LauncherApplication;

import java.io.IOException;
import java.io.InputStream;

public final class ResourceUtils {

	/**
	 * Read once when the class loads, so the application context must already exist when any
	 * method here is first used.
	 */
	private static Resources resources = LauncherApplication.getContext().getResources();

	public static Drawable getDrawableById(int id) {
		return resources.getDrawable(id);
	}

	public static InputStream openAsset(String path) {
		try {
			// Null is returned when the asset cannot be opened; the caller owns the returned
			// stream and must close it.
			return LauncherApplication.getContext().getAssets().open(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	public static int getColorById(int id) {
		return resources.getColor(id);
	}

	public static int getDimensionPixelSizeById(int id) {
		return resources.getDimensionPixelSize(id);
	}
}
