/*
 * Carries the SearchPanel to the hot-word request callbacks, which reach its views through the
 * panel field.
 */
package com.baidu.launcher.i18n.search;

final class PanelHolder {
	final SearchPanel panel;
	PanelHolder(SearchPanel p) {
		panel = p;
	}
}
