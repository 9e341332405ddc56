/*
 * Imitates the platform's home-app chooser inside an alert-style activity. Below API 21 it loads
 * the chooser's own theme, strings, layouts and view ids by name from the "android" package and
 * fills a grid or list through ResolverAdapter with the activities that answer the home intent.
 * After the first layout it puts a ResolverPopup into a full-screen system-alert window over the
 * foreground chooser, then finishes itself. The static resources, windowManager and overlay fields
 * are shared with the adapter and with callers of dismissOverlay, so onCreate must set resources
 * before any id lookup succeeds. Most missing resources, missing views or failures end the
 * activity through finish().
 */
package com.baidu.dulauncher.setdefault;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.android.internal.app.AlertActivity;
import com.android.internal.app.AlertController;
import com.baidu.launcher.i18n.LauncherApplication;
import com.baidu.util.ScreenUtils;

import java.util.List;

public class BdResolverActivity extends AlertActivity {
	/**
	 * Set in onCreate before the adapter is built, because the adapter reads it directly when it
	 * queries, labels and loads icons.
	 */
	PackageManager packageManager;
	/**
	 * The adapter writes this flag during each rebuild, and getView reads it to decide whether the
	 * second text line is shown.
	 */
	boolean needsPackageNames;
	/**
	 * True only on the pre-21 path; it makes the adapter's query ask for resolved filters, and it
	 * is cleared when no button bar is found so that onRestoreInstanceState leaves the buttons
	 * alone.
	 */
	boolean legacyMode;
	GridView gridView;
	ListView listView;
	/**
	 * Read from the platform's integer resource; it caps the number of grid columns in
	 * updateColumns.
	 */
	private int maxColumns;
	private Button onceButton;
	Button alwaysButton;
	/**
	 * The launcher large-icon density, passed to getDrawableForDensity so icons load at that
	 * density.
	 */
	private int iconDensity;
	int iconSize;
	private ResolverAdapter adapter;

	/**
	 * Holds the platform package's resources; every getResourceId lookup depends on onCreate
	 * having set it, and before that the lookup throws internally and yields 0.
	 */
	private static Resources resources;
	static WindowManager windowManager;
	/**
	 * Tracks the one overlay this class has added, so a new one can replace it and dismissOverlay
	 * can remove it.
	 */
	static ResolverOverlay overlay;
	/**
	 * Set by the adapter's getView to the row that shows this app, giving the overlay an anchor.
	 */
	View currentAppView;

	public static int getStyleableId(String name) {
		return getResourceId(name, "styleable");
	}

	/**
	 * getIdentifier returns 0 for an unknown name; any exception also yields 0, so every caller
	 * treats 0 as "not found".
	 */
	private static int getResourceId(String resourceName, String resType) {
		int id = 0;
		try {
			id = resources.getIdentifier(resourceName, resType, "android");
		} catch (Exception e) {
		}
		return id;
	}

	/**
	 * Returns null when the resource does not exist, so loadResolveIcon can fall through to its
	 * next source.
	 */
	private Drawable loadDensityDrawable(Resources resources, int res) {
		Drawable drawable = null;
		try {
			drawable = resources.getDrawableForDensity(res, iconDensity);
		} catch (Resources.NotFoundException e) {
		}
		return drawable;
	}

	/**
	 * Uses reflection on the hidden AppGlobals and IPackageManager classes to ask the platform
	 * which home activity it remembers as last chosen. The component is cleared so the query
	 * matches every home activity and not the chooser alone.
	 */
	private String getLastChosenPackage(Context context) {
		String packageName = null;
		try {
			Intent intent = createResolverIntent();
			intent.setComponent(null);
			intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

			Class appGlobals = Class.forName("android.app.AppGlobals");
			Object packageManagerService = appGlobals.getMethod("getPackageManager").invoke(appGlobals);
			Object lastChosen = Class.forName("android.content.pm.IPackageManager")
					.getMethod("getLastChosenActivity", new Class[]{Intent.class, String.class, Integer.TYPE})
					.invoke(packageManagerService, new Object[]{intent,
							intent.resolveTypeIfNeeded(context.getContentResolver()),
							Integer.valueOf(PackageManager.MATCH_DEFAULT_ONLY)});
			// When nothing has been chosen, the null result throws here and is caught, so the
			// method returns null.
			packageName = ((ResolveInfo) lastChosen).activityInfo.packageName;
		} catch (Exception e) {

		}

		return packageName;
	}

	public static int getAttrId(String name) {
		return getResourceId(name, "attr");
	}

	public static int getLayoutId(String name) {
		return getResourceId(name, "layout");
	}

	/**
	 * Any failure, including the case where no overlay was ever added, is swallowed without
	 * rethrowing.
	 */
	public static void dismissOverlay() {
		try {
			windowManager.removeView(overlay);
			overlay = null;
		} catch (Throwable th) {
		}
	}

	public static int getDrawableId(String name) {
		return getResourceId(name, "drawable");
	}

	/**
	 * Checks only the top task (getRunningTasks(1)) and compares its top activity with the
	 * platform chooser's class name; errors count as false.
	 */
	public static boolean isResolverForeground() {
		try {
			List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) LauncherApplication.getInstance()
					.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
			if (runningTasks != null && runningTasks.size() > 0) {
				return runningTasks.get(0).topActivity.getClassName()
						.equals("com.android.internal.app.ResolverActivity");
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	public static int getViewId(String name) {
		return getResourceId(name, "id");
	}

	/**
	 * A home intent aimed explicitly at the platform chooser; callers clear the component when
	 * they need a query instead.
	 */
	private static Intent createResolverIntent() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
		return intent;
	}

	/**
	 * Tries three sources in order: the icon from resolvePackageName, then the activity's icon
	 * resource from its own package at iconDensity, and finally the default loadIcon. A missing
	 * package is logged and falls to the last step.
	 */
	final Drawable loadResolveIcon(ResolveInfo resolveInfo) {
		Drawable drawable;
		try {
			if (resolveInfo.resolvePackageName != null && resolveInfo.icon != 0) {
				drawable = loadDensityDrawable(
						this.packageManager.getResourcesForApplication(resolveInfo.resolvePackageName),
						resolveInfo.icon);
				if (drawable != null) {
					return drawable;
				}
			}
			int iconResource = resolveInfo.getIconResource();
			if (iconResource != 0) {
				drawable = loadDensityDrawable(
						this.packageManager.getResourcesForApplication(resolveInfo.activityInfo.packageName),
						iconResource);
				if (drawable != null) {
					return drawable;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("ResolverActivity", "Couldn't find resources for package", e);
		}
		return resolveInfo.loadIcon(this.packageManager);
	}

	/**
	 * Uses as many columns as there are items, up to maxColumns. For example, 3 items with
	 * maxColumns 4 give 3 columns. It does nothing in list mode, and a failure finishes the
	 * activity and returns false so the caller stops.
	 */
	final boolean updateColumns() {
		if (gridView != null) {
			try {
				gridView.setNumColumns(Math.min(adapter.getCount(), maxColumns));
				return true;
			} catch (Exception exception) {
				finish();
				return false;
			}
		}
		return true;
	}

	protected void onCreate(Bundle savedInstanceState) {
		Intent resolverIntent = createResolverIntent();
		try {
			packageManager = getPackageManager();
			try {
				resources = packageManager
						.getResourcesForActivity(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
				int themeId;
				// On one manufacturer below API 21 the dialog theme is looked up under its
				// underscore name; when the lookup returns 0 the default theme is kept.
				if ("HTC".equals(Build.MANUFACTURER) && Build.VERSION.SDK_INT < 21) {
					themeId = getResourceId("Theme_DeviceDefault_Light_Dialog_Alert", "style");
				} else {
					themeId = getResourceId("Theme.DeviceDefault.Dialog.Alert", "style");
				}
				if (themeId != 0) {
					setTheme(themeId);
				}
				// The theme must be set before super.onCreate creates the window, so setTheme
				// comes first.
				super.onCreate(savedInstanceState);
				int maxColumnResId;
				// Only pre-21 devices build the chooser UI; on newer versions control falls to the
				// finish() call after this block.
				if (Build.VERSION.SDK_INT < 21) {
					legacyMode = true;
					maxColumnResId = getResourceId("config_maxResolverActivityColumns", "integer");
					if (maxColumnResId == 0) {
						finish();
						return;
					}
					maxColumns = resources.getInteger(maxColumnResId);
					// Clearing the component makes the adapter list every home activity and not
					// resolve to the chooser itself.
					resolverIntent.setComponent(null);
					AlertController.AlertParams params = mAlertParams;
					maxColumnResId = getResourceId("whichApplication", "string");
					// Falls back to a literal title when the platform string id cannot be found.
					params.mTitle = maxColumnResId > 0 ? resources.getText(maxColumnResId) : "Select an app";
					ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
					iconDensity = activityManager.getLauncherLargeIconDensity();
					iconSize = activityManager.getLauncherLargeIconSize();
					adapter = new ResolverAdapter(this, this, resolverIntent, null, null, 0);
					// With one entry or none there is nothing to choose from, so the else path
					// finishes the activity.
					if (adapter.getCount() > 1) {
						// Prefers the platform grid layout and falls back to the list layout. The
						// grid or list mode is then chosen separately from which view id exists.
						maxColumnResId = getResourceId("resolver_grid", "layout");
						if (maxColumnResId == 0) {
							maxColumnResId = getResourceId("resolver_list", "layout");
						}
						if (maxColumnResId == 0) {
							finish();
							return;
						}
						params.mView = getLayoutInflater().inflate(maxColumnResId, null);
						if (params.mView == null) {
							finish();
							return;
						}
						boolean useGrid = true;
						int resourceId = getResourceId("resolver_grid", "id");
						if (resourceId == 0) {
							resourceId = getResourceId("resolver_list", "id");
							useGrid = false;
						}
						if (resourceId == 0) {
							finish();
							return;
						}
						if (useGrid) {
							gridView = (GridView) params.mView.findViewById(resourceId);
							if (gridView == null) {
								finish();
								return;
							}
							gridView.setAdapter(adapter);
						} else {
							listView = (ListView) params.mView.findViewById(resourceId);
							if (listView == null) {
								finish();
								return;
							}
							listView.setAdapter(adapter);
						}
						if (gridView != null) {
							gridView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
						} else if (listView != null) {
							listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
						}
						// A false result means updateColumns has already called finish().
						if (updateColumns()) {
							setupAlert();
							// When no button bar is found, legacyMode is cleared, which stops
							// onRestoreInstanceState from touching the buttons.
							ViewGroup viewGroup = (ViewGroup) findViewById(getResourceId("button_bar", "id"));
							if (viewGroup != null) {
								viewGroup.setVisibility(View.VISIBLE);
								this.alwaysButton = (Button) viewGroup
										.findViewById(getResourceId("button_always", "id"));
								this.onceButton = (Button) viewGroup.findViewById(getResourceId("button_once", "id"));
							} else {
								this.legacyMode = false;
							}
							final View observed = gridView == null ? listView : gridView;
							if (observed != null) {
								// once laid out, show the hint overlay over the system chooser and close this screen
								observed.getViewTreeObserver()
										.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
											@Override
											public final void onGlobalLayout() {
												// The listener removes itself first, so the overlay
												// is built only once even when layout passes repeat.
												observed.getViewTreeObserver().removeGlobalOnLayoutListener(this);
												try {
													// If the platform chooser is not on top, there is
													// nothing to lay the overlay over.
													if (!isResolverForeground()) {
														finish();
														return;
													}
													int[] location = new int[2];
													int[] location2 = new int[2];
													boolean splitLayout = false;
													if (!TextUtils
															.isEmpty(getLastChosenPackage(getApplication()))) {
														splitLayout = true;
													}
													if (overlay != null) {
														dismissOverlay();
													}
													int width;
													int height;
													// With no remembered choice and this app's row
													// known, the overlay anchors to that row with its
													// height. Otherwise it anchors to the top edge of
													// the grid or list with zero height, and splitLayout
													// is forced true.
													if (!splitLayout && currentAppView != null) {
														currentAppView.getLocationOnScreen(location);
														width = currentAppView.getWidth();
														height = currentAppView.getHeight();
													} else {
														if (gridView != null) {
															gridView.getLocationOnScreen(location);
															width = gridView.getWidth();
															height = 0;
														} else if (listView != null) {
															listView.getLocationOnScreen(location);
															// The list anchor is moved up by 28 dp.
															location[1] -= (int) ScreenUtils.dpToPx(28f);
															width = listView.getWidth();
															height = 0;
														} else {
															finish();
															return;
														}
														splitLayout = true;
													}
													// The "always" button's screen position is used as
													// the target for the popup's highlight; any
													// exception here, such as a missing button, is
													// printed and the activity still finishes.
													alwaysButton.getLocationOnScreen(location2);
													if (listView != null) {
														location2[1] += (int) ScreenUtils.dpToPx(14f);
													}
													overlay = new ResolverPopup(getApplicationContext(), location[0],
															location[1], width, height, location2[0],
															location2[1], alwaysButton.getWidth(),
															alwaysButton.getHeight(),
															alwaysButton.getText().toString(), splitLayout);
													// The window manager comes from the application
													// instance, so the overlay stays attached after this
													// activity finishes.
													if (windowManager == null) {
														windowManager = (WindowManager) LauncherApplication
																.getInstance().getSystemService(Context.WINDOW_SERVICE);
													}
													WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
													layoutParams.gravity = Gravity.CENTER;
													layoutParams.format = PixelFormat.TRANSPARENT;
													layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
													layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
													layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
													layoutParams.flags = 66840;
													windowManager.addView(overlay, layoutParams);
												} catch (Exception e) {
													e.printStackTrace();
												}
												// The activity finishes on every path through the
												// listener, while an overlay that was added stays on
												// screen.
												finish();
											}
										});
							}
						}
						return;
					}
					finish();
					return;
				}
				finish();
			} catch (PackageManager.NameNotFoundException e) {
				super.onCreate(savedInstanceState);
				finish();
				return;
			}
			return;
		} catch (Exception e) {
			// Any other exception is printed, and control falls to the finish() below.
			e.printStackTrace();
		}
		finish();
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onRestart() {
		super.onRestart();
		// Rebuilds the entries so that apps installed or removed while the activity was stopped
		// show up; refresh may finish the activity or recompute the columns.
		adapter.refresh();
	}

	/**
	 * Restores the button state from the checked position: -1 means nothing is selected, so both
	 * buttons are disabled; otherwise the checked item is scrolled into view.
	 */
	protected void onRestoreInstanceState(Bundle bundle) {
		boolean hasChecked = true;
		super.onRestoreInstanceState(bundle);
		boolean legacy = legacyMode;
		try {
			if (legacy) {
				if (gridView != null) {
					int checkedItemPosition = gridView.getCheckedItemPosition();
					if (checkedItemPosition == -1) {
						hasChecked = false;
					}
					alwaysButton.setEnabled(hasChecked);
					onceButton.setEnabled(hasChecked);
					if (hasChecked) {
						gridView.setSelection(checkedItemPosition);
					}
				} else if (listView != null) {
					int checkedListPosition = listView.getCheckedItemPosition();
					if (checkedListPosition == -1) {
						hasChecked = false;
					}
					alwaysButton.setEnabled(hasChecked);
					onceButton.setEnabled(hasChecked);
					if (hasChecked) {
						listView.setSelection(checkedListPosition);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onStop() {
		super.onStop();
		// When the activity was started as a new task, it finishes on stop unless the stop comes
		// from a configuration change.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && !isChangingConfigurations()) {
			finish();
		}
	}
}
