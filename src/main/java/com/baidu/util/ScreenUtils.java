/*
 * Static screen and bitmap measurements taken from the application context's display metrics and
 * window manager. getScreenHeight picks a Display method by SDK level, invokes it by reflection,
 * caches the method in a static field, and falls back to the metrics height whenever reflection
 * fails.
 */
package com.baidu.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.baidu.launcher.i18n.LauncherApplication;

import java.lang.reflect.Method;

/**
 * UI界面相关的工具函数
 */
public final class ScreenUtils {
	private static Method cachedSizeMethod = null;

	/**
	 * Determines how many pixels a value of {@code dp} dips would be on a particular screen.
	 */
	public static float dpToPx(float dp) {
		// 2 dp on a density-1.5 screen gives 3.0 px; the result is not rounded.
		return LauncherApplication.getContext().getResources().getDisplayMetrics().density * dp;
	}

	/**
	 * 获取屏幕宽度.
	 */
	public static int getScreenWidth() {
		return LauncherApplication.getContext().getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 取图片颜色的平均亮度
	 */
	public static boolean isLightBitmap(Bitmap bitmap) {
		long average = 0;
		boolean light = true;
		try {
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();

			// The following is not fast, we'd better construct a vector to store the value of
			// bitmap's pixel
			int[] pixels = new int[w * h];
			bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
			// resample the image to improve performance
			int skip = w * h / 5000;
			// The stride is w*h/5000: a 1000x1000 bitmap gives stride 200 and 5000 samples, while
			// 9999 pixels give stride 1 and every pixel is read.
			if (skip == 0) skip = 1;

			long c = 0;
			for (int i = 0; i < pixels.length; i += skip) {
				int color = pixels[i];
				Color.alpha(color);
				// Weighs 0.3 red, 0.6 green and 0.1 blue with integer division: white gives
				// (765+1530+255)/10 = 255 and grey 128 gives 128; alpha is not weighed.
				int r = Color.red(color);
				int g = Color.green(color);
				int b = Color.blue(color);
				// This is the luminance expression
				average += (r * 3 + g * 6 + b) / 10;
				c++;
			}
			average /= c;
			// Light only if the mean exceeds 200; a null or empty bitmap ends in the catch and is
			// reported as light.
			light = (int) average > 200;
		} catch (Exception e)  {
			e.printStackTrace();
		}
	    return light;
	}

	/**
	 * 获取屏幕高度.
	 */
	public static int getScreenHeight() {
		Context context = LauncherApplication.getContext();
		
		int version = Build.VERSION.SDK_INT;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// SDK 13 calls getRealHeight, 14 to 16 getRawHeight, and 17 on the public getRealSize;
		// each result can include system bars that heightPixels leaves out.
		if(version < 13) {
			return dm.heightPixels;
		} else if (version == 13) {
			try {
				// The 13 and 14–16 branches share this cache, and only one of them ever runs on a
				// given device, so the cached method always matches its branch.
				if (null == cachedSizeMethod)
					cachedSizeMethod = display.getClass().getMethod("getRealHeight");
				return (Integer) cachedSizeMethod.invoke(display);
			} catch(Exception e) {
				return dm.heightPixels;
			}
		} else if (version > 13 && version < 17) {
			try {
				if (null == cachedSizeMethod)
					cachedSizeMethod = display.getClass().getMethod("getRawHeight");
				return (Integer) cachedSizeMethod.invoke(display);
			} catch(Exception e) {
				return dm.heightPixels;
			}
		} else {
			try {
				Point displaySize = new Point();
				Display.class.getMethod("getRealSize", Point.class).invoke(display, displaySize);
				return displaySize.y;
			} catch (Exception e) {
				return dm.heightPixels;
			}
		}
	}

	/**
	 * 获取状态栏高度.
	 */
	public static int getStatusBarHeight() {
		Resources resources = LauncherApplication.getContext().getResources();
		// Looks up the platform's own status_bar_height dimension by name; 0 is returned when the
		// identifier is not found.
		int id = resources.getIdentifier("status_bar_height", "dimen", "android");
		if (id > 0) {
			return resources.getDimensionPixelSize(id);
		}
		return 0;
	}

	public static boolean isLowDensity() {
		int densityDpi = LauncherApplication.getContext().getResources().getDisplayMetrics().densityDpi;
		// True for mdpi (160) and lower densities.
		return densityDpi <= DisplayMetrics.DENSITY_MEDIUM;
	}

	public static boolean isWidth480() {
		// Exact match on the width in pixels, which changes with orientation.
		return getScreenWidth() == 480;
	}
}
