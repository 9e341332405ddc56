/*
 * Sends the install-referrer broadcast to the app and reads back the fields its receiver stored.
 */
package com.baidu.util;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerReceiverTest {

    private static void broadcast(String referrer) {
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Idling runs the receiver before the test reads what it stored.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void storesReferrerAndReadsItsFields() {
        broadcast("utm_source=play&pid=media1&af_sub1=banner&bad");
        // A blank referrer sent after the real one leaves the stored fields as they were, and the
        // token "bad", which has no '=', does not stop the others from being read.
        broadcast(" ");
        assertEquals("media1", InstallReferrerReceiver.getPid());
        assertEquals("banner", InstallReferrerReceiver.getAfSub1());
    }
}
