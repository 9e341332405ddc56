/*
 * Supplies the pages of the wallpaper explorer's pager. In Picker mode there is one page that
 * decodes a local file. Otherwise each position shows one wallpaper from the explorer's list: its
 * downloaded bitmap if one exists, else a network load with a bitmap from the explorer as the
 * loading image, plus progress text and a PagerImageCallback. Each page's image view is stored in
 * the explorer's pages array at slot position % 3.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.launcher.i18n.R;
import com.baidu.launcher.i18n.widget.BdCustomTextView;
import com.baidu.util.BitmapUtils;
import com.baidu.util.ScreenUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

final class WallpaperPagerAdapter extends PagerAdapter {
	final WallpaperExplorerActivity explorer;
	
	private WallpaperPagerAdapter(WallpaperExplorerActivity explorer) {
		this.explorer = explorer;
	}
	
	/**
	 * The byte argument is ignored; it only gives this constructor a signature apart from the
	 * private one.
	 */
	WallpaperPagerAdapter(WallpaperExplorerActivity explorer, byte ignored) {
		this(explorer);
	}

	@Override
	public final int getCount() {
		// Picker mode always has one page; a null list gives zero pages.
		return explorer.mode == WallpaperSource.Picker ? 1 : (explorer.wallpapers != null ? explorer.wallpapers.size() : 0);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		// A new layout for each position; pages are not recycled, and destroyItem just removes
		// them.
		View layout = explorer.inflater.inflate(R.layout.wallpaper_explorer_pager_item, null);
		WallpaperImageView imageView = (WallpaperImageView) layout.findViewById(R.id.wallpaper_pager_item_imageview);
		container.addView(layout);
		
		if (explorer.mode == WallpaperSource.Picker) {
			// Slot 0 is marked not loading, since the local decode finishes before this method
			// returns.
			explorer.pages[0] = imageView;
			explorer.loaded[0] = false;
			
			// Size argument for the decode: 200 dp in pixels, capped at half the screen width,
			// e.g. 600 px at density 3 becomes 540 on a 1080-pixel screen.
			int horiMargin = Math.min((int) ScreenUtils.dpToPx(HORI_MARGIN), ScreenUtils.getScreenWidth() / 2);
			Bitmap bmp = BitmapUtils.decodeFile(explorer.picturePath, horiMargin);
			imageView.showBitmap(bmp);
		} else {
			// Positions 0, 3 and 6 share slot 0, so a page overwrites the one three positions
			// away.
			explorer.pages[position % 3] = imageView;
			
			WallpaperInfo wallpaper = explorer.wallpapers.get(position);
			LinearLayout textLayout = (LinearLayout) layout.findViewById(R.id.wallpaper_pager_item_text_layout);
			View errorView = layout.findViewById(R.id.wallpaper_pager_item_error);
			BdCustomTextView progressTextView = (BdCustomTextView) layout.findViewById(R.id.wallpaper_pager_item_progress_textview);
			
			// A downloaded copy skips the network load and its callbacks, so the loaded slot keeps
			// its earlier value.
			Bitmap cachedPaperBmp = WallpaperExplorerActivity.getDownloadedBitmap(explorer, wallpaper.getId());
			if (cachedPaperBmp != null) {
				imageView.showBitmap(cachedPaperBmp);
			} else {
				Bitmap paperBmp = WallpaperExplorerActivity.getWallpaperBitmap(explorer, wallpaper);
				DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(new BitmapDrawable(paperBmp)).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
				// The position lets the callback update slot position % 3 and tell whether this
				// page is the current one.
				ImageLoader.getInstance().displayImage(wallpaper.getImg(), imageView, options, new PagerImageCallback(this, errorView, position, textLayout), new ProgressCallback(this, progressTextView));
			}
		}
		
		return layout;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		View layout = (View) object;
		container.removeView(layout);
	}
	
	/**
	 * In dp; converted to pixels where used.
	 */
	private static final int HORI_MARGIN = 200;
}
