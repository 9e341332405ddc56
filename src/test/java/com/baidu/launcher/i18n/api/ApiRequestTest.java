/*
 * Sends an app-category request to the local ApiServer rule and checks both sides. The Volley
 * queue must deliver a response tagged AppCategoryRequest, and the server must record the expected
 * path, tag and a body long enough to hold an encrypted block. await polls a condition while
 * pumping the main looper.
 */
package com.baidu.launcher.i18n.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.baidu.launcher.i18n.request.AppCategoryRequester;
import com.baidu.launcher.i18n.server.ApiServer;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    @Rule
    public final ApiServer server = new ApiServer();

    /**
     * Polls up to 250 times with 20 ms sleeps, about five seconds, idling the main looper each
     * time so that work posted to it runs; the final assert fails the test on a timeout.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void appCategoryRequestPostsEncryptedPackageNames() throws Exception {
        new AppCategoryRequester().requestAppCategories(Arrays.asList("com.android.settings"));
        // The queue is a private field of ApiRequestManager, so reflection fetches it to attach a
        // finish listener.
        Field queue = ApiRequestManager.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        List<Request<?>> delivered = new CopyOnWriteArrayList<>();
        ((RequestQueue) queue.get(ApiRequestManager.getInstance())).addRequestFinishedListener(request -> {
            // Requests that finish without a delivered response are not counted, so the wait ends
            // only on a real reply.
            if (request.hasHadResponseDelivered()) {
                delivered.add(request);
            }
        });
        await(() -> !delivered.isEmpty());
        assertEquals("AppCategoryRequest", delivered.get(0).getTag());
        // Nothing else is sent in this test, so the first recorded call must be this request.
        ApiServer.Received received = server.getReceived().get(0);
        assertEquals("/launcher/api/v1/getAppCategory", received.path);
        assertEquals("3", received.tag);
        // "_p=3", then at least one 128-byte RSA block as 172 Base64 characters.
        assertTrue(received.length >= 4 + 172);
    }
}
