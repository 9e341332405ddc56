/*
 * Builds the first-run home screen layout from the installed apps and writes it through the
 * provider. loadItems drives it: it reserves placeholder areas, reads existing favorites into
 * recentComponents and loads filtered apps category by category, sorted by label. It then removes
 * apps from that working list in stages: top list, one system settings entry, toolbox group, each
 * category group, and the leftovers as an Other folder. Every placement takes the next cell from
 * advanceCell's static cursor, so the order of these calls fixes the layout order. saveItems skips
 * components already in favorites and bulk inserts the rest.
 */
package com.baidu.launcher.i18n;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.launcher.i18n.data.AppRecord;
import com.baidu.launcher.i18n.data.AppRecordDao;
import com.baidu.launcher.i18n.data.Category;
import com.baidu.launcher.i18n.data.CategoryRepository;
import com.baidu.util.DeviceInfo;
import com.baidu.util.FileUtils;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class WorkspaceLoader {

    /**
     * Upper bound on apps placed directly from the top list. loadItems lowers it to 3 for grids
     * with three or fewer columns.
     */
    private static int maxTopItems = 5;

    /**
     * Prefers a country-specific asset and falls back to the generic list when that one reads as
     * empty. Each line is trimmed and blank lines are dropped, so stray "\r" or empty trailing
     * lines never become entries.
     */
    private static ArrayList<String> loadTopList() {
        ArrayList<String> list = new ArrayList<String>();
        String readRes = "";
        String country = DeviceInfo.getCountry();
        String filepath = "data/toplist_" + country;
        Context context = LauncherApplication.getContext();
        readRes = FileUtils.readAssetText(context, filepath);
        if (TextUtils.isEmpty(readRes)) {
            filepath = "data/toplist";
            readRes = FileUtils.readAssetText(context, filepath);
        }
        String[] apps = readRes.split("\n");
        for (String item : apps) {
            if (item != null) {
                item = item.trim();
            }
            if (!TextUtils.isEmpty(item)) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Same line-per-entry parsing as loadTopList, with no country variant.
     */
    public static ArrayList<String> loadClockList() {
        ArrayList<String> list = new ArrayList<String>();
        String filepath = "data/clocklist";
        Context context = LauncherApplication.getContext();
        String readRes = FileUtils.readAssetText(context, filepath);
        String[] apps = readRes.split("\n");
        for (String item : apps) {
            if (item != null) {
                item = item.trim();
            }
            if (!TextUtils.isEmpty(item)) {
                list.add(item);
            }
        }
        return list;
    }
    
    /**
     * Reads the asset for one group key, for example "toolbox" or a lower-cased category name.
     * Entries are either a package name or "package/class".
     */
    private static ArrayList<String> loadGroupList(String key) {
        ArrayList<String> list = new ArrayList<String>();
        String filepath = "data/group_" + key;
        Context context = LauncherApplication.getContext();
        String readRes = FileUtils.readAssetText(context, filepath);
        String[] apps = readRes.split("\n");
        for (String item : apps) {
            if (item != null) {
                item = item.trim();
            }
            if (!TextUtils.isEmpty(item)) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Walks the top list in file order and takes at most one app per listed package: the first app
     * in appList with that package. It stops once maxTopItems apps have been found. For example,
     * with a limit of 3 and ten listed packages all installed, only the first three are taken.
     * Taken apps are removed from appList, so later stages cannot place them again.
     */
    private static ArrayList<ItemInfo> takeTopItems(ArrayList<AppInfo> appList) {
        ArrayList<AppInfo> delItems = new ArrayList<AppInfo>();
        ArrayList<ItemInfo> hit = new ArrayList<ItemInfo>();
        int total = 0;
        for (String topItem : loadTopList()) {
            boolean inFavorites = false;
            // Top-list entries equal to an entry already recorded from the favorites table are
            // skipped.
            int size = recentComponents.size();
            for (int i = 0; i < size; i++) {
                if (recentComponents.get(i).equals(topItem)) {
                    inFavorites = true;
                    break;
                }
            }
            if (inFavorites) {
                continue;
            }
            for (AppInfo app : appList) {
                if ( (app.componentName != null)
                        && (app.componentName.getPackageName() != null)
                        && (app.componentName.getPackageName().equals(topItem))) {
                    hit.add(app);
                    delItems.add(app);
                    total++;
                    break;
                }
            }
            if (total == maxTopItems) {
                break;
            }
        }
        // Removal happens after the loop because removing inside the for-each would break the
        // iteration.
        appList.removeAll(delItems);
        return hit;
    }
    
    /**
     * Takes every application item without DOWNLOADED_FLAG and removes it from appList.
     */
    private static ArrayList<ItemInfo> takeSystemItems(ArrayList<AppInfo> appList) {
        ArrayList<AppInfo> delItems = new ArrayList<AppInfo>();
        ArrayList<ItemInfo> hit = new ArrayList<ItemInfo>();
        for (AppInfo app : appList) {
            if (app.itemType == FavoritesContract.ITEM_TYPE_APPLICATION
                    && (app.flags & AppInfo.DOWNLOADED_FLAG) == 0) {
                hit.add(app);
                delItems.add(app);
            }
        }
        appList.removeAll(delItems);
        return hit;
    }
    
    /**
     * An app matches a group entry when the package is equal and the entry either has no class
     * part or the app's class is null or equal to it. Each app is added at most once, because the
     * inner loop stops at its first match.
     */
    private static ArrayList<ItemInfo> takeGroupItems(ArrayList<AppInfo> appList, String groupName) {
        ArrayList<AppInfo> delItems = new ArrayList<AppInfo>();
        ArrayList<ItemInfo> hit = new ArrayList<ItemInfo>();
        ArrayList<String> topItems = loadGroupList(groupName);
        for (AppInfo app : appList) {
            for(String topItem : topItems) {
                String topPkg = null;
                String topCls = null;
                if (topItem.contains("/")) {
                    String[] parts = topItem.split("/");
                    // An entry whose split does not give exactly two parts ends the entry scan for
                    // the current app, so later entries are not checked for it.
                    if (parts.length != 2) {
                        break;
                    }
                    topPkg = parts[0];
                    topCls = parts[1];
                } else {
                    topPkg = topItem;
                }
                if ( (app.componentName != null)
                        && (app.componentName.getPackageName() != null)
                        && (app.componentName.getPackageName().equals(topPkg))
                        && ((topCls == null)
                            ||(app.componentName.getClassName() == null)
                            || app.componentName.getClassName().equals(topCls))) {
                    hit.add(app);
                    delItems.add(app);
                    break;
                }
            }
        }
        appList.removeAll(delItems);
        return hit;
    }

    /**
     * Placement cursor shared by every desktop placement. currentScreen is -1 only until the first
     * advanceCell call after class load.
     */
    private static int cellX = 0;
    private static int cellY = 0;
    private static int currentScreen = -1;

    /**
     * Moves the cursor one cell to the right, wrapping to the next row and then to the next
     * screen. The first call instead starts on screen 2 near the bottom of the grid. For example,
     * on a 4 x 4 grid the first call gives (0,2); later calls give (1,2) through (3,3), and then
     * (0,0) on screen 3.
     */
    private static void advanceCell() {
        GridSize size = AppManager.getInstance().getGridManager().getGridSize();
        int numX = (int) size.numColumns;
        int numY = (int) size.numRows;
        if (currentScreen == -1) {
            cellX = 0;  //  start position of the cascade screen
            currentScreen = 2;
            // For more than three rows, the start row is numY - 2; five rows start at row 3. With
            // fewer than two rows, cellY is left as it was.
            if (numY == 2) {
                cellY = 0;
            } else if (numY == 3) {
                cellY = 1;
            } else if (numY > 3) {
                cellY = numY -2;
            }
            return;
        }
        cellX++;
        if (cellX >= numX) {
            cellX = 0;
            cellY++;
            if (cellY >= numY) { // cascade screen
                cellY = 0;
                currentScreen++;
            }
        }
    }

    /**
     * A screen value above -1 is a folder id: items go into that container and keep their existing
     * cell fields. With -1 each item goes on the desktop at the next cursor cell. An item whose
     * short component string is in recentComponents is skipped, and that one entry is removed, so
     * a later duplicate is only skipped if another entry remains.
     */
    private static void saveItems(ArrayList<ItemInfo> items, long screen) {
        int itemListSize = items.size();
        ArrayList<ContentValues> arrValues = new ArrayList<ContentValues>(itemListSize);
        for (int i = 0; i < itemListSize; i++) {
            ItemInfo item = items.get(i);
            // skip components that are already in the favorites table
            boolean inFavorites = false;
            int size_ = recentComponents.size();
            for (int j = 0; j < size_; j++) {
                if (recentComponents.get(j).equals(((AppInfo)item).componentName.toShortString().toString())) {
                    inFavorites = true;
                    recentComponents.remove(j);
                    break;
                }
            }
            
            if (inFavorites == true) {
                continue;
            }
            
            ContentValues values = new ContentValues();
            if (screen > -1L) {
                item.container = screen;
            } else {
                item.container = FavoritesContract.CONTAINER_DESKTOP;
                advanceCell();
                item.cellX = cellX;
                item.cellY = cellY;
                item.screen = currentScreen;
            }

            // A fresh id from the provider is written into values explicitly, alongside title and
            // intent URI.
            item.id = AppManager.getInstance().getProvider().generateNewId();
            item.onAddToDatabase(LauncherApplication.getContext(), values);
            ItemInfo.putCellCoordinates(values, item.cellX, item.cellY);
            values.put("_id", item.id);
            values.put("title", item.title.toString());
            values.put("intent", item.getIntent().toUri(0));

            arrValues.add(values);
        } // end for
        // Nothing is inserted when every item was skipped or the list was empty.
        if(arrValues.size() > 0) {
            ContentValues[] valueArray = new ContentValues[arrValues.size()];
            AppManager.getInstance().getProvider().bulkInsertItems(arrValues.toArray(valueArray));
        }
    }// end saveItems
    
    /**
     * The folder takes the next desktop cell. Its row is inserted first because the id returned by
     * insertItem becomes the container for its items.
     */
    private static void addFolderToWorkspace(FolderInfo folderInfo, ArrayList<ItemInfo> items) {
        advanceCell();
        ContentValues values = new ContentValues();
        folderInfo.container = FavoritesContract.CONTAINER_DESKTOP;
        folderInfo.screen = currentScreen;
        folderInfo.onAddToDatabase(LauncherApplication.getContext(), values);
        folderInfo.cellX = cellX;
        folderInfo.cellY = cellY;
        // Writes the coordinates chosen by advanceCell into values after onAddToDatabase has
        // filled the rest.
        FolderInfo.putCellCoordinates(values, folderInfo.cellX, folderInfo.cellY);
        saveItems(items, AppManager.getInstance().getProvider().insertItem(values));
    }

    /**
     * Short component strings of the shortcut rows already in the favorites table. It is filled by
     * loadItems and consumed by saveItems.
     */
    private static ArrayList<String> recentComponents = new ArrayList<String>();
    
    /**
     * Finds the first "syssetting" entry, in list order, that matches any app. It places that one
     * app on the desktop at the next cell and removes it from appList. At most one app is placed.
     * A malformed "package/class" entry is skipped and the next entry is tried.
     */
    private static void placeSysSettingItem(ArrayList<AppInfo> appList) {
        ArrayList<String> topItems = loadGroupList("syssetting");
        outer:for(String topItem : topItems) {
            for (AppInfo app : appList) {
                String topPkg = null;
                String topCls = null;
                if (topItem.contains("/")) {
                    String[] parts = topItem.split("/");
                    if (parts.length != 2) {
                        continue outer;
                    }
                    topPkg = parts[0];
                    topCls = parts[1];
                } else {
                    topPkg = topItem;
                }
                if ( (app.componentName != null)
                        && (app.componentName.getPackageName() != null)
                        && (app.componentName.getPackageName().equals(topPkg))
                        && ((topCls == null)
                                ||(app.componentName.getClassName() == null)
                                || app.componentName.getClassName().equals(topCls))) {
                    ArrayList<ItemInfo> hit = new ArrayList<ItemInfo>();
                    hit.add(app);
                    saveItems(hit, -1L);
                    appList.remove(app);
                    break outer;
                }
            }            
        }
    }

    /**
     * Entry point. It assumes the grid manager, provider and category data are ready. Apps that
     * end up in the Other folder are also added to resultsList.
     */
    public static void loadItems(List<ItemInfo> resultsList) {
        Context context = LauncherApplication.getContext();

        int numX = (int) AppManager.getInstance().getGridManager().getGridSize().numColumns;
        int numY = (int) AppManager.getInstance().getGridManager().getGridSize().numRows;
        if (numX <= 3) {
            maxTopItems = 3;
        }

        // Placeholders are reserved on screen 1 for all grids, and on screen 2 only for grids of
        // at least 3 x 3.
        AppManager.getInstance().getProvider().addPlaceholder(1L, 0, 0, numX, 1, 5);
        if (numX >= 3 && numY >= 3) {
            AppManager.getInstance().getProvider().addPlaceholder(2L, 0, 0, numX, 1, 4);
        }

        // Load the favorites table into a cursor
        Uri uri = FavoritesContract.CONTENT_URI;
        Cursor c = LauncherApplication.getContext().getContentResolver().query(
                uri, null, null, null, null);
        try {
            // getColumnIndexOrThrow fails the whole load if the favorites table lacks these
            // columns. Errors on single rows are caught and the row is skipped.
            int intentIndex = c.getColumnIndexOrThrow("intent");
            int itemTypeIndex = c.getColumnIndexOrThrow("itemType");
            while (c.moveToNext()) {
                try {
                    // Only rows with item type 0 or 1 are recorded, and only when their intent has
                    // an explicit component.
                    switch (c.getInt(itemTypeIndex)) {
                        case 0:
                        case 1:
                            String intentDescription = c.getString(intentIndex);
                            try {
                                Intent intent = Intent.parseUri(intentDescription, 0);
                                ComponentName cn = intent.getComponent();
                                if (cn != null) {
                                    recentComponents.add(cn.toShortString());
                                }
                            } catch (URISyntaxException e) {
                            }
                            break;
                    }
                } catch (Exception e) {
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        // load all installed apps in categories order, and keep the order after sorting
        HashMap<Object, CharSequence> labelCache = new HashMap<Object, CharSequence>();        
        // Filter intent
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Load app information from database ordered by category sequence and app label within category
        List<Category> categories;
        int size = 0;
        categories = CategoryRepository.getInstance(LauncherApplication.getContext()).getCategories();
        ArrayList<AppInfo> appList = new ArrayList<AppInfo>(42);
        AppRecordDao dao = AppRecordDao.getInstance(LauncherApplication.getContext());
        List<AppRecord> result = null;
        for (Category category : categories) {
            result = dao.queryApps(null, category);
            if (result == null || result.isEmpty()) {
                continue;
            }

            // Sorting within each category while looping categories in repository order keeps apps
            // grouped by category and alphabetical inside each group.
            Collections.sort(result, new LabelComparator(labelCache));
            size = result.size();
            for (int i = 0; i < size; i++) {
                AppRecord record = result.get(i);
                // Records rejected by AppFilter never enter appList, so no stage can place them.
                if (!AppFilter.isFiltered(record)) {
                    AppInfo appInfo = new AppInfo(LauncherApplication.getContext(), record, category, AppManager.getInstance().getIconCache(), labelCache);
                    appList.add(appInfo);
                }
            }
        }

        // The placeholder cell comes from the advanceCell call before the top items are saved, so
        // the top items start in the cell after it.
        ArrayList<ItemInfo> hit = takeTopItems(appList);
        advanceCell();
        AppManager.getInstance().getProvider().addPlaceholder(currentScreen, cellX, cellY, 1, 1, 3);
        saveItems(hit, -1L);

        // the system settings item comes right after the top items
        placeSysSettingItem(appList);
        
        // toolbox folder
        hit = takeGroupItems(appList,"toolbox");
        if (hit.size() > 0) {
            FolderInfo group = new FolderInfo();
            group.title = context.getResources().getString(
                    R.string.toolbox);
            addFolderToWorkspace(group, hit);
        }    	        
        // Add the remaining apps by category,
        // and keep per category to ensure Other Group last
        for (final AppCategory category : AppCategory.values()) {
            if (category.equals(AppCategory.Other)) { // ignore Other Group here
                continue;
            }
            // System apps are chosen by flag rather than by a group asset.
            if (category.equals(AppCategory.System)) {
                hit = takeSystemItems(appList);
            } else {
                hit = takeGroupItems(appList, category.toString().toLowerCase());
            }
            if (hit.size() > 0) {
                // Create the folder
                FolderInfo group = new FolderInfo();
                int titleRes = -1;
                switch (category) {
                    case Games:
                        titleRes = R.string.category_games;
                        break;
                    case Entertainment:
                        titleRes = R.string.category_entertainment;
                        break;
                    case Lifestyle:
                        titleRes = R.string.category_lifestyle;
                        break;
                    case Shopping:
                        titleRes = R.string.category_shopping;
                        break;
                    case Media:
                        titleRes = R.string.category_media;
                        break;
                    case Tools:
                        titleRes = R.string.category_tools;
                        break;
                    case Social:
                        titleRes = R.string.category_social;
                        break;
                    case System:
                        titleRes = R.string.category_system;
                        break;
                    case NewsBooks:
                        titleRes = R.string.category_newsbooks;
                        break;
                    case Photos:
                        titleRes = R.string.category_photos;
                        break;
                    case Other:
                        titleRes = R.string.category_other;
                        break;
                    default:
                        break;
                }
                // A category with no title in the switch stops the load with an exception instead
                // of creating an untitled folder.
                if (titleRes == -1) {
                    throw new RuntimeException(
                            "Group title id should not be -1");
                }
                group.title = context.getResources().getString(
                        titleRes);
                addFolderToWorkspace(group, hit);
            }// fill folder needed
        }


        // Now, create a folder for the OTHER group from the apps that remain
        // in appList
        hit = new ArrayList<ItemInfo>(appList);
        
        if (hit.size() > 0) {           
            // Only the leftover apps reach resultsList, and only when some remain.
            resultsList.addAll(appList);
            FolderInfo group = new FolderInfo();
            group.title = context.getResources().getString(
                    R.string.category_other);
            addFolderToWorkspace(group, hit);
        }        

        // Reserve the next cells after the folders
        advanceCell();
        // Three single-cell placeholders follow the last folder, each in its own advanced cell.
        AppManager.getInstance().getProvider().addPlaceholder(currentScreen, cellX, cellY, 1, 1, 7);

        advanceCell();
        AppManager.getInstance().getProvider().addPlaceholder(currentScreen,cellX,cellY,
                1,1, 6);

        advanceCell();
        AppManager.getInstance().getProvider().addPlaceholder(currentScreen,cellX,cellY,
                1,1,2);

        // Screens are numbered from 0, so the count is the last used index plus one.
        AppManager.getInstance().getProvider().updateScreenCount(currentScreen+1);
    }// end of loadItems
}
