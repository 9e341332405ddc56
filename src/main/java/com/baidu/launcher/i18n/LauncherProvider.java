/*
 * Stores the launcher's desktop in an SQLite database that a private helper opens lazily. The
 * ContentProvider methods work on the favorites table whatever URI they get, and new ids come from
 * an in-memory counter seeded from MAX(_id). The helper flags a newly created database so that
 * loadDefaultFavoritesIfNecessary, which Launcher calls before reading the table, fills it once
 * with the first-run desktop and four hotseat rows. The screen count lives in preferences rather
 * than in the database.
 */
package com.baidu.launcher.i18n;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.baidu.launcher.i18n.hotseat.HotseatManager;
import com.baidu.util.PrefsUtils;

import java.util.ArrayList;

/**
 * The launcher's database: the favorites table, which holds the desktop. A new table is filled
 * with the first-run desktop when the launcher first loads it.
 */
public class LauncherProvider extends ContentProvider {

    private static final String SCREEN_COUNT = "launcher_screen_count";

    /** The downloaded wallpapers: their ids and their records as JSON. */
    static final String TABLE_WALLPAPERS = "wallpapers";

    private DatabaseHelper helper;

    /**
     * -1 means the counter has not yet been read from the table; generateNewId seeds it on its
     * first call.
     */
    private long maxId = -1;

    /**
     * Opens the launcher's database, creating it when it is missing.
     */
    public static SQLiteDatabase init() {
        // Goes through the provider held by AppManager, so callers share its helper and its
        // created flag.
        return AppManager.getInstance().getProvider().getDatabase();
    }

    /**
     * The helper is built on first use, since onCreate does no work. The method is synchronized so
     * two threads cannot build two helpers.
     */
    private synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            helper = new DatabaseHelper(getContext());
        }
        return helper.getWritableDatabase();
    }

    @Override
    public boolean onCreate() {
        // Returns without opening the database; it opens on first use through getDatabase.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // The uri is not read: every query goes to the favorites table.
        return getDatabase().query(FavoritesContract.TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + FavoritesContract.TABLE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = insertItem(values);
        // SQLiteDatabase.insert returns -1 on failure, which gives null here; otherwise the id is
        // appended, so id 12 turns the favorites uri into that uri plus /12.
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return getDatabase().delete(FavoritesContract.TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return getDatabase().update(FavoritesContract.TABLE, values, selection, selectionArgs);
    }

    public synchronized long generateNewId() {
        if (maxId < 0) {
            // Read once; later ids only count up in memory. For example, with MAX(_id) of 7 the
            // next ids are 8, 9 and so on.
            Cursor c = getDatabase().rawQuery("SELECT MAX(_id) FROM " + FavoritesContract.TABLE, null);
            try {
                maxId = c.moveToFirst() ? c.getLong(0) : 0;
            } finally {
                c.close();
            }
        }
        return ++maxId;
    }

    /**
     * Inserts a row, giving it a new id when it has none, and returns its id.
     */
    public long insertItem(ContentValues values) {
        // A row that already carries an _id keeps it, and the counter does not advance for it.
        if (!values.containsKey("_id")) {
            values.put("_id", generateNewId());
        }
        return getDatabase().insert(FavoritesContract.TABLE, null, values);
    }

    public void bulkInsertItems(ContentValues[] values) {
        SQLiteDatabase db = getDatabase();
        // If any insert throws, setTransactionSuccessful is skipped and endTransaction rolls back
        // the whole batch.
        db.beginTransaction();
        try {
            for (ContentValues row : values) {
                insertItem(row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Reserves cells of the desktop for an inner widget of the given placeholder type.
     */
    public void addPlaceholder(long screen, int cellX, int cellY, int spanX, int spanY, int type) {
        ContentValues values = new ContentValues();
        // Stores the type as the placeholder base plus the widget type, which Launcher.bindItems
        // takes apart again.
        values.put("itemType", FavoritesContract.ITEM_TYPE_PLACEHOLDER + type);
        values.put("container", FavoritesContract.CONTAINER_DESKTOP);
        values.put("screen", screen);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", spanX);
        values.put("spanY", spanY);
        insertItem(values);
    }

    public void updateScreenCount(int count) {
        PrefsUtils.putInt(SCREEN_COUNT, count);
    }

    public int getScreenCount() {
        return PrefsUtils.getInt(SCREEN_COUNT);
    }

    /**
     * On a new table, adds the first-run desktop, then the hotseat's default apps.
     */
    public synchronized void loadDefaultFavoritesIfNecessary() {
        // Opening the database runs the helper's onCreate when the file is new, and that sets
        // created.
        getDatabase();
        if (!helper.created) {
            return;
        }
        // Cleared before loading, so every later call returns at once.
        helper.created = false;
        WorkspaceLoader.loadItems(new ArrayList<ItemInfo>());
        Context context = getContext();
        // Four hotseat slots, 0 to 3; each slot's index goes into both screen and cellX.
        for (int i = 0; i < 4; i++) {
            ContentValues values = new ContentValues();
            values.put("itemType", FavoritesContract.ITEM_TYPE_APPLICATION);
            values.put("container", FavoritesContract.CONTAINER_HOTSEAT);
            values.put("screen", i);
            ItemInfo.putCellCoordinates(values, i, 0);
            // Fills in packageName and className for the slot. A slot with no package still gets a
            // row without an intent, which Launcher skips because loadApp returns null for it.
            HotseatManager.getInstance(context).resolveHotseatValues(context, values);
            String packageName = values.getAsString("packageName");
            if (packageName != null && !packageName.isEmpty()) {
                Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setClassName(packageName, values.getAsString("className"))
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // This intent URI is what Launcher.loadApp later parses to find the app.
                values.put("intent", intent.toUri(0));
            }
            insertItem(values);
        }
        HotseatManager hotseat = HotseatManager.getInstance(context);
        hotseat.saveCustomIconApps(context, hotseat.getCustomIconApps());
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * True only after onCreate has built the tables; read and cleared by
         * loadDefaultFavoritesIfNecessary.
         */
        boolean created;

        DatabaseHelper(Context context) {
            // Version 1 with an empty onUpgrade, so no schema change is ever applied to an
            // existing file.
            super(context, "launcher.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY, title TEXT, intent TEXT,"
                    + " container INTEGER, screen INTEGER, cellX INTEGER, cellY INTEGER,"
                    + " spanX INTEGER, spanY INTEGER, itemType INTEGER, packageName TEXT,"
                    + " className TEXT)");
            // wallpaperId is UNIQUE, so a second row with the same id fails to insert.
            db.execSQL("CREATE TABLE " + TABLE_WALLPAPERS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " wallpaperId TEXT UNIQUE, info TEXT)");
            created = true;
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
