package com.baidu.util.stat;

import com.a.d.s;
import com.a.d.y;
import com.baidu.util.log.LogUtil;

final class BehaviorUploadErrorListener implements s {
    private BehaviorStats stats;

    BehaviorUploadErrorListener(BehaviorStats stats) {
        this.stats = stats;
    }

    @Override
    public void a(y error) {
        LogUtil.logWarning(error.toString());

        // Upload failed: keep the batch in the local file
        if (BehaviorStats.saveToFile(this.stats.batch)) {
            this.stats.storedCount += this.stats.batch.size();
        }
        stats.uploading = false;
    }
}
