package com.baidu.launcher.i18n.wallpaper;

import android.graphics.Bitmap;

/**
 * Every load callback is empty, so grid tiles react to no load event.
 */
final class EmptyImageCallback extends com.b.a.b.f.c {
	EmptyImageCallback(WallpaperAdapter adapter) {
	}

	@Override
	public final void a() {
	}

	@Override
	public final void a(Bitmap bitmap) {
	}

	@Override
	public final void b() {
	}
}
