/*
 * Bounded first-in-first-out list of long samples with a '#'-joined string form used for
 * persistence. toString produces strings such as 100#250#90, and loadDurations parses that form
 * back, replacing the contents. addDuration evicts the oldest entry once capacity is reached.
 */
package com.baidu.launcher.i18n.battery;

import android.text.TextUtils;

import java.util.LinkedList;

public final class DurationHistory {
    private LinkedList<Long> durations = new LinkedList<Long>();
    private int              capacity;

    public DurationHistory(int capacity) {
        if (durations == null) {
            durations = new LinkedList<Long>();
        }
        this.capacity = capacity;
    }

    public final void addDuration(Long duration) {
        // Once capacity entries are held, the oldest is dropped.
        if (durations.size() >= capacity) {
            durations.pollFirst();
        }
        durations.offerLast(duration);
    }

    public final void loadDurations(String durations) {
        if (!TextUtils.isEmpty(durations)) {
            this.durations.clear();
            // Tokens that fail to parse are skipped, so 10#x#30 loads as [10, 30]; a null or empty
            // string leaves the current contents untouched.
            for (String token : durations.split("#")) {
                try {
                    Long value = Long.parseLong(token);
                    this.durations.add(value);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final boolean isEmpty() {
        return durations.isEmpty();
    }

    /**
     * Returns the live list rather than a copy, so clearing it through this reference empties the
     * history itself.
     */
    public final LinkedList<Long> getDurations() {
        return durations;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        if (!durations.isEmpty()) {
            // Entries are joined with '#' and no trailing separator; an empty list gives an empty
            // string, which saveHistory never writes because it returns early.
            for (int i = 0; i < durations.size(); i++) {
                builder.append(durations.get(i));
                if (i != (durations.size() - 1)) {
                    builder.append("#");
                }
            }
        }
        return builder.toString();
    }

}
