/*
 * Passes double taps from a gesture detector to the wallpaper image view's handleDoubleTap and
 * reports every touch-down as handled.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class WallpaperGestureListener extends GestureDetector.SimpleOnGestureListener {
	private WallpaperImageView view;

	public WallpaperGestureListener(WallpaperImageView view) {
		this.view = view;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent e) {
		this.view.handleDoubleTap();
		return true;
	}
}
