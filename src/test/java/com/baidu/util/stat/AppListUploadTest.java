/*
 * Checks that the installed-app list is sent only after consent and then again only once a week
 * has passed, using the stored time of the last upload to control when the next one is due.
 */
package com.baidu.util.stat;

import static org.junit.Assert.assertEquals;

import android.text.format.DateUtils;

import com.baidu.launcher.i18n.TestApps;
import com.baidu.util.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The installed-app list: sent with consent, then again only once a week has passed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppListUploadTest extends StatTestSupport {

    private static long lastUpload() {
        // This is the time of the last list upload, 0 before any upload.
        return PrefsUtils.getLong("last_upload_all_app_date", 0);
    }

    @Test
    public void appListIsSentOnceAWeekWithConsent() throws Exception {
        TestApps.install("com.android.settings", "com.android.settings.Settings", "Settings", true);
        TestApps.install("com.whatsapp", "com.whatsapp.Main", "WhatsApp", false);
        StatTracker tracker = StatTracker.getInstance();
        // Without consent this call sends nothing, so the one request read below comes from the
        // call made after agreeing.
        tracker.uploadAppListIfDue();
        PrefsUtils.putBoolean("bdsplash.splash_agree_privacy", true);
        tracker.uploadAppListIfDue();
        await(() -> lastUpload() > 0);
        assertEquals("5", received("/stat/act.do").get(0).tag);

        // Six days since the last upload is not yet due, so the next call sends nothing. Moving
        // the stamp back a further day makes the call after it send, and the total of two proves
        // the six-day call stayed silent.
        long sixDaysAgo = System.currentTimeMillis() - 6 * DateUtils.DAY_IN_MILLIS;
        PrefsUtils.putLong("last_upload_all_app_date", sixDaysAgo);
        tracker.uploadAppListIfDue();
        PrefsUtils.putLong("last_upload_all_app_date", sixDaysAgo - DateUtils.DAY_IN_MILLIS);
        tracker.uploadAppListIfDue();
        await(() -> lastUpload() > sixDaysAgo);
        assertEquals(2, received("/stat/act.do").size());

        // The upload is over, so tracked events are batched again.
        for (int i = 0; i < 10; i++) {
            StatTracker.track("030001");
        }
        // With consent, ten events end up as ten lines in the user data file.
        await(() -> lines(StatConfig.userDataFile) == 10);
    }
}
