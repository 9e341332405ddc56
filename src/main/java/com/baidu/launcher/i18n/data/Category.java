/*
 * One shared instance, reachable only through getDefault, because the constructor is private.
 */
package com.baidu.launcher.i18n.data;

/**
 * A category of installed apps. Every app belongs to the default category.
 */
public final class Category {

    private static final Category DEFAULT = new Category();

    private Category() {
    }

    public static Category getDefault() {
        return DEFAULT;
    }
}
