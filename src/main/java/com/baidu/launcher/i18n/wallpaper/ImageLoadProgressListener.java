package com.baidu.launcher.i18n.wallpaper;

/**
 * Progress reports are ignored; the adapter argument is not stored.
 */
final class ImageLoadProgressListener implements com.b.a.b.f.b {
    ImageLoadProgressListener(WallpaperListAdapter adapter) {
    }

	@Override
	public final void a(int progress, int maxsize){
		
	}
}
