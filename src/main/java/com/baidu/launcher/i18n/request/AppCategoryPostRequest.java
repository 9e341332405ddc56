/*
 * A Volley string request that posts package names to the category URL, building its body from
 * AppCategoryParams on demand.
 */
package com.baidu.launcher.i18n.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.baidu.launcher.i18n.api.CommonParams;

import java.util.List;

final class AppCategoryPostRequest extends StringRequest {
    private List packageNames;

    AppCategoryPostRequest(AppCategoryRequester requester, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, List pkgNames) {
        // The method argument is not used; the request is always sent as POST.
        super(Method.POST, url, listener, errorListener);
        this.packageNames = pkgNames;
    }

    /**
     * Volley calls this when sending; the body is rebuilt each time from the stored package names
     * by CommonParams.getPostBody.
     */
    @Override
    public final byte[] getBody() {
        AppCategoryParams params = new AppCategoryParams();
        params.packageNames = this.packageNames;
        return CommonParams.getPostBody(params);
    }
}
