/*
 * Holds helpers that other test classes share, plus one start test: texts reads labels in tree
 * order, and swipe drags a view horizontally. The test installs the hotseat apps and Calculator
 * and starts the launcher. It checks that the launcher opens on the clock page with the hotseat
 * filled, then swipes once to reach screen 2 and reads its labels.
 */
package com.baidu.launcher.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.dulauncher.innerwidget.DeskClockWidget;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LauncherTest {

    /** The texts of the text views under the view, in order. */
    public static List<String> texts(View view) {
        // Depth-first, in child order; text views are leaves, and visibility is not checked. Empty
        // texts are kept, which is why screen 2's list holds an empty string.
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * One down, four moves at quarter steps and one up, 10 ms apart and all at y 300; from 300 to
     * 60 the moves land at 240, 180, 120 and 60. The main looper is then idled for a second of
     * clock time so the scroll has settled.
     */
    public static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 4, 300, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 300, 0));
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void startShowsTheClockPageAndTheHotseatAndASwipeShowsScreenTwo() {
        TestApps.installHotseatApps();
        TestApps.install("com.android.calculator2", "com.android.calculator2.Calculator", "Calculator", true);
        // The time is formatted both before and after the launch, so a minute turning over between
        // the two cannot fail the check.
        String before = DateFormat.getTimeFormat(org.robolectric.RuntimeEnvironment.getApplication()).format(new Date());

        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();

        assertNotNull(launcher.getTipContainer().getWindowToken());
        assertNotNull(launcher.getAnimationLayer().getWindowToken());
        PagedView workspace = (PagedView) launcher.findViewById(R.id.workspace);
        // A scroll of one page width means page 1, counting from zero, is the start page.
        assertEquals(workspace.getWidth(), workspace.getScrollX());
        View clock = ((ViewGroup) workspace.getChildAt(1)).getChildAt(0);
        assertTrue(clock instanceof DeskClockWidget);
        String after = DateFormat.getTimeFormat(launcher).format(new Date());
        String shown = texts(clock).get(0);
        assertTrue(shown, shown.equals(before) || shown.equals(after));
        assertEquals(List.of("Phone", "Messaging", "Apps", "Camera", "Chrome"), texts(launcher.findViewById(R.id.hotseat)));

        swipe(workspace, 300, 60);
        // After the leftward swipe from 300 to 60, the workspace rests on page 2, two widths in.
        assertEquals(2 * workspace.getWidth(), workspace.getScrollX());
        assertEquals(List.of("Wi-Fi", "Data", "Location", "Battery", "Settings", "", "Chrome", "Toolbox",
                "System", "Wallpapers", "Feedback"), texts(workspace.getChildAt(2)));
    }
}
