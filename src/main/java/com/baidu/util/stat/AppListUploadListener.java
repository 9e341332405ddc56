package com.baidu.util.stat;

import com.a.d.t;
import com.baidu.util.PrefsUtils;

final class AppListUploadListener implements t<String>
{
    AppListUploadListener(BehaviorStats behaviorStats) {
        super();
    }

    @Override
    public void a(final String s) {
        String s2 = "applist upload success : " + s;
        // Stores the success time in last_upload_all_app_date. The response text is only put into
        // an unused string.
        PrefsUtils.putLong("last_upload_all_app_date", System.currentTimeMillis());
    }
}
