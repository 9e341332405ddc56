/*
 * Builds and caches the list of apps the launcher shows. It walks every category and that
 * category's stored app records in order, dropping filtered ones. The list is built on the first
 * getAllApps call after creation or after reload, and reused until reload clears it. Both methods
 * lock the model, so a reload cannot interleave with a build.
 */
package com.baidu.launcher.i18n;

import android.content.Context;

import com.baidu.launcher.i18n.data.AppRecord;
import com.baidu.launcher.i18n.data.AppRecordDao;
import com.baidu.launcher.i18n.data.Category;
import com.baidu.launcher.i18n.data.CategoryRepository;
import com.baidu.launcher.i18n.request.AppCategoryRequester;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The installed apps that the launcher lists, loaded on first use and again after a package
 * change. Each load sends their package names to the category service.
 */
public final class AppsModel {

    private ArrayList<AppInfo> allApps;

    public synchronized ArrayList<AppInfo> getAllApps() {
        if (allApps == null) {
            Context context = LauncherApplication.getContext();
            AppManager appManager = AppManager.getInstance();
            // One label map for the whole build, so a component that appears under several
            // categories has its label loaded only once.
            HashMap<Object, CharSequence> labelCache = new HashMap<Object, CharSequence>();
            ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
            ArrayList<String> packageNames = new ArrayList<String>();
            for (Category category : CategoryRepository.getInstance(context).getCategories()) {
                for (AppRecord record : AppRecordDao.getInstance(context).queryApps(null, category)) {
                    if (!AppFilter.isFiltered(record)) {
                        AppInfo app = new AppInfo(context, record, category, appManager.getIconCache(), labelCache);
                        apps.add(app);
                        packageNames.add(app.componentName.getPackageName());
                    }
                }
            }
            // Assigned before the category request, so the list stays cached even if that request
            // throws.
            allApps = apps;
            // Runs on every fresh build while the lock is held, with the package names in the same
            // order as the list.
            new AppCategoryRequester().requestAppCategories(packageNames);
        }
        return allApps;
    }

    /**
     * Forgets the list, so that the next use loads the apps installed then.
     */
    public synchronized void reload() {
        allApps = null;
    }
}
