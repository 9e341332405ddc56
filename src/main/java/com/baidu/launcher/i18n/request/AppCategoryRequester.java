/*
 * Starts a category lookup. It builds a POST request to the configured category URL, pairs it with
 * the response and error listeners, and queues it.
 */
package com.baidu.launcher.i18n.request;

import com.android.volley.Request;
import com.baidu.launcher.i18n.api.ApiRequestManager;
import com.baidu.launcher.i18n.api.ApiUrls;

import java.util.List;

public final class AppCategoryRequester {
    public final void requestAppCategories(List<String> packageNames) {
        String url = ApiUrls.getInstance().getAppCategoryUrl();

        AppCategoryPostRequest request = new AppCategoryPostRequest(this,
                Request.Method.POST,
                url,
                new AppCategoryResponseListener(this),
                new AppCategoryErrorListener(this),
                packageNames);
        // Hands the request to the shared ApiRequestManager under a fixed tag; the reply comes
        // back later on the listeners, not here.
        ApiRequestManager.getInstance().addRequest(request, "AppCategoryRequest");
    }
}
