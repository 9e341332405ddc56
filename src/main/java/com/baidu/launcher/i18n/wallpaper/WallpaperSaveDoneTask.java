/*
 * Runs on the main looper after WallpaperSaveTask has saved a wallpaper. It refreshes the
 * explorer's download buttons and shows the save-success toast when the download asked for one.
 */
package com.baidu.launcher.i18n.wallpaper;

import com.baidu.launcher.i18n.R;
import com.baidu.util.ToastManager;

final class WallpaperSaveDoneTask implements Runnable {
    private WallpaperSaveTask task;

    WallpaperSaveDoneTask(WallpaperSaveTask task) {
        this.task = task;
    }
	
	@Override
	public final void run() {
        task.downloadListener.activity.updateDownloadButtons();
        if (task.downloadListener.showToast)
            ToastManager.showToast(R.string.picture_save_success);
	}
}
