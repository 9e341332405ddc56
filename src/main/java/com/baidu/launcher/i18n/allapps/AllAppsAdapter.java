/*
 * Turns sections of apps into list rows of at most four icons, binds them to reusable row views,
 * and owns the long-press popup that offers details and uninstall. setItems flattens sorted
 * section keys and their app lists into SectionRow entries and records the first row index of each
 * section. The letter sidebar and scroll listener read those indexes through getPositionForSection
 * and getSectionForPosition. getView fills a header cell plus a fixed number of icon cells per row
 * and tags each icon with its AppInfo for the click listeners. The popup, its two listeners and
 * the typeface are created once in the constructor and shared by every row.
 */
package com.baidu.launcher.i18n.allapps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.launcher.i18n.Launcher;
import com.baidu.launcher.i18n.R;
import com.baidu.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class AllAppsAdapter extends BaseAdapter {

	/**
	 * Flat list of rows in display order; a section with more apps than columnCount spans several
	 * consecutive rows.
	 */
	private ArrayList<SectionRow> items = new ArrayList<SectionRow>();
	/**
	 * Maps a section key to the index of its first row in items, rebuilt on each setItems call.
	 */
	private HashMap<String, Integer> sectionPositions = new HashMap<String, Integer>();
	private LayoutInflater inflater;

	private static int iconSize = 80;
	/**
	 * Static and package-visible because SectionRow reads it directly to size the header bitmap;
	 * each constructor overwrites it from resources.
	 */
	static int cellWidth = 80;
	private static int columnCount = 4;
	Launcher launcher;

	public AllAppsAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		iconSize = context.getResources().getDimensionPixelSize(R.dimen.bd_app_icon_size);
		cellWidth = context.getResources().getDimensionPixelSize(R.dimen.bd_app_cell_width);
		this.context = context;

		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");

		// 用于显示应用详情的浮层
		popupView = LayoutInflater.from(this.context).inflate(R.layout.item_popup, null);
		// 1.弹出浮层
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 设置可触摸
		popupWindow.setTouchable(true);
		// 设置popWindow之外可以点击。
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// Measuring with UNSPECIFIED specs gives the popup its natural size up front, so
		// AppLongClickListener can read the measured width and height before the popup is first
		// shown.
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		popupView.measure(widthMeasureSpec, heightMeasureSpec);

		// Both listeners keep this adapter to reach the popup and launcher; the click listener
		// serves only the two popup buttons, while icons get launcher as their click listener in
		// getView.
		longClickListener = new AppLongClickListener(AllAppsAdapter.this);
		clickListener = new AppClickListener(AllAppsAdapter.this);

		// 详情
		popupView.findViewById(R.id.detail_button).setOnClickListener(clickListener);
		// 卸载
		popupView.findViewById(R.id.uninstall_button).setOnClickListener(clickListener);
	}

	Context context;
	PopupWindow popupWindow;
	View popupView;
	View.OnLongClickListener longClickListener;
	View.OnClickListener clickListener;
	Typeface typeface;

	/**
	 * 
	 * 是否为系统应用（含已更新的系统应用）
	 * 
	 */
	final boolean isSystemPackage(String packageName) {
		boolean flag = false;
		try {
			// Needs launcher set through setLauncher first; a package that cannot be found counts
			// as not system, so its uninstall button stays visible.
			PackageInfo packageInfo = launcher.getPackageManager().getPackageInfo(packageName, 0);
			flag = ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
					|| ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return flag;
	}

	public final int getPositionForSection(String key) {
		// -1 tells callers such as LetterChangeListener that the key has no rows.
		return sectionPositions.containsKey(key) ? sectionPositions.get(key) : -1;
	}

	public final String getSectionForPosition(int position) {
		// Out-of-range positions map to an empty key, which ScrollListener may collect along with
		// real keys.
		return (position < getCount() && position >= 0) ? items.get(position).section : "";
	}

	public final void setLauncher(Launcher launcher) {
		this.launcher = launcher;
	}

	/**
	 * 对外接口
	 */
	public final void setItems(ArrayList<String> keys, HashMap<String, ArrayList<AppItem>> groupedList) {
		items.clear();
		sectionPositions.clear();

		// Every key must have an entry in groupedList, and keys are laid out in the order given.
		for (String key : keys) {
			ArrayList<AppItem> list = groupedList.get(key);
			sectionPositions.put(key, items.size());
			// With columnCount 4 and a section of 10 apps, rows of 4, 4 and 2 are added at offsets
			// 0, 4 and 8, the loop stops when ltLength reaches 0, and only the first row shows the
			// header; a section of 4 or fewer apps becomes one row.
			if (list.size() > columnCount) {
				int offset = 0;
				int count = list.size();
				int ltLength = columnCount;
				while (ltLength > 0) {
					// Rows hold subList views backed by the section list, so that list must not be
					// structurally changed while the rows are in use.
					items.add(new SectionRow(this, key, list.subList(offset, offset + ltLength), offset == 0));
					offset += ltLength;
					ltLength = Math.min(columnCount, count - offset);
				}
			} else {
				items.add(new SectionRow(this, key, list, true));
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// A new row view gets one header cell and columnCount icon cells, so child 0 is the
			// header and children 1 to columnCount are icons; recycled views keep this layout and
			// are only rebound below.
			view = inflater.inflate(R.layout.item_apps_grid, null);
			LinearLayout row = (LinearLayout) view.findViewById(R.id.rl_grid);
			LinearLayout.LayoutParams headerLp = new LinearLayout.LayoutParams(cellWidth,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			headerLp.rightMargin = UiUtils.dpToPx(context, 8);
			headerLp.leftMargin = UiUtils.dpToPx(context, 21);
			TextView header = (TextView) inflater.inflate(R.layout.item_init_app_in_screen, null);
			header.setTypeface(typeface);
			row.addView(header, headerLp);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1);

			for (int i = 0; i < columnCount; ++i) {
				TextView icon = (TextView) inflater.inflate(R.layout.item_init_app_in_screen, null);

				icon.setTypeface(typeface);
				row.addView(icon, lp);
				// Listeners are attached only when a row view is created, so setLauncher must be
				// called before the list first inflates rows.
				icon.setOnClickListener(launcher);
				
				icon.setOnLongClickListener(longClickListener);
				icon.setBackground(context.getResources().getDrawable(R.drawable.selector_bg_for_apps));
			}
		}

		LinearLayout row = (LinearLayout) view.findViewById(R.id.rl_grid);
		SectionRow sectionItem = (SectionRow) getItem(position);
		// INVISIBLE rather than GONE keeps the header's width, so icons in continuation rows line
		// up with those in header rows.
		row.getChildAt(0).setVisibility(sectionItem.showHeader ? View.VISIBLE : View.INVISIBLE);
		if (sectionItem.showHeader) {
			TextView tv_background = (TextView) row.getChildAt(0);
			tv_background.setTypeface(typeface);
			if (sectionItem.headerIcon != null) {
				tv_background.setCompoundDrawables(null, sectionItem.headerIcon, null, null);
			}
		}

		List<AppItem> appItems = sectionItem.apps;
		int count = 0;
		int when = 1;
		// when ends as the index of the first unused child: with 2 apps, children 1 and 2 are
		// filled, when is 3, and children 3 and 4 are hidden below, clearing leftovers from a
		// recycled view.
		while (count < appItems.size() && count < columnCount) {
			AppItem appItem = appItems.get(count);

			TextView textView = (TextView) row.getChildAt(1 + count);
			if (textView != null) {

				textView.setVisibility(View.VISIBLE);
				BitmapDrawable bmpDrawable = new BitmapDrawable(context.getResources(), appItem.appInfo.iconBitmap);
				bmpDrawable.setBounds(0, 0, iconSize, iconSize);
				textView.setCompoundDrawables(null, bmpDrawable, null, null);

				textView.setText(appItem.appInfo.title);
				textView.setTypeface(typeface);// 设置字体
				// AppLongClickListener reads this tag to fill the popup buttons.
				textView.setTag(appItem.appInfo);
			}
			++count;
			++when;
		}

		if (when < columnCount + 1) {
			for (int j = when; j < columnCount + 1; j++) {
				TextView tv = (TextView) row.getChildAt(j);
				if (tv != null) {
					tv.setVisibility(View.INVISIBLE);
				}
			}
		}
		return view;
	}

}
