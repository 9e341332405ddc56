/*
 * Checks that starting the application queues LauncherAppService, and that once the service is
 * created its heartbeat raises the stat_heartbeat_count preference on a four-hour period.
 * Simulated time moves only when the test idles the main looper, so the exact four-hour boundary
 * can be tested.
 */
package com.baidu.launcher.i18n.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.baidu.util.PrefsUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The application starts LauncherAppService, whose heartbeat runs at once and then every four
 * hours, counting its runs.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartbeatTaskTest {

    @Test
    public void startedServiceRunsHeartbeatEveryFourHours() {
        // The application asks for the service during test start-up, so it is already queued here.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LauncherAppService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(LauncherAppService.class, started).create();
        shadowOf(Looper.getMainLooper()).idle();
        // After the immediate run the counter still reads 0.
        assertEquals(0, PrefsUtils.getInt("stat_heartbeat_count"));

        // One second short of four hours, the next run has not happened yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(4).minusSeconds(1));
        assertEquals(0, PrefsUtils.getInt("stat_heartbeat_count"));
        // The last second reaches four hours, and the count becomes 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, PrefsUtils.getInt("stat_heartbeat_count"));
    }
}
