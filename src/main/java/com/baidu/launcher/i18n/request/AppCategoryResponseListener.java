/*
 * Decodes the JSON reply into BdAppCategoryModel with Gson and, on status 0, walks each key of the
 * result map, formatting each key and value pair as text.
 */
package com.baidu.launcher.i18n.request;

import com.android.volley.Response;
import com.baidu.launcher.i18n.model.BdAppCategoryModel;
import com.google.gson.Gson;

final class AppCategoryResponseListener implements Response.Listener<String> {
    private AppCategoryRequester loader;

    AppCategoryResponseListener(AppCategoryRequester requester) {
        this.loader = requester;
    }

    @Override
    public final void onResponse(String response) {
        AppCategoryModelType modelType = new AppCategoryModelType(this.loader);
        // Gson's fromJson returns null for empty input, which the null check below covers.
        BdAppCategoryModel model = new Gson().fromJson(response, modelType.getType());
        // Status 0 is the only value treated as success; any other status skips the result map.
        if (model != null && model.getStatus() == 0) {
            for (String key : model.getResult().keySet()) {
                String entry = "key = " + key + ", value = " + model.getResult().get(key);
            }
        }
    }
}
