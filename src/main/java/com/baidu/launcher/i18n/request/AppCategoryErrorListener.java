package com.baidu.launcher.i18n.request;

import com.a.d.s;
import com.a.d.y;

final class AppCategoryErrorListener implements s {
    private AppCategoryRequester loader;

    AppCategoryErrorListener(AppCategoryRequester requester) {
        this.loader = requester;
    }

    /**
     * Builds a log string from the error and does nothing else.
     */
    @Override
    public final void a(y error) {
        String log = "error = " + error;
    }
}
