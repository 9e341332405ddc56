/*
 * Wraps a Volley GET request so that the response body is decoded as text and turned by Gson into
 * an object of the requested class, which is then passed to the caller's listener; failures go to
 * the error listener.
 */
package com.baidu.launcher.i18n.api;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

/**
 * Adapter for JSON requests whose responses will be parsed into Java objects by
 * Gson.
 */
public final class GsonRequest<T> extends Request<T> {
    private Gson gson = new Gson();
    /**
     * Target type for Gson; its fields must match the shape of the JSON the server returns.
     */
    private Class<T> clazz;
    private final Response.Listener<T> listener;
  
    private GsonRequest(int method, String url, Class<T> clazz,
            Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.clazz = clazz;
        this.listener = listener;
    }
  
    public GsonRequest(String url, Class<T> clazz,
    		Response.Listener<T> listener, Response.ErrorListener errorListener) {
    	this(Method.GET, url, clazz, listener, errorListener);
    }
    
    
    @Override
    protected final Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the response's Content-Type header, and HttpHeaderParser
            // falls back to its default when none is given.
            String json = new String(
            		response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            // Cache headers are parsed so that Volley's cache can store and reuse this response.
            return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
        	// An unknown charset name is reported as a ParseError, which Volley routes to the
        	// error listener.
        	return Response.error(new ParseError(e));
        }
    }
  
    @Override
    protected final void deliverResponse(T response) {
    	// Volley calls this with the object produced in parseNetworkResponse once the request
    	// succeeds.
    	listener.onResponse(response);
    }
}
