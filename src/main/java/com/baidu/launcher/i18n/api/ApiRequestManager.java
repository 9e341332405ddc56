package com.baidu.launcher.i18n.api;

import android.text.TextUtils;

import com.a.d.m;
import com.a.d.p;
import com.baidu.launcher.i18n.LauncherApplication;

public class ApiRequestManager {

    private static String tag = ApiRequestManager.class.getSimpleName();
    private static ApiRequestManager instance;

    private p requestQueue;

    /**
     * Synchronized so concurrent first calls still create a single manager.
     */
    public static synchronized ApiRequestManager getInstance() {
        if (instance == null) {
            instance = new ApiRequestManager();
        }
        return instance;
    }

    public final <T> void addRequest(m<T> req) {
        addRequest(req, tag);
    }

    /**
     * 将网络请求加入对列
     */
    public final <T> void addRequest(m<T> req, String tag) {
        // An empty or null tag falls back to the class name, so every request carries a tag that
        // cancelRequests can match.
        req.a(TextUtils.isEmpty(tag) ? ApiRequestManager.tag : tag);
        // The queue is built lazily from the application context on the first request.
        if (requestQueue == null) {
            requestQueue = android.support.v4.b.a.a(LauncherApplication.getInstance(), null, -1);
        }
        requestQueue.a(req);
    }

    /**
     * 取消所有对应当前tag的网络请求
     */
    public final void cancelRequests(Object tag) {
        // Before any request has been added there is no queue, so cancelling is a no-op.
        if (requestQueue != null) {
            requestQueue.a(tag);
        }
    }

}
