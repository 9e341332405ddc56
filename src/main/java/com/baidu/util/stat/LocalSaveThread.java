/*
 * Appends the current batch to the local event file off the calling thread, adds the saved count
 * to storedCount, then clears the batch and uploading.
 */
package com.baidu.util.stat;

final class LocalSaveThread extends Thread
{
    private BehaviorStats stats;

    LocalSaveThread(BehaviorStats behaviorStats) {
        super();
        this.stats = behaviorStats;
    }

    @Override
    public void run() {
        final int size = this.stats.batch.size();
        if (BehaviorStats.saveToFile(this.stats.batch)) {
            this.stats.storedCount += size;
        }
        this.stats.batch.clear();
        this.stats.uploading = false;
    }
}
