/*
 * Robolectric tests that build the real Launcher activity, find its TaskKiller widget inside the
 * workspace and drive it in three ways: they read /proc/meminfo for comparison, click the boost
 * button, and send SHOW_TIP messages to the widget's handler. Work runs on BackgroundExecutor and
 * results come back on the main looper, so each step is followed by settle or a looper idle before
 * anything is asserted. Native graphics mode gives the ring real pixels to read, and the screen
 * qualifier fixes its size.
 */
package com.baidu.dulauncher.innerwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.dulauncher.common.BackgroundExecutor;
import com.baidu.dulauncher.setdefault.BdResetLauncherActivity;
import com.baidu.launcher.i18n.Launcher;
import com.baidu.launcher.i18n.R;
import com.baidu.launcher.i18n.TestApps;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The memory boost widget on the desktop: its ring, the kill behind a tap with its animation, and
 * what comes after: the set-default prompt, the freed-memory tip or the "clean" message.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class TaskKillerTest {

    private Launcher launcher;

    private TaskKiller killer;

    /**
     * A depth-first search that checks the view itself before its children, so it returns the
     * first match in pre-order; null when nothing in the tree matches.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the work queued on the background thread, then runs the main looper. */
    static void settle() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The latch's task is queued behind the earlier work on the same background thread, so its
        // countdown means that work has finished.
        BackgroundExecutor.execute(done::countDown);
        // The result of await is not checked: after 10 s the method goes on regardless.
        done.await(10, TimeUnit.SECONDS);
        // Runs what the background work posted back to the main thread.
        ShadowLooper.idleMainLooper();
    }

    private String tipText() {
        // Takes the first TextView under the tip container; if there is none, casting null
        // succeeds and getText then throws NullPointerException.
        return ((TextView) find(launcher.getTipContainer(), TextView.class)).getText().toString();
    }

    private void showTip(int freedPercent) {
        // arg1 carries the freed percent and arg2 is 0. Idling the looper makes the handler run
        // now, so the tip or prompt exists when this returns.
        killer.handler.obtainMessage(KillerHandler.SHOW_TIP, freedPercent, 0).sendToTarget();
        ShadowLooper.idleMainLooper();
    }

    @Before
    public void start() throws InterruptedException {
        // setup takes the activity through create, start, post-create, resume and visible, so its
        // views exist and are attached.
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        killer = find(launcher.findViewById(R.id.workspace), TaskKiller.class);
        // Settling here lets the background work queued during start-up finish before a test reads
        // the widget's fields.
        settle();
    }

    /** The used percent of /proc/meminfo, counting the cached memory as free. */
    private static long usedPercent() throws Exception {
        String info = new String(Files.readAllBytes(Paths.get("/proc/meminfo")));
        long[] kb = new long[3];
        String[] names = {"MemTotal", "MemFree", "Cached"};
        for (int i = 0; i < 3; i++) {
            // (?m) lets ^ match at the start of each line, so each key is found only at the start
            // of its own line. If find fails, group throws IllegalStateException.
            Matcher m = Pattern.compile("(?m)^" + names[i] + ":\\s+(\\d+)").matcher(info);
            m.find();
            kb[i] = Long.parseLong(m.group(1));
        }
        // Integer arithmetic: with MemTotal 8000000, MemFree 1000000 and Cached 3000000 kB, 100 *
        // 4000000 / 8000000 = 50, so 50 percent is used, and any remainder is dropped before the
        // subtraction.
        return 100 - 100 * (kb[1] + kb[2]) / kb[0];
    }

    @Test
    public void ringShowsTheUsedPercentOfProcMeminfo() throws Exception {
        // The tolerance of 2 percentage points allows for memory moving between the two readings.
        assertEquals(usedPercent(), killer.progress, 2);
    }

    @Test
    public void boostMeasuresWhatItFreesFromAFreshReading() throws Exception {
        // The assertion below can pass only if the boost replaces this with a new reading; for
        // example a used value of 80 expects 72, and 60 expects 60.
        killer.progress = 1; // read when the widget was made, before other apps took memory
        killer.findViewById(R.id.task_killer_button).performClick();
        settle();
        long used = usedPercent();
        // The ring shows the reading after the kill, cut by a tenth above 70.
        assertEquals(used > 70 ? used * 0.9 : used, killer.progress, 2);
    }

    @Test
    public void tapKillsOnlyUserAppsOffTheWhiteListAndAnimatesThenTellsTheResult() throws Exception {
        // Of the three running processes, only the first may be killed: the second is on the white
        // list, and the third is installed with its flag set to true.
        TestApps.install("org.example.notes", "org.example.notes.Main", "Notes", false);
        TestApps.install("com.google.android.gms", "com.google.android.gms.Main", "Services", false);
        TestApps.install("com.android.systemui", "com.android.systemui.Main", "System UI", true);
        ActivityManager am = (ActivityManager) launcher.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(new RunningAppProcessInfo("org.example.notes", 2, null),
                new RunningAppProcessInfo("com.google.android.gms", 3, null),
                new RunningAppProcessInfo("com.android.systemui", 4, null)));

        killer.findViewById(R.id.task_killer_button).performClick();
        FrameLayout layer = launcher.getAnimationLayer();
        // Right after the click, before the background kill has run, the animation layer is
        // visible with the animation view as its first child.
        assertEquals(View.VISIBLE, layer.getVisibility());
        assertTrue(layer.getChildAt(0) instanceof TaskKillerAnimationView);
        settle();
        // The shadow keeps the last package passed to killBackgroundProcesses.
        assertEquals("org.example.notes", shadowOf(am).getBackgroundPackage());
        // Once the kill is done, the layer is hidden again and the ring shows.
        assertEquals(View.GONE, layer.getVisibility());
        assertEquals(View.VISIBLE, killer.circleView.getVisibility());
        // A second boost within 9 s still spares the white list: only the user app goes again.
        assertEquals(1, killer.memoryManager.killTasks(0));
    }

    /** The band of the ring's colour at three o'clock, which a half-full ring covers. */
    private String band(int percent) {
        killer.circleView.setPercent(percent);
        Bitmap ring = killer.circleView.createRingBitmap();
        // x is a fixed fraction of the width in from the right edge, and y is the middle row.
        int c = ring.getPixel(ring.getWidth() - ring.getWidth() * 44 / 192, ring.getHeight() / 2);
        // Green above red counts as green; otherwise a green channel above 0x60 is orange and
        // anything else red. For example (255, 165, 0) has green 165, not above 255 but above 96,
        // so it reads as orange.
        return Color.green(c) > Color.red(c) ? "green" : Color.green(c) > 0x60 ? "orange" : "red";
    }

    @Test
    public void ringColourGoesGreenOrangeRedAt65And85Percent() {
        // Both sides of each threshold are checked: 64 is green, 65 and 84 are orange, and 85 is
        // red.
        assertEquals(Arrays.asList("green", "orange", "orange", "red"),
                Arrays.asList(band(64), band(65), band(84), band(85)));
    }

    @Test
    public void promptComesFirstUnlessThisIsTheDefaultHomeThenTipOrCleanedMessage() {
        // With no other home app installed, no prompt comes and the tip shows at once; 0 percent
        // gives the clean message instead.
        showTip(10);
        assertTrue(tipText().endsWith("M of memory freed"));
        showTip(0);
        assertEquals("Memory is already clean", tipText());

        ComponentName other = TestApps.install("org.example.home", "org.example.home.Home", "Home", false);
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        // A second app now answers the home intent and the chooser is on, so this launcher is not
        // the default home.
        shadowOf(launcher.getPackageManager()).addIntentFilterForActivity(other, home);
        shadowOf(launcher.getPackageManager()).setShouldShowActivityChooser(true);
        showTip(10);
        // getNextStartedActivity takes the intent off the queue, so the later null check sees only
        // activities started after this one.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // The prompt also leaves BdResetLauncherActivity disabled.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, launcher.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(launcher, BdResetLauncherActivity.class)));

        ComponentName self = new ComponentName(launcher, Launcher.class);
        // Once this launcher is the preferred home over both choices, no prompt comes and the next
        // tip shows directly.
        launcher.getPackageManager().addPreferredActivity(home, IntentFilter.MATCH_CATEGORY_EMPTY,
                new ComponentName[] {other, self}, self);
        showTip(10);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(tipText().endsWith("M of memory freed"));
    }

    @Test
    public void aTipShownDuringTheMessagesFadeStays() {
        killer.helper.showMessage("message");
        // The message fades out from 2 s for 400 ms.
        killer.handler.postDelayed(() -> killer.helper.showTip(launcher, "tip"), 2200);
        // The tip arrives at 2.2 s, during the message's fade. Idling past 2.4 s lets the fade
        // finish, and the tip must still be there afterwards.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, launcher.getTipContainer().getVisibility());
        assertEquals("tip", tipText());
    }

    @Test
    public void tappingTheTipOpensTheOptimizerOrElseItsStorePage() {
        killer.helper.showTip(launcher, "tip");
        // With the target package not installed, the tap opens a store page for it by URI.
        launcher.getTipContainer().findViewById(R.id.tip).performClick();
        assertEquals("market://details?id=com.dianxinos.optimizer.duplay",
                shadowOf(launcher).getNextStartedActivity().getDataString());

        TestApps.install("com.dianxinos.optimizer.duplay", "com.dianxinos.optimizer.EnteringSplashActivity", "Optimizer", false);
        // After the install, a fresh TipView is shown, and the tap now starts the installed
        // activity.
        new TipView(launcher).showTip(launcher, "tip");
        launcher.getTipContainer().findViewById(R.id.tip).performClick();
        assertEquals("com.dianxinos.optimizer.EnteringSplashActivity",
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
