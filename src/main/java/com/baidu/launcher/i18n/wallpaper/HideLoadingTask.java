/*
 * Runnable that switches off the loading state of the task's explorer activity.
 */
package com.baidu.launcher.i18n.wallpaper;

final class HideLoadingTask implements Runnable {
	private SetWallpaperTask task;
	
	HideLoadingTask(SetWallpaperTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.activity.setLoading(false);
	}

}
