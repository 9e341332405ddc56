package com.baidu.launcher.i18n.search;

import com.a.d.s;
import com.a.d.y;

/**
 * Failure handler of the hot-word request. It changes no views, so the hot row keeps its inflated
 * INVISIBLE state.
 */
final class HotSearchErrorListener implements s {
	HotSearchErrorListener(PanelHolder h) {
	}
	
	@Override
	public final void a(y error) {
		error.toString();
	}
	
}
