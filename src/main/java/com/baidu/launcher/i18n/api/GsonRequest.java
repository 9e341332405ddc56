package com.baidu.launcher.i18n.api;

import com.a.d.l;
import com.a.d.m;
import com.a.d.r;
import com.a.d.s;
import com.a.d.t;
import com.b.a.c.d;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

/**
 * Adapter for JSON requests whose responses will be parsed into Java objects by
 * Gson.
 */
public final class GsonRequest<T> extends m<T> {
    private Gson gson = new Gson();
    private Class<T> clazz;
    private final t<T> listener;
  
    private GsonRequest(int method, String url, Class<T> clazz,
            t<T> listener, s errorListener) {
        super(0, url, errorListener);
        this.clazz = clazz;
        this.listener = listener;
    }
  
    public GsonRequest(String url, Class<T> clazz,
    		t<T> listener, s errorListener) {
    	this(0, url, clazz, listener, errorListener);
    }
    
    
    @Override
    protected final r<T> a(d response) {
        try {
            // Bytes are decoded with the charset taken from the response headers before Gson
            // parses them.
            String json = new String(
            		response.a,
                    android.support.v4.b.a.a(response.b));
            return r.a(gson.fromJson(json, clazz), android.support.v4.b.a.a(response));
        } catch (UnsupportedEncodingException e) {
        	// A charset the platform cannot decode is delivered as an error response instead of
        	// being thrown.
        	return r.a(new l(e));
        }
    }
  
    @Override
    protected final void b(T response) {
    	// Called with the parsed object once parsing has succeeded.
    	listener.a(response);
    }
}
