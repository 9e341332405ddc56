/*
 * Before each test, installs three system apps and starts the launcher, keeping the activity
 * controller so a test can pause and resume it. Views are located by label through find, which the
 * all-apps, quick switch and search panel tests also use. The tests tap an app, open and rename
 * the Toolbox folder, follow the feedback entry, and swap the wallpaper between white and black to
 * check the icon text colour.
 */
package com.baidu.launcher.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.util.ResourceUtils;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Taps on the desktop. The views are found by their labels, on whichever page they stand.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeScreenTest {

    private ActivityController<Launcher> controller;

    private Launcher launcher;

    /**
     * Depth-first, pre-order search: a view is tested before its children, and children in index
     * order, so the first match in tree order wins. Null means no text view carries exactly that
     * text. The label is compared with equals on it, so it must not be null.
     */
    public static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Before
    public void start() {
        TestApps.install("com.android.chrome", "com.google.android.apps.chrome.Main", "Chrome", true);
        // Calculator and Calendar are the two apps the Toolbox folder is expected to list.
        TestApps.install("com.android.calculator2", "com.android.calculator2.Calculator", "Calculator", true);
        TestApps.install("com.android.calendar", "com.android.calendar.AllInOneActivity", "Calendar", true);
        // The controller is kept so the wallpaper test can pause and resume the activity.
        controller = Robolectric.buildActivity(Launcher.class).setup();
        launcher = controller.get();
    }

    @Test
    public void tappingAnAppStartsItsComponent() {
        find(launcher.findViewById(R.id.workspace), "Chrome").performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.android.chrome/com.google.android.apps.chrome.Main", started.getComponent().flattenToString());
    }

    @Test
    public void folderListsItsAppsAndBackAfterARenameKeepsTheName() {
        TextView icon = find(launcher.findViewById(R.id.workspace), "Toolbox");
        icon.performClick();
        // The folder is taken as the parent of its content view.
        Folder folder = (Folder) launcher.findViewById(R.id.folder_content).getParent();
        // The name field is a text view too, so the folder's title comes first in the list.
        assertEquals(List.of("Toolbox", "Calculator", "Calendar"), LauncherTest.texts(folder));

        FolderEditText name = (FolderEditText) folder.findViewById(R.id.folder_name);
        name.setText("Tools");
        // The rename is committed through the edit text's pre-IME back key, before the activity
        // sees any back press.
        name.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Tools", icon.getText().toString());
        // The saved favorites must also hold a row starting with the new title followed by the two
        // fields the prefix pins.
        assertTrue(WorkspaceLoaderTest.describe(WorkspaceLoaderTest.favorites()).stream()
                .anyMatch(row -> row.startsWith("Tools|2|-100|")));

        launcher.onBackPressed();
        // The second back closes the folder, taking its content view out of the hierarchy.
        assertEquals(null, launcher.findViewById(R.id.folder_content));
    }

    @Test
    public void tappingFeedbackOpensTheFeedbackPage() {
        find(launcher.findViewById(R.id.workspace), "Feedback").performClick();
        // The feedback intent is read from the application's shadow, not the launcher's.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("feedback.example", started.getData().getHost());
    }

    @Test
    public void lightWallpaperGivesDarkTextAndDarkWallpaperLightText() throws Exception {
        TextView wallpaperIcon = find(launcher.findViewById(R.id.workspace), "Wallpapers");
        TextView chrome = find(launcher.findViewById(R.id.workspace), "Chrome");
        Bitmap wallpaper = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // A solid white 40 by 40 wallpaper; the pause and resume that follow make the launcher
        // pick it up.
        wallpaper.eraseColor(0xFFFFFFFF);
        WallpaperManager.getInstance(launcher).setBitmap(wallpaper);
        controller.pause().resume();
        // With a light wallpaper, both the shortcut and the app icon take the inverse text colour.
        int dark = ResourceUtils.getColorById(R.color.widget_inverse_text_color);
        assertEquals(dark, wallpaperIcon.getCurrentTextColor());
        assertEquals(dark, chrome.getCurrentTextColor());

        // A black wallpaper switches the app text back to the normal text colour.
        wallpaper.eraseColor(0xFF000000);
        WallpaperManager.getInstance(launcher).setBitmap(wallpaper);
        controller.pause().resume();
        assertEquals(ResourceUtils.getColorById(R.color.widget_text_color), chrome.getCurrentTextColor());
    }
}
