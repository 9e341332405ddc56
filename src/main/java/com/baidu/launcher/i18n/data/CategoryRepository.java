/*
 * A lazily made singleton whose list always holds just the default category.
 */
package com.baidu.launcher.i18n.data;

import android.content.Context;

import java.util.Collections;
import java.util.List;

/**
 * The app categories, in the order the desktop lists them.
 */
public final class CategoryRepository {

    private static CategoryRepository instance;

    public static synchronized CategoryRepository getInstance(Context context) {
        if (instance == null) {
            instance = new CategoryRepository();
        }
        return instance;
    }

    public List<Category> getCategories() {
        // singletonList gives a one-element list that cannot be changed: adding or removing throws
        // UnsupportedOperationException.
        return Collections.singletonList(Category.getDefault());
    }
}
