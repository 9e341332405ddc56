/*
 * An immutable pair of strings whose fields are package-private, so only code in the search
 * package reads them.
 */
package com.baidu.launcher.i18n.search;

/**
 * An app launched from the search panel: its label and its launch intent as a URI.
 */
public final class RecentAppInfo {

    final String title;

    final String intentUri;

    public RecentAppInfo(String title, String intentUri) {
        this.title = title;
        this.intentUri = intentUri;
    }
}
