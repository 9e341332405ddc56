/*
 * On a failed behavior upload, appends the batch to the local file so that it is resent with the
 * next upload, then clears the batch and releases uploading.
 */
package com.baidu.util.stat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.util.log.LogUtil;

final class BehaviorUploadErrorListener implements Response.ErrorListener {
    private BehaviorStats stats;

    BehaviorUploadErrorListener(BehaviorStats stats) {
        this.stats = stats;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.logWarning(error.toString());

        // Upload failed: keep the batch in the local file
        if (BehaviorStats.saveToFile(this.stats.batch)) {
            // Events read from the file for this upload remain there, since only a successful
            // upload empties the file.
            this.stats.storedCount += this.stats.batch.size();
        }
        this.stats.batch.clear();
        stats.uploading = false;
    }
}
