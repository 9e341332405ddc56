/*
 * Saves a downloaded wallpaper on a background thread. It writes the full bitmap as a JPEG to the
 * activity's picture path, then writes a resized copy to the wallpaper path when one can be made.
 * It then records the info through AppManager and marks it downloaded, and the UI work goes back
 * to the main looper through WallpaperSaveDoneTask.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.graphics.Bitmap;
import android.os.Handler;

import com.baidu.launcher.i18n.AppManager;
import com.baidu.launcher.i18n.R;
import com.baidu.util.FileUtils;
import com.baidu.util.ToastManager;

final class WallpaperSaveTask implements Runnable {
    private Bitmap bitmap;
    final WallpaperDownloadListener downloadListener;

    WallpaperSaveTask(WallpaperDownloadListener downloadListener, Bitmap bitmap) {
        this.downloadListener = downloadListener;
        this.bitmap = bitmap;
    }
	
	@Override
	public final void run() {
        try {
            // A null path or a failed write skips the record, and only offers a toast.
            String picsPath = WallpaperExplorerActivity.getPicturePath(downloadListener.activity, downloadListener.picName, false);
            // 80 is the JPEG quality; the resized copy is tried only once the full image is on
            // disk.
            if (picsPath != null && FileUtils.saveJpeg(picsPath, bitmap, 80)) {
                
                Bitmap resizedBitmap = WallpaperExplorerActivity.getWallpaperBitmap(downloadListener.activity, downloadListener.info);
                // A null resized bitmap skips only the second file, and the wallpaper is still
                // recorded and marked.
                if (resizedBitmap != null) {
                    String wallpaperImagePath = WallpaperExplorerActivity.getPicturePath(downloadListener.activity, downloadListener.picName, true); // for wallpaper
                    FileUtils.saveJpeg(wallpaperImagePath, resizedBitmap, 80);
                }
                
                AppManager.getInstance().saveWallpaper(downloadListener.info);

                downloadListener.info.setDownloaded(true);

                // A Handler on the main looper moves the button update and the success toast off
                // this worker thread.
                Handler handler = new Handler(downloadListener.activity.getMainLooper());
                handler.post(new WallpaperSaveDoneTask(this));
           } else {
                if (downloadListener.showToast)
        			ToastManager.showToast(R.string.no_sdcard_space);
           }
        } catch (Exception e) {
            // An exception ends the run here with only a stack trace, so the steps after the one
            // that threw do not happen.
            e.printStackTrace();
        }
	}
}
