/*
 * Collects user-behavior events and posts them to the stat URL from ApiUrls. track turns each
 * event into a small JSON object and queues it. Once ten events are queued, they go to
 * LocalSaveThread, which appends them to a line-per-event file. Once stored plus queued events
 * reach fifty, all queued events go to UploadThread, which merges them with recent file events,
 * encrypts the result and posts it. The volatile uploading flag allows one batch at a time: track
 * sets it, and the thread or a response listener clears it; uploadAllApps separately posts the
 * installed packages in chunked events.
 */
package com.baidu.util.stat;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.baidu.launcher.i18n.LauncherApplication;
import com.baidu.launcher.i18n.api.ApiRequestManager;
import com.baidu.launcher.i18n.api.ApiUrls;
import com.baidu.launcher.i18n.data.AppRecord;
import com.baidu.launcher.i18n.data.AppRecordDao;
import com.baidu.launcher.i18n.data.Category;
import com.baidu.launcher.i18n.data.CategoryRepository;
import com.baidu.util.Base64;
import com.baidu.util.DeviceInfo;
import com.baidu.util.HybridCrypto;
import com.baidu.util.PrefsUtils;
import com.baidu.util.log.LogUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BehaviorStats {
    /**
     * Holds the events of the batch in flight, from track until the thread or listener that
     * finishes it.
     */
    final List<JSONObject> batch;
    private static BehaviorStats instance;
    /**
     * True while a batch or app-list upload is in flight; track leaves new events queued while it
     * is set.
     */
    volatile boolean uploading;
    /**
     * Number of lines in the local event file, raised after each successful append and reset to
     * zero when an upload succeeds.
     */
    volatile int storedCount;

    private BehaviorStats() {
        this.uploading = false;
        this.pendingQueue = new ConcurrentLinkedQueue<JSONObject>();
        this.batch = new ArrayList<JSONObject>();
        File file = new File(StatConfig.userDataFile);
        // Seeds the count so that events saved in an earlier run count toward the fifty-event
        // upload threshold.
        this.storedCount = countLines(file);
    }

    private static int countLines(final File file) {
        int n = 0;
        try {
            // A missing file is created empty and counts as zero; an I/O error is printed and the
            // count reached so far is returned.
            if (!file.exists()) {
                file.createNewFile();
            } else {
                InputStream fis = new FileInputStream(file);
                BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
                for (; reader.readLine() != null; ++n) {
                }
                reader.close();
                fis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return n;
    }

    /**
     * Produces {eventId:[[lastActive, params...]]}; for example, key "a" with param "x" at time T
     * gives {"a":[[T,"x"]]}. Returns null if building fails.
     */
    private static JSONObject buildEventJson(String eventId, long lastActive, String... params) {
        JSONObject behaviorObj;
        try {
            behaviorObj = new JSONObject();
            JSONArray behaviorArr = new JSONArray();
            JSONArray itemArray = new JSONArray();
            itemArray.put(lastActive);
            if (params != null && params.length > 0) {
                for (String param : params) {
                    itemArray.put(param);
                }
            }
            behaviorArr.put(itemArray);
            behaviorObj.put(eventId, behaviorArr);
        } catch (Exception e) {
            e.printStackTrace();
            behaviorObj = null;
        }
        return behaviorObj;
    }

    private void appendLocal(final JSONArray array) {
        // Lines that fail to parse as JSON are printed and skipped; stale ones are dropped by
        // isRecent.
        final List<String> local = readLocal();
        if (local != null && local.size() > 0) {
            for (String it : local) {
                try {
                    JSONObject obj = new JSONObject(it);
                    if (isRecent(obj)) {
                        array.put(obj);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Reads the event timestamp from the serialized object; events older than seven days are dropped.
    private static boolean isRecent(final JSONObject jsonObject) {
        try {
            // Relies on the key having no colon and the timestamp coming first. For
            // {"k":[[T,"x"]]}, the text after the first colon is [[T,"x"]]}.
            final String[] splitFirst = jsonObject.toString().split(":");
            String[] split2 = null;
            if (splitFirst.length > 1) {
                split2 = splitFirst[1].split(",");
            }
            String splitThird = null;
            if (split2 != null) {
                // With parameters, cutting at the first comma leaves "[[T", and dropping the two
                // leading brackets gives T.
                if (split2.length > 1) {
                    splitThird = split2[0].substring(2);
                } else {
                    // With no parameters, the piece is [[T]]}, so two leading and three trailing
                    // characters are cut.
                    splitThird = split2[0].substring(2, split2[0].length() - 3);
                }
            }
            // An empty or unparseable timestamp keeps the event, since only this comparison
            // returns false.
            if (!TextUtils.isEmpty(splitThird) && System.currentTimeMillis() > Long.valueOf(splitThird)
                    + DateUtils.WEEK_IN_MILLIS) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Merges recent events from the local file with recent events from the given batch, builds the
     * body with StatParams.buildBody and encrypts it with StatConfig.backupKey. Returns null when
     * nothing is left to send or when any step fails, including running out of memory.
     */
    byte[] encodeBatch(List<JSONObject> batch) {
        try {
            final JSONArray array = new JSONArray();
            appendLocal(array);
            if (batch != null && batch.size() > 0) {
                for (JSONObject it : batch) {
                    if (isRecent(it)) {
                        array.put(it);
                    }
                }
            }
            // An empty array serializes as "[]", two characters, so this returns null when no
            // event survived the filters.
            if (array.toString().length() < 5) {
                return null;
            }
            final byte[] buildBody = StatParams.buildBody(array);
            try {
                return HybridCrypto.encryptHybrid(buildBody, StatConfig.backupKey);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError outOfMemoryError) {
                LogUtil.logThrowable(outOfMemoryError);
                System.gc();
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError outOfMemoryError) {
            LogUtil.logThrowable(outOfMemoryError);
            System.gc();
        }
        return null;
    }

    public static BehaviorStats getInstance() {
        if (instance == null) {
            instance = new BehaviorStats();
        }
        return instance;
    }

    static boolean saveToFile(List<JSONObject> eventList) {
        // Opens in append mode, so earlier lines stay. Each event is URL-encoded as UTF-8, then
        // Base64-encoded with flag 2, the same flag readLocal decodes with, one line per event. A
        // null or empty list writes nothing and still returns true.
        try (BufferedWriter out = new BufferedWriter(new FileWriter(new File(StatConfig.userDataFile), true))) {
            if (eventList != null && eventList.size() > 0) {
                String behaviorStr;
                for (JSONObject event : eventList) {
                    behaviorStr = Base64.encodeToString(URLEncoder.encode(
                            event.toString(), "UTF-8").getBytes(), 2);
                    out.write(behaviorStr);
                    out.newLine();
                }
            }
            out.flush();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static List<String> readLocal() {
        final List<String> list = new ArrayList<String>();
        try (BufferedReader in = new BufferedReader(new FileReader(new File(StatConfig.userDataFile)))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (!TextUtils.isEmpty(line)) {
                    final byte[] base64Line = Base64.decodeWithFlags(line, 2);
                    String decodedLine;
                    try {
                        decodedLine = URLDecoder.decode(new String(base64Line), "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                        decodedLine = "";
                    }
                    // A line that decodes to nothing is logged and skipped.
                    if (!TextUtils.isEmpty(decodedLine)) {
                        list.add(decodedLine);
                    } else {
                        LogUtil.logError("readLocal error!");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public final void uploadAllApps() {
        final long lastUpload = System.currentTimeMillis();
        List<Category> categories = CategoryRepository.getInstance(LauncherApplication.getInstance()).getCategories();
        List<String> appList = new ArrayList<>();
        HashMap<String, Integer> apps = new HashMap<>();
        AppRecordDao appRecordDao = AppRecordDao.getInstance(LauncherApplication.getInstance());
        // Each category's apps are queried in turn; the map keeps the first entry for a package
        // seen in several categories.
        for (Category category : categories) {
            List<AppRecord> infos = appRecordDao.queryApps(null, category);
            for (int i = 0; i < infos.size(); i++) {
                ApplicationInfo item = infos.get(i).getApplicationInfo();
                // Value 0 marks a system app and 1 any other app; the launcher's own package is
                // left out unless it is a system app.
                boolean isSystemApp = (item.flags & ApplicationInfo.FLAG_SYSTEM)
                        > 0;
                if ((isSystemApp || !TextUtils.equals(DeviceInfo.getPackageName(), item.packageName))
                        && !apps.containsKey(item.packageName)) {
                    apps.put(item.packageName, (isSystemApp ? 0 : 1));
                }
            }
        }
        for (String it : apps.keySet()) {
            appList.add(it + ":" + apps.get(it));
        }
        String appListStr;

        if (appList != null && appList.size() > 0) {

            List<String> packagesList = new ArrayList<>();

            // Split the joined list into chunks of at most 200 characters, cut at commas
            appListStr = TextUtils.join(String.valueOf(','), appList);
            int strLen = appListStr.length();
            while (strLen > 200) {
                String tmp;
                int p = appListStr.charAt(199);
                int q = appListStr.charAt(200);
                // If the comma is at index 199, the chunk is characters 0 to 198 and the rest
                // starts at 200. If it is at 200, the chunk is 0 to 199 and the rest starts at
                // 201. Otherwise the chunk ends just before the last comma inside the first 200
                // characters.
                if (p == ',') {
                    tmp = appListStr.substring(0, 199);
                    appListStr = appListStr.substring(200, strLen);
                } else if (q == ',') {
                    tmp = appListStr.substring(0, 200);
                    appListStr = appListStr.substring(201, strLen);
                } else {
                    String firstPart = appListStr.substring(0, 200);
                    int positionOfLastComma = firstPart.lastIndexOf(',');
                    tmp = appListStr.substring(0, positionOfLastComma);
                    appListStr = appListStr.substring(positionOfLastComma + 1, strLen);
                }
                strLen = appListStr.length();
                packagesList.add(tmp);
            }
            if (strLen > 0) {
                packagesList.add(appListStr);
            }

            int number = packagesList.size();
            // Slots left unfilled in the last group stay null.
            String[] params = new String[9];
            List<JSONObject> allpkglist = new ArrayList<>();

            long now = System.currentTimeMillis();
            // Nine chunks per event
            for (int i = 0; i < number; i++) {
                String packageName = packagesList.get(i);
                int pos = i % 9;
                // Each new group of nine turns the previous full group into an event; for example,
                // 20 chunks give events for chunks 0–8 and 9–17 here, and 18–19 after the loop.
                if (i > 0 && pos == 0) {
                    JSONObject behaviorObj = buildEventJson("990000", now, params);
                    allpkglist.add(behaviorObj);
                    params = new String[9];
                }
                params[pos] = packageName;
            }
            // The last, possibly partial, group is always added, so at least one event is built.
            allpkglist.add(buildEventJson("990000", now, params));
            byte[] encodeBatch;
            String url;
            byte[] arr = null;
            try {
                JSONArray body = new JSONArray();
                if (allpkglist.size() > 0) {
                    for (JSONObject event : allpkglist) {
                        body.put(event);
                    }
                }
                byte[] bodyStr = StatParams.buildBody(body);
                try {
                    arr = HybridCrypto.encryptHybrid(bodyStr, StatConfig.backupKey);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError error) {
                    LogUtil.logThrowable(error);
                    System.gc();
                }

            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError error) {
                LogUtil.logThrowable(error);
                System.gc();
            }
            encodeBatch = arr;
            if (encodeBatch != null) {
                // Sets uploading so that track leaves events queued until AppListUploadListener or
                // AppListUploadErrorListener clears it.
                if (encodeBatch.length >= 5) {

                    url = ApiUrls.getInstance().getStatActUrl();
                    uploading = true;
                    final AppListUploadRequest stringRequest = new AppListUploadRequest(this, 1, url,
                            new AppListUploadListener(this),
                            new AppListUploadErrorListener(this),
                            encodeBatch);
                    ApiRequestManager.getInstance().addRequest(stringRequest, "stat_behavior_allapp_upload");
                }
            }
        }
    }

    public final synchronized void track(String key, String... params) {
        // No event is recorded until the privacy-agreement preference is true.
        if (!PrefsUtils.getBoolean("bdsplash.splash_agree_privacy", false)) {
            return;
        }

        final JSONObject behaviorObj = buildEventJson(key, System.currentTimeMillis(), params);
        if (behaviorObj == null) {
            return;
        }

        try {
            // Events are queued even while a batch is in flight; the first track call after
            // uploading clears picks them up.
            pendingQueue.add(behaviorObj);
        } catch (Throwable e) {
            LogUtil.logThrowable(e);
        }

        behaviorObj.toString();
        if (uploading) {
            return;
        }
        try {
            // batch is shared with the worker threads and listeners. It is cleared here while
            // uploading is false, and by the thread or listener that is done with it.
            batch.clear();
            boolean needNetwork = false;
            int pendingSize = pendingQueue.size();
            // For example, 42 stored lines and 8 queued reach 50, so all 8 go to UploadThread; 20
            // stored and 10 queued save ten locally; 20 stored and 9 queued do nothing yet.
            int baseSize = 0;
            // Upload once enough events are collected, otherwise save batches of ten locally
            if (storedCount + pendingSize >= 50) {
                baseSize = pendingSize;
                needNetwork = true;
            } else if (pendingSize >= 10) {
                baseSize = 10;
            }
            if (baseSize > 0) {
                List<JSONObject> temp = new ArrayList<JSONObject>();
                for (int i = 0; i < baseSize; ++i) {
                    if (!pendingQueue.isEmpty()) {
                        temp.add(pendingQueue.remove());
                    }
                }
                batch.addAll(temp);
                // Set before the thread starts, so later track calls leave events queued until the
                // thread or a listener clears it.
                uploading = true;
                if (needNetwork) {
                    new UploadThread(this).start();
                } else {
                    new LocalSaveThread(this).start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Events waiting for the next batch; filled by track and drained only there.
     */
    private final ConcurrentLinkedQueue<JSONObject> pendingQueue;
}
