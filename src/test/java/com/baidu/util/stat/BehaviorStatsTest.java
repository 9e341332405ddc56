/*
 * Checks consent, batching and upload of behaviour events, using the local file's line count and
 * the requests the server received. track sends events one at a time and waits out any upload an
 * event starts, so counts are exact at every step. flush runs an UploadThread by hand, joins it
 * and waits for the upload flag to clear. The second test points the app at a dead address to see
 * failed uploads keep each event once.
 */
package com.baidu.util.stat;

import static org.junit.Assert.assertEquals;

import com.baidu.util.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Behaviour events: dropped without consent; with it, saved to the local file ten at a time and
 * sent with the stored ones once fifty are there.
 */
@RunWith(RobolectricTestRunner.class)
public class BehaviorStatsTest extends StatTestSupport {

    private static void track(int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            StatTracker.track("030001");
            // Waiting after each event keeps an upload started by a fiftieth event from
            // overlapping the events that follow.
            await(() -> !BehaviorStats.getInstance().uploading);
        }
    }

    /** Sends the stored events and the batch, as StatTracker.uploadInstalledApps does, and waits for the reply. */
    private static void flush() throws InterruptedException {
        UploadThread upload = new UploadThread(BehaviorStats.getInstance());
        upload.start();
        upload.join();
        await(() -> !BehaviorStats.getInstance().uploading);
    }

    @Test
    public void eventsNeedConsentAndAreSavedByTenAndSentByFifty() throws Exception {
        track(60);
        // Sixty events without consent leave the file empty.
        assertEquals(0, lines(StatConfig.userDataFile));

        PrefsUtils.putBoolean("bdsplash.splash_agree_privacy", true);
        track(10);
        assertEquals(10, lines(StatConfig.userDataFile));
        track(39);
        // After 49 events the file holds 40 lines, with the last nine still waiting for a tenth.
        assertEquals(40, lines(StatConfig.userDataFile));
        assertEquals(0, received("/stat/act.do").size());

        track(1);
        // The fiftieth event sends one request and empties the file.
        assertEquals(1, received("/stat/act.do").size());
        assertEquals("5", received("/stat/act.do").get(0).tag);
        assertEquals(0, lines(StatConfig.userDataFile));
        flush();
        // A flush with nothing stored sends nothing more.
        assertEquals(1, received("/stat/act.do").size());
    }

    @Test
    public void aFlushAfterASaveOrAFailedUploadKeepsEachEventOnce() throws Exception {
        PrefsUtils.putBoolean("bdsplash.splash_agree_privacy", true);
        System.setProperty("launcher.api.base", "http://127.0.0.1:9/launcher"); // nothing listens there
        track(10);
        flush();
        // The failed flush leaves exactly the ten saved lines, not twenty.
        assertEquals(10, lines(StatConfig.userDataFile));
        track(40);
        flush();
        // After forty more events and further failed uploads there are fifty lines, each event
        // stored once.
        assertEquals(50, lines(StatConfig.userDataFile));
        // This points the app back at the rule's server.
        System.setProperty("launcher.api.base", server.getBaseUrl());
    }
}
