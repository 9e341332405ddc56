package com.baidu.launcher.i18n.request;

import com.a.d.a.l;
import com.a.d.s;
import com.a.d.t;
import com.baidu.launcher.i18n.api.CommonParams;

import java.util.List;

final class AppCategoryPostRequest extends l {
    private List packageNames;

    AppCategoryPostRequest(AppCategoryRequester requester, int method, String url, t listener, s errorListener, List pkgNames) {
        super(1, url, listener, errorListener);
        this.packageNames = pkgNames;
    }

    /**
     * Builds the params from the stored package names each time it is called.
     */
    @Override
    public final byte[] n() {
        AppCategoryParams params = new AppCategoryParams();
        params.packageNames = this.packageNames;
        return CommonParams.getPostBody(params);
    }
}
