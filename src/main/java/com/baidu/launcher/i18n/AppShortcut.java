/*
 * Plain value holder for one app that has a themed icon: its role, package and class name. Role
 * and package are fixed; only the class name can change after construction, through setClassName.
 */
package com.baidu.launcher.i18n;

/**
 * An app that has a themed logo: its role (phone, concat, message, browser and so on), package and
 * class. An empty class matches every class of the package.
 */
public final class AppShortcut {

    private final String type;
    private final String packageName;
    private String className;

    public AppShortcut(String type, String packageName, String className) {
        this.type = type;
        this.packageName = packageName;
        this.className = className;
    }

    public String getType() {
        return type;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
