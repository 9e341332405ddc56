/*
 * Builds the encrypted body from stored and batched events off the calling thread and queues it as
 * a Volley POST; the response listeners then finish the cycle.
 */
package com.baidu.util.stat;

import com.android.volley.DefaultRetryPolicy;
import com.baidu.launcher.i18n.api.ApiRequestManager;
import com.baidu.launcher.i18n.api.ApiUrls;

final class UploadThread extends Thread
{
    private BehaviorStats stats;

    UploadThread(BehaviorStats behaviorStats) {
        super();
        this.stats = behaviorStats;
    }

    @Override
    public void run() {
        final byte[] encodeBatch = this.stats.encodeBatch(this.stats.batch);
        // With nothing to send, track may start the next batch.
        if (encodeBatch == null || encodeBatch.length < 5) {
            this.stats.uploading = false;
        }
        if (encodeBatch != null) {
            if (encodeBatch.length >= 5) {
                final String statActUrl = ApiUrls.getInstance().getStatActUrl();
                // uploading is already true from track; setting it again keeps it held until a
                // listener clears it.
                this.stats.uploading = true;
                final BehaviorUploadRequest stringRequest = new BehaviorUploadRequest(this.stats, 1, statActUrl,
                        new BehaviorUploadListener(this.stats),
                        new BehaviorUploadErrorListener(this.stats),
                        encodeBatch);
                // Uses a 30-second timeout, no retries and a backoff multiplier of 1, so a failure
                // reaches BehaviorUploadErrorListener after one attempt.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
                ApiRequestManager.getInstance().addRequest(stringRequest, "stat_behavior");
            }
        }
    }
}
