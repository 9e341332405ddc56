package com.baidu.util.stat;

import com.a.d.a.l;
import com.a.d.s;
import com.a.d.t;

final class AppListUploadRequest extends l
{
    private byte[] body;


    AppListUploadRequest(BehaviorStats behaviorStats, int n, String s, t listener, s vErrorListener, byte[] body) {
        // The n argument is ignored, and 1 is always passed up.
        super(1, s, listener, vErrorListener);
        this.body = body;
    }

    /**
     * Returns the array given to the constructor.
     */
    @Override
    public byte[] n() {
        return this.body;
    }
}
