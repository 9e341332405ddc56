/*
 * Screen listing the user's own wallpapers in a two-column grid, with a way to pick a local image
 * that then opens in the wallpaper explorer. The grid is rebuilt in onResume from the app
 * manager's list, and pull-to-refresh and load-more are both switched off. A picked image's file
 * path is resolved from its Uri and passed to the explorer with the Picker source.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.launcher.i18n.AppManager;
import com.baidu.launcher.i18n.BaseActivity;
import com.baidu.launcher.i18n.LauncherApplication;
import com.baidu.launcher.i18n.R;
import com.baidu.util.ScreenUtils;
import com.baidu.util.log.LogUtil;
import com.baidu.util.stat.StatTracker;

import java.util.List;

public class MyWallpaperActivity extends BaseActivity implements View.OnClickListener {
	int imageSize;
	private XListView listView = null;
	private WallpaperListAdapter adapter = null;
	
	/** Opens the system picker to choose a local image. */
	void pickPicture() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		try {
			// Request code 1 is the only one onActivityResult handles; the catch stops a missing
			// picker app from crashing the screen.
			startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wallpaper);
		
		findViewById(R.id.fill_title_bar_activity_title_back_button).setOnClickListener(this);
		
		int margin = getResources().getDimensionPixelSize(R.dimen.wallpaper_grid_margin);
		// Side of each square tile: half of the screen width minus the margin, e.g. (1080 - 40) /
		// 2 = 520 pixels.
		this.imageSize = ((ScreenUtils.getScreenWidth() - margin) / 2);
		this.listView = ((XListView)findViewById(R.id.wallapaper_grid));
		this.listView.setPullLoadEnable(true);
		this.listView.setXListViewListener(null);
		// Load-more is turned back off here, so this grid never requests further pages.
		this.listView.setPullLoadEnable(false);
		this.listView.setPullRefreshEnable(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			// Results for any other request code are ignored after the base class has seen them.
			if (requestCode != 1) {
				return;
			}
			
			if (resultCode == RESULT_OK && data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					String path = null;
					// Content Uris are resolved to a file path through the _data column; other
					// schemes use the Uri path directly. A null scheme throws here and ends in the
					// outer catch.
					if (uri.getScheme().equals("content")) {
						String[] projection = { "_data" };
						Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
						try {
							int index = cursor.getColumnIndexOrThrow("_data");
							// Only the first row is read; an empty cursor makes getString throw,
							// which the outer catch logs.
							cursor.moveToFirst();
							path = cursor.getString(index);
						} finally {
							// Closed in finally so the cursor is released even when the column
							// lookup throws.
							cursor.close();
						}
					} else {
						path = uri.getPath();
					}
					
					if (path != null) {
						Intent intent = new Intent(LauncherApplication.getContext(), WallpaperExplorerActivity.class);
						intent.putExtra("extra_pic_path", path);
						// In Picker mode the explorer's pager shows just this one file.
						intent.putExtra("extra_from", WallpaperSource.Picker.toString());
						startActivity(intent);
						overridePendingTransition(R.anim.zoom_enter, R.anim.hold);
						StatTracker.getInstance();
						StatTracker.track("060003", "-2");
					}
				}
			}
		} catch(Throwable t) {
			// Any failure, such as a null cursor, ends the result handling with only a log entry.
			LogUtil.logThrowable(t);
		}
	}

	@Override
	protected void onResume() {
		// Rebuilt on every resume so changes to the app manager's list since the last visit
		// appear.
		this.adapter = new WallpaperListAdapter(this, LauncherApplication.getContext(), this.listView);
		List<WallpaperInfo> items = AppManager.getInstance().getMyWallpapers();
		this.adapter .setItems(items);
		this.listView.setAdapter(this.adapter);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.fill_title_bar_activity_title_back_button:
			finish();
			break;
		default:
			break;
		}
	}

}
