package com.baidu.launcher.i18n.wallpaper;

import android.graphics.Bitmap;

/**
 * Holds what a save needs: file name, toast flag and wallpaper record.
 */
final class WallpaperDownloadListener implements com.b.a.b.f.a {
    final String picName;
    final boolean showToast;
    final WallpaperInfo info;
    final WallpaperExplorerActivity activity;

    WallpaperDownloadListener(WallpaperExplorerActivity activity, String picName, boolean showToast, WallpaperInfo info) {
        this.activity = activity;
        this.picName = picName;
        this.showToast = showToast;
        this.info = info;
    }
	@Override
	public final void a() {
		
	}
	/**
	 * Only a finished load acts; the file writes go to a new thread.
	 */
	@Override
	public final void a(Bitmap loadedImage) {
         // save wallpaper to disk
        new Thread(new WallpaperSaveTask(this, loadedImage)).start();
	}
	@Override
	public final void b() {
		
	}
	@Override
	public final void c() {
		
	}
}
