package com.baidu.launcher.i18n.wallpaper;

import android.graphics.Bitmap;

/**
 * Every callback does nothing; the adapter argument is not stored.
 */
final class EmptyImageLoadingListener extends com.b.a.b.f.c {
	    EmptyImageLoadingListener(WallpaperListAdapter adapter) {
	    }
	@Override
	public final void a() {
	}

	@Override
	public final void a(Bitmap loadedImage) {
	}
		
	@Override
	public final void b() {
	}}
