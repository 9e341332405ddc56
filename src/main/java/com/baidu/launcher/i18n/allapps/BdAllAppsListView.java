/*
 * Hosts the app list and its letter sidebar and connects them. onFinishInflate finds both views,
 * creates the adapter and installs the letter and scroll listeners. setData regroups apps into
 * sections, and setup hands the launcher to the adapter. Sidebar touches jump the list through
 * LetterChangeListener, and scrolling feeds the visible sections back to the sidebar through
 * ScrollListener.
 */
package com.baidu.launcher.i18n.allapps;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.launcher.i18n.AppFilter;
import com.baidu.launcher.i18n.AppInfo;
import com.baidu.launcher.i18n.Launcher;
import com.baidu.launcher.i18n.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class BdAllAppsListView extends LinearLayout {
	public BdAllAppsListView(Context context) {
		super(context);
	}

	public BdAllAppsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BdAllAppsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BdAllAppsListView(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}
	
	AllAppsAdapter adapter;
	ListView listView;
	BdLetterSideBar letterSideBar;

	@Override
	protected void onFinishInflate() {
		letterSideBar = (BdLetterSideBar) findViewById(R.id.bd_letter_side_bar);
		letterSideBar.setTextView((TextView) findViewById(R.id.txt_curr_letter));
		letterSideBar.setOnTouchingLetterChangedListener(new LetterChangeListener(this));
		listView = (ListView) findViewById(R.id.app_list_view);
		// Build.VERSION.SDK is a string and must be parsed before it is compared with the version
		// code.
		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.GINGERBREAD) {
			listView.setOverScrollMode(OVER_SCROLL_NEVER);
		}
		adapter = new AllAppsAdapter(getContext());
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new ScrollListener(this));
	}

	public void setData(ArrayList<AppInfo> data) {
		HashMap<String, ArrayList<AppItem>> group = new HashMap<String, ArrayList<AppItem>>();
		ArrayList<String> set = new ArrayList<String>();
		for (AppInfo appInfo : data) {
			// Filtered apps get no AppItem, so they appear in no section.
			if (AppFilter.isFiltered(appInfo)) {
				continue;
			}
			AppItem appItem = new AppItem(appInfo);
			String section = appItem.getSectionKey();
			if (!group.containsKey(section)) {
				group.put(section, new ArrayList<AppItem>());
			}
			group.get(section).add(appItem);
		}
		for (String key : group.keySet()) {
			set.add(key);
		}
		// String order puts "#" before "A"; the sidebar and adapter get this same list, so sidebar
		// order matches section order.
		Collections.sort(set);
		if (letterSideBar != null) {
			letterSideBar.setKeyList(set);
		}
		adapter.setItems(set, group);
	}
	
	private Launcher launcher;
	public void setup(Launcher launcher) {
		this.launcher = launcher;
		// The adapter exists only after onFinishInflate, so calling setup earlier leaves the
		// adapter without a launcher.
		if (adapter != null) {
			adapter.setLauncher(this.launcher);
		}
	}

}
