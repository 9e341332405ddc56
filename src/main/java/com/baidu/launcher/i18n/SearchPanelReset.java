/*
 * Launcher posts this Runnable so that the shared SearchPanel is reset after the current tap.
 */
package com.baidu.launcher.i18n;

import com.baidu.launcher.i18n.search.SearchPanel;

/**
 * Hides the search panel and clears its keyword.
 */
final class SearchPanelReset implements Runnable {

    @Override
    public void run() {
        SearchPanel.getInstance().reset();
    }
}
