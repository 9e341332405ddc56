/*
 * Checks the rows the launcher writes to its favorites provider on first start by installing a
 * known set of apps, starting Launcher, and comparing every row as a compact text line. favorites
 * reads all rows ordered by _id, and describe flattens them, replacing a folder's id with its
 * title so the expected list can name folders. A second test checks that a themed logo, won by one
 * of two competing apps, stays with that app after the singletons and icon flags are reset as if
 * the process had restarted.
 */
package com.baidu.launcher.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.baidu.launcher.i18n.data.Category;
import com.baidu.launcher.i18n.hotseat.HotseatManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The first-run desktop that WorkspaceLoader builds, on a 4x5 grid, from the assets and the
 * installed apps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class WorkspaceLoaderTest {

    /**
     * Reads every favorites row through the content resolver, sorted by _id so the list order is
     * fixed between runs and between the two launches compared below.
     */
    static List<ContentValues> favorites() {
        List<ContentValues> rows = new ArrayList<>();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                FavoritesContract.CONTENT_URI, null, null, null, "_id")) {
            while (c.moveToNext()) {
                ContentValues row = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(c, row);
                rows.add(row);
            }
        }
        return rows;
    }

    /** "title|itemType|container-or-folder|screen|x|y|spanX" of each row, in id order. */
    static List<String> describe(List<ContentValues> rows) {
        List<String> lines = new ArrayList<>();
        for (ContentValues row : rows) {
            // Starts as the raw container id, such as -100 for desktop rows, and is replaced by a
            // title when some row in the list has that id; a null container prints as null.
            String container = String.valueOf(row.getAsLong("container"));
            for (ContentValues folder : rows) {
                if (folder.getAsLong("_id").equals(row.getAsLong("container"))) {
                    container = folder.getAsString("title");
                }
            }
            // Rows without a title, such as the hotseat entries, fall back to their package name.
            String name = row.getAsString("title") != null ? row.getAsString("title") : row.getAsString("packageName");
            lines.add(name + "|" + row.getAsInteger("itemType") + "|" + container + "|"
                    + row.getAsInteger("screen") + "|" + row.getAsInteger("cellX") + "|"
                    + row.getAsInteger("cellY") + "|" + row.getAsInteger("spanX"));
        }
        return lines;
    }

    @Test
    public void firstStartFillsDesktopAndHotseatWithThemedLogosAndSecondStartKeepsThem() {
        TestApps.installHotseatApps();
        TestApps.install("com.android.settings", "com.android.settings.Settings", "Settings", true);
        TestApps.install("com.android.calculator2", "com.android.calculator2.Calculator", "Calculator", true);
        TestApps.install("com.whatsapp", "com.whatsapp.Main", "WhatsApp", false);
        TestApps.install("com.king.candycrushsaga", "com.king.candycrushsaga.Main", "Candy Crush", false);
        TestApps.install("org.example.notes", "org.example.notes.Main", "Notes", false);

        // Setting up the activity runs the first-start load that writes the rows checked below.
        Robolectric.buildActivity(Launcher.class).setup();

        // Folder members show their folder's title as container and -1 for screen and cells; the
        // -101 rows have no spanX and use their position, 0 to 3, as both screen and cellX.
        List<String> expected = List.of(
                "null|105|-100|1|0|0|4",          // the clock row
                "null|104|-100|2|0|0|4",          // the quick switches row
                "null|103|-100|2|0|3|1",          // the memory boost, the first cascade cell
                "Chrome|0|-100|2|1|3|1",          // the top apps, in top-list order
                "WhatsApp|0|-100|2|2|3|1",
                "Settings|0|-100|2|3|3|1",
                "Toolbox|2|-100|2|0|4|1",
                "Calculator|0|Toolbox|-1|-1|-1|1",
                "Games|2|-100|2|1|4|1",
                "Candy Crush|0|Games|-1|-1|-1|1",
                "System|2|-100|2|2|4|1",          // the other system apps, by label
                "Camera|0|System|-1|-1|-1|1",
                "Messaging|0|System|-1|-1|-1|1",
                "Phone|0|System|-1|-1|-1|1",
                "Other|2|-100|2|3|4|1",
                "Notes|0|Other|-1|-1|-1|1",
                "null|107|-100|3|0|0|1",          // wallpaper, feedback and one more cell
                "null|106|-100|3|1|0|1",
                "null|102|-100|3|2|0|1",
                "com.android.dialer|0|-101|0|0|0|null",
                "com.android.mms|0|-101|1|1|0|null",
                "com.android.camera2|0|-101|2|2|0|null",
                "com.android.chrome|0|-101|3|3|0|null");
        assertEquals(expected, describe(favorites()));
        // Four screens, although the desktop rows only use screens 1 to 3.
        assertEquals(4, AppManager.getInstance().getProvider().getScreenCount());

        // A second launch over the same database must leave the rows unchanged, so the first-start
        // fill must not add duplicates.
        Robolectric.buildActivity(Launcher.class).setup();
        assertEquals(expected, describe(favorites()));

        Intent settings = new Intent().setClassName("com.android.settings", "com.android.settings.Settings");
        // getCreatedFromResId shows which drawable resource the cached icon was made from, proving
        // that Settings got the themed logo and not its own icon.
        assertEquals(R.drawable.ic_logo_setting, shadowOf(AppManager.getInstance().getIconCache()
                .getIcon(settings, Category.getDefault())).getCreatedFromResId());
    }

    /**
     * True when the icon cache, asked with the default category, gives this app an icon made from
     * the calculator logo resource.
     */
    private static boolean hasCalculatorLogo(ComponentName app) {
        return shadowOf(AppManager.getInstance().getIconCache().getIcon(new Intent().setComponent(app),
                Category.getDefault())).getCreatedFromResId() == R.drawable.ic_logo_calculator;
    }

    @Test
    public void aThemedLogoStaysWithItsAppAfterARestart() {
        ComponentName calculator = TestApps.install("com.android.calculator2", "com.android.calculator2.Calculator", "Calculator", true);
        ComponentName calcPlus = TestApps.install("org.example.calculator", "org.example.calculator.Main", "Calc Plus", false);
        Robolectric.buildActivity(Launcher.class).setup();
        // Either app may win the logo on first start, so the test finds the holder instead of
        // assuming one.
        ComponentName holder = hasCalculatorLogo(calcPlus) ? calcPlus : calculator;
        ComponentName other = holder == calcPlus ? calculator : calcPlus;
        // The logo goes to one app only.
        assertFalse(hasCalculatorLogo(other));

        // A new process: the singletons and the logo flags are made again, and the other app's
        // icon is made first.
        ReflectionHelpers.setStaticField(AppManager.class, "instance", null);
        ReflectionHelpers.setStaticField(HotseatManager.class, "instance", null);
        // Clearing the flags as well as the singletons leaves only stored state to decide which
        // app keeps the logo.
        LauncherUtilities.resetIconFlags();
        // The other app's icon is asked for first, so it would get the logo if the logo went to
        // whichever icon is made first.
        assertFalse(hasCalculatorLogo(other));
        assertTrue(hasCalculatorLogo(holder));
    }
}
