/*
 * Opens the detail/uninstall popup next to a long-pressed icon while keeping it on screen, then
 * points both popup buttons at the icon's AppInfo and hides uninstall for system packages.
 */
package com.baidu.launcher.i18n.allapps;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;

import com.baidu.launcher.i18n.AppInfo;
import com.baidu.launcher.i18n.R;

/**
 * 
 * 长按事件监听
 * 
 */
final class AppLongClickListener implements View.OnLongClickListener {

	private AllAppsAdapter adapter;

	AppLongClickListener(AllAppsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean onLongClick(View v) {
		// 系统获取view的坐标
		int[] location = new int[2];
		v.getLocationOnScreen(location);

		// 获取屏幕的宽高
		DisplayMetrics dm = new DisplayMetrics();
		adapter.launcher.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		int screenWidth = dm.widthPixels;

		// 预估的Window的宽高
		int widthCandidate = location[0] + adapter.popupView.getMeasuredWidth();
		// Right and bottom edges the popup would have if placed at the icon's left edge just below
		// it, using the size measured in the adapter's constructor.
		int heightCandidate = location[1] + v.getHeight() + adapter.popupView.getMeasuredHeight();

		boolean needMove = false;
		boolean needClip = false;

		// 默认以图标的左上角为基准
		int xPopup = location[0];
		int yPopup = location[1];

		// 超越右侧屏幕
		if (widthCandidate > screenWidth) {
			needMove = true;
			// Shifts left by the overflow so the right edge meets the screen edge: icon at x 900,
			// popup width 300 and screen width 1080 give 1200, so x becomes 780.
			xPopup = location[0] - (widthCandidate - screenWidth);
		}

		// 超越下方屏幕
		if (heightCandidate > screenHeight) {
			needClip = true;
			// Places the popup above the icon instead of below it.
			yPopup = location[1] - adapter.popupView.getMeasuredHeight();
		}

		// 首先使用左下角
		if (!needMove && !needClip) {
			adapter.popupWindow.showAsDropDown(v);
		} else { // 超出屏幕时在修正后的位置显示

			// 修复y坐标
			if (!needClip) {
				// Only the horizontal position was corrected, so the popup stays below the icon.
				yPopup += v.getHeight();
			}

			adapter.popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, xPopup, yPopup);
		}

		AppInfo appInfo = (AppInfo) v.getTag();

		// 设置tag
		adapter.popupView.findViewById(R.id.detail_button).setTag(appInfo);
		adapter.popupView.findViewById(R.id.uninstall_button).setTag(appInfo);

		// 根据应用类型设置可用性
		String pkgName = appInfo.getIntent().getComponent().getPackageName();

		// Uninstall is shown again for non-system apps because the same popup view is reused for
		// every icon.
		if (adapter.isSystemPackage(pkgName)) {
			adapter.popupView.findViewById(R.id.uninstall_button).setVisibility(View.GONE);
		} else {
			adapter.popupView.findViewById(R.id.uninstall_button).setVisibility(View.VISIBLE);
		}
		// Returning true consumes the long press so no click follows.
		return true;
	}
}
