/*
 * Holds the title and icon views of one category cell; CategoryAdapter caches it as the cell's
 * tag.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.widget.ImageView;
import android.widget.TextView;

final class CategoryViewHolder {
	public TextView title;
	public ImageView image;
}
