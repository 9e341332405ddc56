/*
 * Drives BdBatteryMainActivity with fake battery broadcasts and checks what it shows: text,
 * progress, colours and the time estimate. It also checks the charge and discharge histories kept
 * in default shared preferences, and the optimise flow that closes background apps. Each test gets
 * a new BatteryMonitor and activity. battery sends one broadcast and advances the main looper
 * three seconds, and the text and time helpers read the views back.
 */
package com.baidu.launcher.i18n.battery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.launcher.i18n.R;
import com.baidu.launcher.i18n.TestApps;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The battery screen: readings, estimates and the optimise button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class BatteryScreenTest {

    /**
     * Rebuilt before each test, after the monitor has been reset.
     */
    private BdBatteryMainActivity activity;

    @Before
    public void start() throws Exception {
        // The monitor is one per process: each test starts with a new one.
        Field instance = BatteryMonitor.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Nulling the static before building the activity means a new monitor is made, with no
        // readings carried over from an earlier test.
        instance.set(null, null);
        activity = Robolectric.buildActivity(BdBatteryMainActivity.class).setup().get();
    }

    /**
     * Scale is always 100, so level is a percentage, and plugged is USB only while charging. The 3
     * s of idle time runs posted updates and puts 3 s of simulated time between broadcasts, which
     * the sample test counts on.
     */
    private void battery(int status, int level) {
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("status", status)
                .putExtra("level", level).putExtra("scale", 100).putExtra("temperature", 253)
                .putExtra("voltage", 4123).putExtra("technology", "Li-ion")
                .putExtra("plugged", status == BatteryManager.BATTERY_STATUS_CHARGING ? BatteryManager.BATTERY_PLUGGED_USB : 0));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Joins the text of each visible child of the time layout, taking the first child of a nested
     * group, so hidden parts drop out: "8:00" with hours shown, "50" when only minutes show.
     */
    private String time() {
        ViewGroup layout = activity.findViewById(R.id.battery_time_layout);
        StringBuilder time = new StringBuilder();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                time.append(((TextView) (child instanceof ViewGroup ? ((ViewGroup) child).getChildAt(0) : child)).getText());
            }
        }
        return time.toString();
    }

    /**
     * The background is a plain colour, compared with colour resources below.
     */
    private int background() {
        return ((ColorDrawable) activity.findViewById(R.id.battery_background_layout).getBackground()).getColor();
    }

    @Test
    public void showsLevelChargingTemperatureVoltageAndEstimate() {
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 50);
        assertEquals("50%", text(R.id.battery_percentage_text));
        assertEquals(0.5f, ((BdBatteryProgressCircleView) activity.findViewById(R.id.battery_progress_view)).getProgress(), 0);
        assertEquals("Discharging", text(R.id.status_text));
        // A temperature of 253 tenths of a degree shows as 25.3, and 4123 mV shows as 4.1V.
        assertEquals("25.3\u2103", text(R.id.battery_temperature_info));
        assertEquals("4.1V", text(R.id.battery_voltage_info));
        assertEquals("Li-ion", text(R.id.battery_health_info));
        // Without history: 20 h at a full battery, less a fifth for a phone of middle age.
        assertEquals("8:00", time());
        // Half full and discharging gives the above colour; 10% gives below, and charging gives
        // inside.
        assertEquals(activity.getColor(R.color.battery_position_above), background());

        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 10);
        assertEquals("10%", text(R.id.battery_percentage_text));
        // 10% of 20 h is 2 h, and less a fifth that is 96 minutes.
        assertEquals("1:36", time());
        assertEquals(activity.getColor(R.color.battery_position_below), background());

        // Charging on USB without history: the missing capacity at half the rate.
        battery(BatteryManager.BATTERY_STATUS_CHARGING, 20);
        assertEquals("Charging", text(R.id.status_text));
        assertEquals("1:36", time());
        assertEquals(activity.getColor(R.color.battery_position_inside), background());
    }

    /** With three samples or more, the estimate is the mean milliseconds per percent times the level. */
    @Test
    public void estimateFollowsTheRecordedMinutesPerPercent() {
        // Three samples of 60000 ms each, stamped now so they count as fresh: 60000 ms per percent
        // times 50 is 50 minutes.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("last_discharged_duration", "60000#60000#60000")
                .putLong("last_discharged_timemillis", System.currentTimeMillis()).commit();
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 50);
        assertEquals("50", time());
        // The 3 s since the last broadcast add a fourth sample: (180000 + 3000) / 4 * 49 ms.
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 49);
        // 45750 ms per percent times 49 is about 37.4 minutes, shown as 37.
        assertEquals("37", time());
        // The new 3000 ms sample is appended to the stored history after a # separator.
        assertEquals("60000#60000#60000#3000",
                PreferenceManager.getDefaultSharedPreferences(activity).getString("last_discharged_duration", ""));
    }

    /** Histories saved more than ten hours ago are cleared, not saved again. */
    @Test
    public void historiesOlderThanTenHoursAreCleared() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Eleven hours ago is past the ten-hour limit.
        long stale = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(11);
        prefs.edit().putString("last_discharged_duration", "60000#60000#60000").putLong("last_discharged_timemillis", stale)
                .putString("last_charged_duration", "60000#60000#60000").putLong("last_charged_timemillis", stale).commit();
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 50);
        assertEquals("", prefs.getString("last_discharged_duration", ""));
        // A charging broadcast is what clears the charging history.
        battery(BatteryManager.BATTERY_STATUS_CHARGING, 51);
        assertEquals("", prefs.getString("last_charged_duration", ""));
    }

    @Test
    public void optimizeClosesBackgroundAppsThenShowsTheExtraMinutes() {
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 50);
        TestApps.install("org.example.notes", "org.example.notes.Main", "Notes", false);
        TestApps.install("com.android.phone", "com.android.phone.Main", "Phone", true);
        ActivityManager am = activity.getSystemService(ActivityManager.class);
        // Three running processes: the launcher itself, a user app and a system app. Only the user
        // app is expected to be closed.
        shadowOf(am).setProcesses(List.of(process("com.baidu.launcher.i18n"), process("org.example.notes"),
                process("com.android.phone")));

        activity.findViewById(R.id.progress_button).performClick();
        // Four seconds of idle time let the delayed optimise work finish before the results are
        // read.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // The shadow records the last package passed to killBackgroundProcesses.
        assertEquals("org.example.notes", shadowOf(am).getBackgroundPackage());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.battery_optimize_view).getVisibility());
        // 8 h left and one app closed: 8 minutes more.
        assertEquals("Battery time extended by 8m", text(R.id.optimize_hint_text).trim());
        assertEquals("1 apps closed", text(R.id.optimize_count_text));
        // The eight extra minutes are added to the 8:00 shown before.
        assertEquals("8:08", time());
        // For two minutes after an optimise, new readings leave the estimate alone.
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 49);
        assertEquals("8:08", time());

        // The app closed once is not closed again.
        activity.findViewById(R.id.progress_button).performClick();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals("No apps to close", text(R.id.optimize_hint_text));
        assertEquals(View.GONE, activity.findViewById(R.id.optimize_count_text).getVisibility());
    }

    @Test
    public void extraMinutesAreTheHoursLeftPerAppBetween4And80() {
        // Before any battery reading, three apps give 0 minutes.
        assertEquals(0, BdBatteryMainActivity.estimateExtraMinutes(activity, 3));
        // 12600 is three and a half hours in seconds. The expectations fit whole hours times apps,
        // held between 4 and 80: 3 × 3 is 9, 3 × 1 is 3, raised to 4, and 3 × 30 is 90, cut to 80.
        activity.hours = 3 * 3600 + 1800;
        assertEquals(9, BdBatteryMainActivity.estimateExtraMinutes(activity, 3));
        assertEquals(4, BdBatteryMainActivity.estimateExtraMinutes(activity, 1));
        assertEquals(80, BdBatteryMainActivity.estimateExtraMinutes(activity, 30));
    }

    @Test
    public void batterySaverButtonOpensItsStorePage() {
        activity.findViewById(R.id.optimize_button).performClick();
        // The click starts an activity whose data is a market details URI for a fixed package id.
        assertEquals("market://details?id=com.dianxinos.dxbs",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * Each fake process has pid 1 and lists its own name as its only package.
     */
    private static ActivityManager.RunningAppProcessInfo process(String name) {
        return new ActivityManager.RunningAppProcessInfo(name, 1, new String[] {name});
    }
}
