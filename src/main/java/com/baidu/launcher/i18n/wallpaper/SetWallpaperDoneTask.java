/*
 * Posted to the main thread after the wallpaper is set: it refreshes the explorer's download
 * buttons and shows a success toast.
 */
package com.baidu.launcher.i18n.wallpaper;

import com.baidu.launcher.i18n.R;
import com.baidu.util.ToastManager;

final class SetWallpaperDoneTask implements Runnable {
	private SetWallpaperTask task;
	
	SetWallpaperDoneTask(SetWallpaperTask task) {
		this.task = task;
	}
	
	@Override
	public final void run() {
		task.activity.updateDownloadButtons();
		ToastManager.showToast(R.string.wallpaper_set_success);
	}

}
