package com.baidu.launcher.i18n.request;

import com.android.volley.Response;
import com.baidu.launcher.i18n.model.BdAppCategoryModel;
import com.google.gson.Gson;

final class AppCategoryResponseListener implements Response.Listener {
    private AppCategoryRequester loader;

    AppCategoryResponseListener(AppCategoryRequester requester) {
        this.loader = requester;
    }

    /**
     * Parses the JSON reply into BdAppCategoryModel. A null parse or a nonzero status skips the
     * result map.
     */
    @Override
    public final void onResponse(Object result) {
        // The result must be a String, or the cast throws ClassCastException.
        String response = (String) result;
        AppCategoryModelType modelType = new AppCategoryModelType(this.loader);
        BdAppCategoryModel model = new Gson().fromJson(response, modelType.getType());
        if (model != null && model.getStatus() == 0) {
            for (String key : model.getResult().keySet()) {
                String entry = "key = " + key + ", value = " + model.getResult().get(key);
            }
        }
        String log = "result = " + response;
    }
}
