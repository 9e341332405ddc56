package com.baidu.launcher.i18n.wallpaper;

import android.graphics.Bitmap;

/**
 * Loading ends on both failure paths; success shows the bitmap first.
 */
final class WallpaperLoadListener implements com.b.a.b.f.a {

    private WallpaperExplorerActivity activity;

    WallpaperLoadListener(WallpaperExplorerActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void a() {
	}
	@Override
	public final void a(Bitmap loadedImage) {
        // The bitmap is shown before loadWallpaper runs with false.
        activity.showWallpaper(loadedImage);
        WallpaperExplorerActivity.loadWallpaper(activity, false);
	}
	@Override
	public final void b() {
		// b and c both clear the loading state the same way.
		WallpaperExplorerActivity.setLoading(activity, false);
	}
	@Override
	public final void c() {
		WallpaperExplorerActivity.setLoading(activity, false);
	}
}
