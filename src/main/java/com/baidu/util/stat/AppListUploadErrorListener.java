/*
 * Handles a failed app-list upload by logging the Volley error as a warning and clearing the
 * shared uploading flag so tracking can resume.
 */
package com.baidu.util.stat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.util.log.LogUtil;

final class AppListUploadErrorListener implements Response.ErrorListener
{
    AppListUploadErrorListener(BehaviorStats behaviorStats) {
        super();
    }

    @Override
    public void onErrorResponse(final VolleyError vError) {
        LogUtil.logWarning("applist upload failed : " + vError.toString());
        BehaviorStats.getInstance().uploading = false;
    }
}
