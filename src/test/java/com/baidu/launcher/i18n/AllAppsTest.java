/*
 * Before every test, installs eighteen ordinary apps and one system app, starts the launcher and
 * opens the all-apps list from the hotseat's Apps button, keeping the launcher, the list container
 * and its inner ListView in fields. The tests then read the adapter's section rows, drive the
 * letter side bar with raw touch events, and long-press entries to check the popup's detail and
 * uninstall buttons. Started activities are read back from the launcher's shadow instead of being
 * launched.
 */
package com.baidu.launcher.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.launcher.i18n.allapps.AllAppsAdapter;
import com.baidu.launcher.i18n.allapps.BdAllAppsListView;
import com.baidu.launcher.i18n.allapps.SectionRow;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The all-apps list, opened from the hotseat's button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AllAppsTest {

    private Launcher launcher;

    private BdAllAppsListView allApps;

    private ListView list;

    @Before
    public void open() {
        // The labels cover a label starting with a digit, which lands under "#", and a CJK label,
        // which the list is expected to file under W. Counting Calculator, they also give six C
        // apps, enough to spill past one row of four.
        String[] labels = {"360 Security", "Alpha", "Bravo", "Charlie", "Chess", "Chat", "Clock", "Cloud",
                "Delta", "Echo", "Foxtrot", "Golf", "Hotel", "India", "Juliet", "Kilo", "Lima", "微信"};
        for (int i = 0; i < labels.length; i++) {
            // Each label gets its own package, org.example.app plus its index, so Alpha is app1
            // and Bravo app2 in the assertions below.
            TestApps.install("org.example.app" + i, "org.example.app" + i + ".Main", labels[i], false);
        }
        // The only system app here; the long-press test relies on it to see the uninstall button
        // hidden.
        TestApps.install("com.android.calculator2", "com.android.calculator2.Calculator", "Calculator", true);
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        HomeScreenTest.find(launcher.findViewById(R.id.hotseat), "Apps").performClick();
        // Runs what the click posted to the main looper, so the list is shown and filled before
        // its views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        allApps = (BdAllAppsListView) launcher.findViewById(R.id.all_apps);
        list = (ListView) allApps.findViewById(R.id.app_list_view);
    }

    @Test
    public void listGroupsAppsUnderLettersFourToARowAndTapLaunchesAndBackCloses() {
        AllAppsAdapter adapter = (AllAppsAdapter) list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            SectionRow row = (SectionRow) adapter.getItem(i);
            // Header rows print their section letter first; continuation rows, like the second C
            // row, print only their apps.
            rows.add((row.showHeader ? adapter.getSectionForPosition(i) + " " : "") + row.apps);
        }
        assertEquals(List.of("# [360 Security]", "A [Alpha]", "B [Bravo]", "C [Calculator, Charlie, Chess, Chat]",
                "[Clock, Cloud]", "D [Delta]", "E [Echo]", "F [Foxtrot]", "G [Golf]", "H [Hotel]", "I [India]",
                "J [Juliet]", "K [Kilo]", "L [Lima]", "W [微信]"), rows);

        HomeScreenTest.find(list, "Alpha").performClick();
        assertEquals("org.example.app1/org.example.app1.Main",
                shadowOf(launcher).getNextStartedActivity().getComponent().flattenToString());

        launcher.onBackPressed();
        assertEquals(View.GONE, allApps.getVisibility());
    }

    @Test
    public void touchingALetterJumpsToItsSectionAndShowsTheLetter() {
        View sideBar = allApps.findViewById(R.id.bd_letter_side_bar);
        TextView hint = (TextView) allApps.findViewById(R.id.txt_curr_letter);
        // 4.5 of 15 bands is the middle of the band with index 4, clear of both of its edges.
        float y = sideBar.getHeight() * 4.5f / 15; // "D", the fifth of 15 letters
        long t = SystemClock.uptimeMillis();
        sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // D's header sits at adapter position 5, not 4, because C takes two rows: # is 0, A 1, B
        // 2, C 3 and 4, D 5.
        assertEquals(5, list.getFirstVisiblePosition());
        assertEquals("D", hint.getText().toString());
        assertEquals(View.VISIBLE, hint.getVisibility());

        // When the finger lifts, the letter hint is hidden with INVISIBLE, not GONE.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10, y, 0));
        assertEquals(View.INVISIBLE, hint.getVisibility());

        // Touching the same letter again, once the list has moved away, jumps back to it.
        list.setSelection(0);
        sideBar.dispatchTouchEvent(MotionEvent.obtain(t + 20, t + 20, MotionEvent.ACTION_DOWN, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, list.getFirstVisiblePosition());
        assertEquals(View.VISIBLE, hint.getVisibility());
    }

    @Test
    public void longPressOffersDetailAndUninstallButNoUninstallForSystemApps() {
        HomeScreenTest.find(list, "Calculator").performLongClick();
        // The popup is read from the application's shadow, which records the latest popup window
        // shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.uninstall_button).getVisibility());
        popup.getContentView().findViewById(R.id.detail_button).performClick();
        Intent detail = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, detail.getAction());
        assertEquals("package:com.android.calculator2", detail.getDataString());
        // Tapping detail also dismisses the popup.
        assertTrue(!popup.isShowing());

        HomeScreenTest.find(list, "Bravo").performLongClick();
        // Reads from the same popup object as before, so the test expects one popup to be reused
        // for both long presses.
        View uninstall = popup.getContentView().findViewById(R.id.uninstall_button);
        assertEquals(View.VISIBLE, uninstall.getVisibility());
        uninstall.performClick();
        Intent delete = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        // The delete data carries the package with the activity class appended after #.
        assertEquals("package:org.example.app2#org.example.app2.Main", delete.getDataString());
    }
}
