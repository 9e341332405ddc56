/*
 * Holds one list row: the section key, up to columnCount apps, and whether the row starts its
 * section. Only a starting row gets a header icon, built once here as a cellWidth-square bitmap of
 * the category background with the section's first character drawn in its center.
 */
package com.baidu.launcher.i18n.allapps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.baidu.launcher.i18n.R;

import java.util.List;

/**
 * 
 * ListView的一个条目，记录当前段位的title和各个元素
 * 
 */
public final class SectionRow {
	public List<AppItem> apps;
	public boolean showHeader;
	String section;
	Drawable headerIcon;

	public SectionRow(AllAppsAdapter adapter, String initial, List apps, boolean showHeader) {
		this.section = initial;
		this.apps = apps;
		this.showHeader = showHeader;

		if (this.showHeader) {
			{
				Paint textPaint = new Paint();
				textPaint.setAntiAlias(true);
				textPaint.setColor(Color.WHITE);

				int bgTextSize = adapter.context.getResources().getDimensionPixelSize(R.dimen.bd_app_category_font);
				textPaint.setTextSize(bgTextSize);
				textPaint.setTypeface(Typeface.SANS_SERIF);
				textPaint.setTextAlign(Paint.Align.CENTER);

				Drawable bgIcon = null;
				
				// 创建个背景图片
				bgIcon = adapter.context.getResources().getDrawable(R.drawable.bg_apps_category);
				// Uses the cellWidth set by the adapter's constructor, so the header matches the
				// width of the header cell in getView.
				bgIcon.setBounds(0, 0, AllAppsAdapter.cellWidth, AllAppsAdapter.cellWidth);
				Bitmap bitmap = Bitmap.createBitmap(AllAppsAdapter.cellWidth, AllAppsAdapter.cellWidth,
						Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				bgIcon.draw(canvas);
				
				// 取第一个字符
				// 获取文字的高和宽
				String firstChar = section;
				Rect firstCharBounds = new Rect();
				// Measures only the first character, so section must not be empty; keys from
				// getSectionKey are always one character.
				textPaint.getTextBounds(firstChar, 0, 1, firstCharBounds);
				textPaint.setTypeface(adapter.typeface);
				
				// 绘制文字
				int textHeight = firstCharBounds.bottom - firstCharBounds.top;
				// Text is center-aligned at half the width, with its baseline half the text height
				// below the middle: cellWidth 80 and text height 30 give a baseline of 55.
				canvas.drawText(firstChar, AllAppsAdapter.cellWidth / 2,
						AllAppsAdapter.cellWidth / 2 + textHeight / 2, textPaint);

				// 设置bitmap完毕
				bgIcon = new BitmapDrawable(adapter.context.getResources(), bitmap);
				bgIcon.setBounds(0, 0, AllAppsAdapter.cellWidth, AllAppsAdapter.cellWidth);

				// getView draws this icon into the row's header cell whenever the row shows its
				// header.
				headerIcon = bgIcon;
			}

		}
	}
}
