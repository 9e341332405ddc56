/*
 * Checks the page-view record end to end. setConnected fakes the active network and broadcasts the
 * change so the app reacts at once. The test watches requests on the pv path and the line count of
 * the pv cache file: one record sent at start, one stored offline, then sent on reconnect.
 * Finally, a record saved while an upload is running must remain for the next upload.
 */
package com.baidu.util.stat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The page-view record: sent at the start, kept in the pv cache file while offline and sent when
 * the connection returns. A record stored while an upload is on its way stays for the next one.
 */
@RunWith(RobolectricTestRunner.class)
public class StatPvTest extends StatTestSupport {

    private static void setConnected(boolean connected) {
        Application app = RuntimeEnvironment.getApplication();
        // A null active network means offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(connected
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling lets the app's connectivity receiver handle the broadcast before the test goes
        // on.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startSendsPvAndOfflineRecordIsSentWhenTheConnectionReturns() throws Exception {
        // The app's start sends one pv record without being asked.
        await(() -> received("/stat/pv.do").size() == 1);
        assertEquals("4", received("/stat/pv.do").get(0).tag);

        setConnected(false);
        // setChannel while offline stores a record in the pv file instead of sending it.
        StatTracker.getInstance().setChannel(0);
        await(() -> lines(StatConfig.pvDataFile) == 1);
        assertEquals(1, received("/stat/pv.do").size());

        setConnected(true);
        // Reconnecting sends the stored record and empties the file.
        await(() -> received("/stat/pv.do").size() == 2 && lines(StatConfig.pvDataFile) == 0);
        assertEquals("4", received("/stat/pv.do").get(1).tag);

        StatManager.saveLocal("pt=0");
        // The upload starts with pt=0 stored, and pt=2 is saved while it may still be running.
        StatManager.getInstance().uploadPending();
        StatManager.saveLocal("pt=2");
        // The file holds two lines until the upload removes what it sent, so waiting for any other
        // count waits for that upload to end; only pt=2 is left afterwards.
        await(() -> lines(StatConfig.pvDataFile) != 2);
        assertEquals(Arrays.asList("pt=2"), StatManager.readLocal());
    }
}
