/*
 * Checks that the Launcher's first start shows the consent dialog once and stores the answer as
 * the flag that stats tracking reads.
 */
package com.baidu.util.stat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.baidu.launcher.i18n.Launcher;
import com.baidu.util.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The consent dialog: the Launcher's first start asks once, and only agreeing lets stats be
 * tracked.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentDialogTest {

    private static boolean answer(int button) {
        // The helper clicks a button on the latest dialog, idles so the click handler finishes,
        // and then returns the stored consent flag.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        return PrefsUtils.getBoolean("bdsplash.splash_agree_privacy", false);
    }

    @Test
    public void launcherAsksOnceAndAgreeingAllowsStats() {
        Robolectric.buildActivity(Launcher.class).setup();
        DialogInterface asked = ShadowDialog.getLatestDialog();
        assertTrue(answer(DialogInterface.BUTTON_POSITIVE));
        // Agreeing also dismisses the dialog.
        assertFalse(((AlertDialog) asked).isShowing());

        Robolectric.buildActivity(Launcher.class).setup();
        // A second start shows no new dialog, because the latest dialog is still the first one.
        assertSame(asked, ShadowDialog.getLatestDialog());
    }

    @Test
    public void decliningLeavesStatsOff() {
        Robolectric.buildActivity(Launcher.class).setup();
        // Declining leaves the flag reading false.
        assertFalse(answer(DialogInterface.BUTTON_NEGATIVE));
    }
}
