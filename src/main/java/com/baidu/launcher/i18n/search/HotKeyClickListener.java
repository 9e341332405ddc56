package com.baidu.launcher.i18n.search;

public class HotKeyClickListener {
    /**
     * the controller to call
     */
    final SearchPanel controller;

    HotKeyClickListener(final SearchPanel controller) {
        this.controller = controller;
    }

    /**
     * make a search.
     * @param text content
     */
    public void selectKeyword(final String text) {
        // Stores the keyword on the panel first, then starts the search.
        controller.keyword = text;
        controller.performSearch();
    }
}
