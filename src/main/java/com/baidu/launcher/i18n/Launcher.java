/*
 * Builds and runs the home screen. onCreate inflates the layout, has the provider fill a new
 * favorites table, then turns each row into an app icon, a folder icon or an inner widget on a
 * desktop page or in the hotseat, and finally inserts the all-apps button. One click listener
 * routes taps on icons, folders, the all-apps button and the search bar by tag or id. The instance
 * sits in a static field so receivers can reach it. onResume reapplies the wallpaper-based text
 * theme, and back closes the folder, the all-apps list and the search panel.
 */
package com.baidu.launcher.i18n;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.dulauncher.innerwidget.DeskClockWidget;
import com.baidu.dulauncher.innerwidget.DeskSwitchWidget;
import com.baidu.dulauncher.innerwidget.FeedBackInnerWidgetView;
import com.baidu.dulauncher.innerwidget.KillerCallback;
import com.baidu.dulauncher.innerwidget.TaskKiller;
import com.baidu.dulauncher.innerwidget.WallpaperIconWidget;
import com.baidu.dulauncher.setdefault.BdResolverActivity;
import com.baidu.launcher.i18n.allapps.BdAllAppsListView;
import com.baidu.launcher.i18n.data.AppRecord;
import com.baidu.launcher.i18n.data.AppRecordDao;
import com.baidu.launcher.i18n.data.Category;
import com.baidu.launcher.i18n.search.SearchPanel;
import com.baidu.launcher.i18n.wallpaper.WallpaperActivity;
import com.baidu.util.DeviceInfo;
import com.baidu.util.ScreenUtils;
import com.baidu.util.stat.ConsentDialog;
import com.baidu.util.stat.ForegroundMonitor;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The HOME activity: the desktop pages of the favorites table over the hotseat, and over them the
 * open folder, the tip container and the animation layer.
 */
public class Launcher extends Activity implements View.OnClickListener {

    /**
     * Set in onCreate; null until the first Launcher is created.
     */
    private static Launcher instance;

    private FrameLayout dragLayer;

    private PagedView workspace;

    private LinearLayout hotseat;

    private FocusIndicatorView focusIndicator;

    private FrameLayout tipContainer;

    private FrameLayout animationLayer;

    private Folder openFolder;

    private BdAllAppsListView allApps;

    private FrameLayout searchContainer;

    /**
     * Handed to every AppInfo that loadApp builds, so they all share this one map for the
     * activity's life.
     */
    private final HashMap<Object, CharSequence> labelCache = new HashMap<Object, CharSequence>();

    public static Launcher getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any view is built, so code reached during setup can already find the activity
        // through getInstance.
        instance = this;
        setContentView(R.layout.launcher);
        dragLayer = (FrameLayout) findViewById(R.id.drag_layer);
        workspace = (PagedView) findViewById(R.id.workspace);
        hotseat = (LinearLayout) findViewById(R.id.hotseat);
        focusIndicator = (FocusIndicatorView) findViewById(R.id.focus_indicator);
        tipContainer = (FrameLayout) findViewById(R.id.tip_container);
        animationLayer = (FrameLayout) findViewById(R.id.animation_layer);
        allApps = (BdAllAppsListView) findViewById(R.id.all_apps);
        searchContainer = (FrameLayout) findViewById(R.id.search_container);
        findViewById(R.id.search_bar).setOnClickListener(this);
        // Set before bindItems and addAllAppsButton create any icon.
        LauncherUtilities.setIconSize(AppManager.getInstance().getGridManager().getGridSize().iconSize);
        LauncherProvider provider = AppManager.getInstance().getProvider();
        // Must run before bindItems queries the table, so that a new database already holds its
        // first-run rows.
        provider.loadDefaultFavoritesIfNecessary();
        // The page count comes from preferences, not from the rows.
        bindItems(provider.getScreenCount());
        // Runs after bindItems so the hotseat already holds its app icons, and the button can land
        // in the middle of them.
        addAllAppsButton();
        ConsentDialog.show(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BdResolverActivity.dismissOverlay();
        applyWallpaperTheme();
        ForegroundMonitor.getInstance().scheduleForeground();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ForegroundMonitor.getInstance().scheduleBackground();
    }

    public FrameLayout getTipContainer() {
        return tipContainer;
    }

    public FrameLayout getAnimationLayer() {
        return animationLayer;
    }

    /**
     * Builds the desktop pages and the hotseat from the favorites table.
     */
    private void bindItems(int screenCount) {
        // Creates every counted page up front, so even pages with no rows exist.
        for (int i = 0; i < screenCount; i++) {
            getPage(i);
        }
        // Folder children are collected here and attached after the loop, since a child's row may
        // come before its folder's row.
        HashMap<Long, FolderInfo> folders = new HashMap<Long, FolderInfo>();
        ArrayList<AppInfo> folderApps = new ArrayList<AppInfo>();
        // Rows come in _id order, which is also the order in which hotseat icons are appended.
        Cursor c = getContentResolver().query(FavoritesContract.CONTENT_URI, null, null, null, "_id");
        try {
            while (c.moveToNext()) {
                int itemType = c.getInt(c.getColumnIndexOrThrow("itemType"));
                ItemInfo item;
                View view;
                if (itemType == FavoritesContract.ITEM_TYPE_FOLDER) {
                    FolderInfo folder = new FolderInfo();
                    folder.title = c.getString(c.getColumnIndexOrThrow("title"));
                    item = folder;
                    view = createFolderIcon(folder);
                } else if (itemType >= FavoritesContract.ITEM_TYPE_PLACEHOLDER) {
                    item = new ItemInfo();
                    view = createInnerWidget(itemType - FavoritesContract.ITEM_TYPE_PLACEHOLDER);
                } else {
                    // loadApp gives null for a missing intent, an unreadable one, or an app that
                    // is not installed; such rows are skipped just below.
                    item = loadApp(c.getString(c.getColumnIndexOrThrow("intent")));
                    view = item == null ? null : createShortcut((AppInfo) item);
                }
                // Only failed app rows end here; folder and placeholder rows always have an item.
                if (item == null) {
                    continue;
                }
                item.id = c.getLong(c.getColumnIndexOrThrow("_id"));
                item.container = c.getLong(c.getColumnIndexOrThrow("container"));
                item.screen = c.getLong(c.getColumnIndexOrThrow("screen"));
                item.cellX = c.getInt(c.getColumnIndexOrThrow("cellX"));
                item.cellY = c.getInt(c.getColumnIndexOrThrow("cellY"));
                item.spanX = c.getInt(c.getColumnIndexOrThrow("spanX"));
                item.spanY = c.getInt(c.getColumnIndexOrThrow("spanY"));
                if (item instanceof FolderInfo) {
                    folders.put(item.id, (FolderInfo) item);
                }
                // Hotseat items share the row's width equally by weight, in cursor order rather
                // than by cellX.
                if (item.container == FavoritesContract.CONTAINER_HOTSEAT) {
                    hotseat.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                } else if (item.container != FavoritesContract.CONTAINER_DESKTOP) {
                    folderApps.add((AppInfo) item);
                } else if (view != null) {
                    getPage((int) item.screen).addView(view,
                            new CellLayout.LayoutParams(item.cellX, item.cellY, item.spanX, item.spanY));
                }
            }
        } finally {
            c.close();
        }
        // A child whose container matches no folder row is dropped.
        for (AppInfo app : folderApps) {
            FolderInfo folder = folders.get(app.container);
            if (folder != null) {
                folder.contents.add(app);
            }
        }
        // Opens on the second page when there are at least two pages, and otherwise on the first:
        // with three pages min(1, 2) = 1; with one page min(1, 0) = 0.
        workspace.setCurrentPage(Math.min(1, workspace.getChildCount() - 1));
    }

    private CellLayout getPage(int screen) {
        // Appends empty pages until the index exists; for example, asking for screen 4 with two
        // pages adds pages 2, 3 and 4.
        while (workspace.getChildCount() <= screen) {
            workspace.addView(new CellLayout(this));
        }
        return (CellLayout) workspace.getChildAt(screen);
    }

    /**
     * The installed app that the intent names, or null when it is not installed.
     */
    private AppInfo loadApp(String intentUri) {
        if (intentUri == null) {
            return null;
        }
        try {
            ComponentName component = Intent.parseUri(intentUri, 0).getComponent();
            // Looks up the package's records in the default category and matches the exact
            // component, since one package can list several apps.
            for (AppRecord record : AppRecordDao.getInstance(this).queryApps(component.getPackageName(), Category.getDefault())) {
                if (record.getComponentName().equals(component)) {
                    return new AppInfo(this, record, Category.getDefault(),
                            AppManager.getInstance().getIconCache(), labelCache);
                }
            }
        } catch (URISyntaxException e) {
            // An intent that cannot be read shows nothing.
        }
        return null;
    }

    /**
     * The inner widget of a placeholder type. A type that no widget fits keeps its cells empty.
     */
    private View createInnerWidget(int type) {
        // The type is the itemType less the placeholder base, the same offset that
        // LauncherProvider.addPlaceholder writes.
        switch (type) {
            case 3:
                return TaskKiller.newInstance(this);
            case 4:
                return DeskSwitchWidget.newInstance(this);
            case 5:
                return new DeskClockWidget(this);
            case 6:
                return FeedBackInnerWidgetView.newInstance(this);
            case 7:
                return WallpaperIconWidget.inflateFrom(this);
            default:
                return null;
        }
    }

    BubbleTextView createShortcut(AppInfo app) {
        BubbleTextView view = createIcon(LauncherUtilities.createFilteredIcon(app.iconBitmap), app.title);
        // The AppInfo tag is what onClick reads to launch the app.
        view.setTag(app);
        return view;
    }

    /**
     * The all-apps button, in the middle of the hotseat row.
     */
    private void addAllAppsButton() {
        Drawable icon = getResources().getDrawable(R.drawable.ic_allapps);
        LauncherUtilities.setDrawableBoundsToIcon(icon);
        BubbleTextView button = createIcon(icon, getString(R.string.all_apps));
        button.setId(R.id.all_apps_button);
        // Inserting at half the child count centres the button: with four app icons it goes at
        // index 2, and with three at index 1.
        hotseat.addView(button, hotseat.getChildCount() / 2,
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    private BubbleTextView createFolderIcon(FolderInfo folder) {
        Drawable icon = getResources().getDrawable(R.drawable.ic_folder);
        LauncherUtilities.setDrawableBoundsToIcon(icon);
        BubbleTextView view = createIcon(icon, folder.title);
        view.setTag(folder);
        return view;
    }

    private BubbleTextView createIcon(Drawable icon, CharSequence title) {
        BubbleTextView view = new BubbleTextView(this, null, 0);
        view.setCompoundDrawables(null, icon, null, null);
        view.setCompoundDrawablePadding(AppManager.getInstance().getGridManager().getGridSize().iconDrawablePadding);
        view.setText(title);
        // Every icon reports taps back to onClick, which dispatches on the view's tag.
        view.setOnClickListener(this);
        // Every icon reports focus changes to the focus indicator view.
        view.setOnFocusChangeListener(focusIndicator);
        return view;
    }

    /**
     * Launches the app of a tapped icon, opens a tapped folder, shows the all-apps list, or opens
     * the search panel.
     */
    @Override
    public void onClick(View v) {
        // The tag is checked first because icons carry AppInfo or FolderInfo tags, while the
        // all-apps button and the search bar are told apart by their ids.
        Object tag = v.getTag();
        if (tag instanceof AppInfo) {
            launchIntent(v, ((AppInfo) tag).intent, tag);
        } else if (tag instanceof FolderInfo) {
            openFolder((FolderInfo) tag, (TextView) v);
        } else if (v.getId() == R.id.all_apps_button) {
            allApps.setup(this);
            allApps.setVisibility(View.VISIBLE);
            // Fills the list only because it was made visible on the line above; refreshAllApps
            // skips hidden lists.
            refreshAllApps();
        } else if (v.getId() == R.id.search_bar) {
            // Opens the panel with an empty keyword.
            SearchPanel.getInstance().show(searchContainer, this, "");
        }
    }

    /**
     * Gives the all-apps list, when it shows, the apps installed now.
     */
    void refreshAllApps() {
        // A hidden list keeps its old data and is filled the next time the all-apps button opens
        // it.
        if (allApps.getVisibility() == View.VISIBLE) {
            allApps.setData(AppManager.getAppsModel().getAllApps());
        }
    }

    public void launchIntent(View v, Intent intent, Object tag) {
        // For icon taps this is the AppInfo's own intent field, so the flag stays on that intent
        // after the launch.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LauncherUtilities.startActivitySafely(this, intent, -1);
    }

    /**
     * Resets the search panel once the tap's own calls are done, since they still read its
     * keyword.
     */
    public void hideSearchPanel() {
        if (SearchPanel.getInstance().isShown()) {
            // Posting puts the reset behind the current message on the main thread, so it runs
            // after the tap has finished.
            dragLayer.post(new SearchPanelReset());
        }
    }

    private void openFolder(FolderInfo info, TextView icon) {
        // Only one folder is open at a time.
        closeFolder();
        openFolder = Folder.fromXml(this, info, icon);
        // Added at the tip container's index, so the folder draws beneath the tip container and
        // everything after it in the drag layer.
        dragLayer.addView(openFolder, dragLayer.indexOfChild(tipContainer), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private void closeFolder() {
        if (openFolder != null) {
            dragLayer.removeView(openFolder);
            openFolder = null;
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling is not called, so back never finishes the home activity.
        closeFolder();
        allApps.setVisibility(View.GONE);
        hideSearchPanel();
    }

    /**
     * A tap on the wallpaper icon.
     */
    public void onWidgetClick(View v) {
        startActivity(new Intent(this, WallpaperActivity.class));
    }

    public static void showFeedback() {
        DeviceInfo.openFeedbackPage();
    }

    /**
     * Tells the desktop whether the wallpaper is light, and wants dark text (0), or dark, and wants
     * light text (1).
     */
    private void applyWallpaperTheme() {
        // Starts at 1, meaning light text; only a readable wallpaper that is judged light switches
        // it to 0.
        int percent = 1;
        // try-with-resources closes the descriptor; a null result means there is no wallpaper
        // file, and the text stays light.
        try (ParcelFileDescriptor file = WallpaperManager.getInstance(this).getWallpaperFile(WallpaperManager.FLAG_SYSTEM)) {
            if (file != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at one eighth of the width and height, a sixty-fourth of the pixels; for
                // example, 1440 by 2560 becomes 180 by 320, which is enough for a brightness test.
                options.inSampleSize = 8;
                Bitmap wallpaper = BitmapFactory.decodeFileDescriptor(file.getFileDescriptor(), null, options);
                if (wallpaper != null && ScreenUtils.isLightBitmap(wallpaper)) {
                    percent = 0;
                }
            }
        } catch (IOException | SecurityException e) {
            // The wallpaper cannot be read: keep the light text.
        }
        // Only direct children of each page and of the hotseat are themed, and the all-apps button
        // is one of the hotseat's.
        ArrayList<View> views = new ArrayList<View>();
        for (int i = 0; i < workspace.getChildCount(); i++) {
            CellLayout page = (CellLayout) workspace.getChildAt(i);
            for (int j = 0; j < page.getChildCount(); j++) {
                views.add(page.getChildAt(j));
            }
        }
        for (int i = 0; i < hotseat.getChildCount(); i++) {
            views.add(hotseat.getChildAt(i));
        }
        for (View view : views) {
            // Widgets that implement KillerCallback get the 0 or 1 value itself, while text icons
            // get true for a light wallpaper.
            if (view instanceof KillerCallback) {
                ((KillerCallback) view).onPercentChanged(percent);
            } else if (view instanceof BubbleTextView) {
                ((BubbleTextView) view).applyTheme(percent == 0);
            }
        }
    }
}
