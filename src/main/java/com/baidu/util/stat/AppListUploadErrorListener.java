package com.baidu.util.stat;

import com.a.d.s;
import com.a.d.y;
import com.baidu.util.log.LogUtil;

final class AppListUploadErrorListener implements s
{
    AppListUploadErrorListener(BehaviorStats behaviorStats) {
        super();
    }

    @Override
    public void a(final y vError) {
        // Failure is only logged. Nothing is retried or saved.
        LogUtil.logWarning("applist upload failed : " + vError.toString());
    }
}
