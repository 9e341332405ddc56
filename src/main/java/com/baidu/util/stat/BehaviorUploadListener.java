/*
 * On a successful behavior upload, empties the local event file and resets storedCount, the batch
 * and uploading. The file can be emptied because encodeBatch sent all of its recent lines.
 */
package com.baidu.util.stat;

import com.android.volley.Response;

import java.io.File;
import java.io.FileWriter;

final class BehaviorUploadListener implements Response.Listener<String>
{
    private BehaviorStats stats;

    BehaviorUploadListener(BehaviorStats behaviorStats) {
        super();
        this.stats = behaviorStats;
    }

    @Override
    public void onResponse(String response) {
        // Uploaded: clear the local event file
        try {
            // FileWriter without append truncates the file, so writing an empty string leaves it
            // with zero bytes.
            FileWriter writer = new FileWriter(new File(StatConfig.userDataFile));
            writer.write("");
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.stats.storedCount = 0;
        this.stats.batch.clear();
        this.stats.uploading = false;
    }
}
