/*
 * Handles taps on the popup's detail and uninstall buttons by reading the AppInfo that
 * AppLongClickListener stored in each button's tag and starting the matching system screen through
 * the launcher.
 */
package com.baidu.launcher.i18n.allapps;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.baidu.launcher.i18n.AppInfo;
import com.baidu.launcher.i18n.R;

final class AppClickListener implements View.OnClickListener {
	private AllAppsAdapter adapter;
	
	AppClickListener(AllAppsAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View v){
		AppInfo appInfo = (AppInfo) v.getTag();
		// With no tag nothing is started, but the popup is still dismissed at the end.
		if (appInfo != null) {
			String pkgName = appInfo.getIntent().getComponent().getPackageName();
			String clsName = appInfo.getIntent().getComponent().getClassName();

			// 应用详情
			if (v.getId() == R.id.detail_button) {
				Intent appDetail = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
						Uri.fromParts("package", pkgName, null));
				// A failure to start the activity is only printed, and dismissal still follows.
				try {
					adapter.launcher.startActivity(appDetail);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (v.getId() == R.id.uninstall_button) {

				// The package name from the app's launch component picks which app the system
				// uninstall screen targets.
				Uri packageURI = Uri.fromParts("package", pkgName, clsName);
				Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
				uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				try {
					adapter.launcher.startActivity(uninstallIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

		// 还是关闭
		adapter.popupWindow.dismiss();
	}
}
