/*
 * Sends the app-list upload as a Volley string request whose body is the byte array given at
 * construction.
 */
package com.baidu.util.stat;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

final class AppListUploadRequest extends StringRequest
{
    private byte[] body;


    AppListUploadRequest(BehaviorStats behaviorStats, int method, String url, Response.Listener listener, Response.ErrorListener vErrorListener, byte[] body) {
        // The method argument is not used; 1 is Volley's POST.
        super(1, url, listener, vErrorListener);
        this.body = body;
    }

    @Override
    public byte[] getBody() {
        return this.body;
    }
}
