/*
 * Sets a bitmap as the system wallpaper, then posts the follow-up UI updates to the main looper.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.baidu.launcher.i18n.LauncherApplication;

import java.io.IOException;

final class SetWallpaperTask implements Runnable {
	final WallpaperExplorerActivity activity;
	private Bitmap bitmap;
	
	SetWallpaperTask(WallpaperExplorerActivity activity, Bitmap bmp) {
		this.activity = activity;
		bitmap = bmp;
	}
	
	@Override
	public final void run() {
		try {
			WallpaperManager.getInstance(LauncherApplication.getContext()).setBitmap(bitmap);
			// Posted only after setBitmap returns, so the success toast never follows an
			// IOException.
			new Handler(activity.getMainLooper()).post(new SetWallpaperDoneTask(this));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// In finally so the loading state is cleared both on success and on IOException.
			new Handler(Looper.getMainLooper()).post(new HideLoadingTask(this));
		}
	}

}
