/*
 * Receives Volley failures for the category request; it only builds a text description of the
 * error and returns nothing to the requester.
 */
package com.baidu.launcher.i18n.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class AppCategoryErrorListener implements Response.ErrorListener {
    private AppCategoryRequester loader;

    AppCategoryErrorListener(AppCategoryRequester requester) {
        this.loader = requester;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        String log = "error = " + error;
    }
}
