package com.baidu.util.stat;

import com.a.d.a.l;
import com.a.d.s;
import com.a.d.t;

final class BehaviorUploadRequest extends l {
    private byte[] body;

    BehaviorUploadRequest(BehaviorStats stats, int method, String url, t listener, s vErrorListener, byte[] body) {
        // The method argument is ignored, and 1 is always passed up.
        super(1, url, listener, vErrorListener);
        this.body = body;
    }

    @Override
    public byte[] n() {
        return this.body;
    }
}
