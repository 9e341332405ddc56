/*
 * Shows that a toast requested from a worker thread still reaches the main thread.
 */
package com.baidu.util;

import static org.junit.Assert.assertEquals;

import com.baidu.launcher.i18n.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastManagerTest {

    @Test
    public void showsToastFromBackgroundThread() throws Exception {
        Thread thread = new Thread(() -> ToastManager.showToast(R.string.app_name));
        thread.start();
        thread.join();
        // The toast is posted to the main looper, which runs here only when idled, so the loop
        // idles it up to 100 times, 20 ms apart, for about two seconds at most.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // app_name resolves to "Launcher".
        assertEquals("Launcher", ShadowToast.getTextOfLatestToast());
    }
}
