package com.baidu.util.stat;

import com.android.volley.Response;
import com.baidu.util.PrefsUtils;

final class AppListUploadListener implements Response.Listener<String>
{
    AppListUploadListener(BehaviorStats behaviorStats) {
        super();
    }

    @Override
    public void onResponse(final String response) {
        // Stores the success time in last_upload_all_app_date. The response text is not used.
        PrefsUtils.putLong("last_upload_all_app_date", System.currentTimeMillis());
        BehaviorStats.getInstance().uploading = false;
    }
}
