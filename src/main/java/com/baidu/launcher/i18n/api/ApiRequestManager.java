/*
 * Queues Volley requests through one process-wide instance whose queue is created lazily by the
 * first addRequest, using the application context. Each request gets a tag, falling back to the
 * class's simple name, so callers can later cancel a group of requests by that tag.
 */
package com.baidu.launcher.i18n.api;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.launcher.i18n.LauncherApplication;

public class ApiRequestManager {

    private static String tag = ApiRequestManager.class.getSimpleName();
    private static ApiRequestManager instance;

    private RequestQueue requestQueue;

    public static synchronized ApiRequestManager getInstance() {
        if (instance == null) {
            instance = new ApiRequestManager();
        }
        return instance;
    }

    public final <T> void addRequest(Request<T> req) {
        addRequest(req, tag);
    }

    /**
     * 将网络请求加入对列
     */
    public final <T> void addRequest(Request<T> req, String tag) {
        // A null or empty tag is replaced by the default, so requests added without a tag all
        // share one cancel group.
        req.setTag(TextUtils.isEmpty(tag) ? ApiRequestManager.tag : tag);
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(LauncherApplication.getInstance(), null, -1);
        }
        requestQueue.add(req);
    }

    /**
     * 取消所有对应当前tag的网络请求
     */
    public final void cancelRequests(Object tag) {
        // Before any request has been added there is no queue, and cancelling does nothing.
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

}
