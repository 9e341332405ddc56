package com.baidu.launcher.i18n.wallpaper;

import android.graphics.Bitmap;

import com.baidu.launcher.i18n.R;
import com.baidu.util.ToastManager;

final class WallpaperShareListener implements com.b.a.b.f.a {
	WallpaperShareListener(WallpaperExplorerActivity activity) {
	}
	
	@Override
	public final void a() {
		
	}
	
	/**
	 * Writes the image to share.jpg in the returned directory, then calls b with that path.
	 */
	@Override
	public final void a(Bitmap loadedImage) {

		String dir = android.support.v4.b.a.b();
		String filename = null;
		if(dir == null) {
			ToastManager.showToast(R.string.no_sdcard_space);		
		} else {
			// Fixed name, so each share overwrites the previous share.jpg.
			filename = dir + "/share.jpg";
		}
		
		android.support.v4.b.a.a(filename, loadedImage, 80);
	    android.support.v4.b.a.b(filename);
	}
		
	@Override
	public final void b() {
		
	}

	@Override
	public final void c() {
		
	}
}
