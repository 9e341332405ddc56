package com.baidu.launcher.i18n.wallpaper;

import com.baidu.launcher.i18n.widget.BdCustomTextView;

final class ProgressCallback implements com.b.a.b.f.b {
	private BdCustomTextView titleView;
	
	ProgressCallback(WallpaperPagerAdapter adapter, BdCustomTextView textView) {
		titleView = textView;
	}
	
	@Override
	public final void a(int value, int totalValue) {
		// Truncated percent: value 511 of total 1024 is 49.9, shown as "49%".
		titleView.setText((int)(100.0f * (float)value / (float)totalValue) + "%");
	}
}
