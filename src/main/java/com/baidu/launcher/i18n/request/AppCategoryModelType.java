/*
 * Captures BdAppCategoryModel as a Gson TypeToken so fromJson can be given its full Type.
 */
package com.baidu.launcher.i18n.request;

import com.baidu.launcher.i18n.model.BdAppCategoryModel;
import com.google.gson.reflect.TypeToken;

final class AppCategoryModelType extends TypeToken<BdAppCategoryModel> {
    AppCategoryModelType(AppCategoryRequester requester) {
    }
}
