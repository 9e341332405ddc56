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
            await(() -> !BehaviorStats.getInstance().uploading);
        }
    }

    @Test
    public void eventsNeedConsentAndAreSavedByTenAndSentByFifty() throws Exception {
        track(60);
        assertEquals(0, lines(StatConfig.userDataFile));

        PrefsUtils.putBoolean("bdsplash.splash_agree_privacy", true);
        track(10);
        assertEquals(10, lines(StatConfig.userDataFile));
        track(39);
        assertEquals(40, lines(StatConfig.userDataFile));
        assertEquals(0, received("/stat/act.do").size());

        track(1);
        assertEquals(1, received("/stat/act.do").size());
        assertEquals("5", received("/stat/act.do").get(0).tag);
        assertEquals(0, lines(StatConfig.userDataFile));
    }
}
