/*
 * Adapter for the my-wallpapers list. Position 0 is always an action cell that opens the picture
 * picker, and positions from 1 on show the wallpapers in items, each with a title and a thumbnail
 * loaded through the shared ImageLoader. The activity and items fields are package-visible because
 * the click listeners created here read them back.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.baidu.launcher.i18n.PinterestLikeAdapterView.LayoutParams;
import com.baidu.launcher.i18n.R;
import com.baidu.launcher.i18n.widget.BdCustomTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;
import java.util.List;

public final class WallpaperListAdapter extends BaseAdapter {
    /**
     * The same LinkedList instance is kept for the adapter's whole life;
     * WallpaperOpenClickListener serializes it whole when a wallpaper is opened.
     */
    LinkedList<WallpaperInfo> items;
    MyWallpaperActivity activity;
    
    /**
     * Shows default_wallpaper while loading, for an empty URI and on failure. It caches in memory
     * and on disk, and decodes as RGB_565, which takes two bytes per pixel instead of four.
     */
    private DisplayImageOptions displayOptions;
    
    public WallpaperListAdapter(MyWallpaperActivity activity, Context listContext, XListView listView) {
        this.items = new LinkedList<WallpaperInfo>();
        this.activity = activity;
        displayOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.default_wallpaper)
        .showImageForEmptyUri(R.drawable.default_wallpaper)
        .showImageOnFail(R.drawable.default_wallpaper)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
    }

    public final void setItems(List<WallpaperInfo> wallpaperInfos) {
		// Clears and then copies, so items stays the same object; a null argument makes addAll
		// throw after the list has already been emptied.
		items.clear();
		items.addAll(wallpaperInfos);
	}
    

	@Override
	public final int getCount() {
        // Adds one for the action cell, so three wallpapers give a count of 4.
        return items.size() + 1;
    }

    @Override
    public final Object getItem(int position) {
	    // Position 0 has no wallpaper and yields null; position p maps to items index p - 1.
	    return position == 0 ? null : items.get(position - 1);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

	@Override
	public final View getView(int position, View oldView, ViewGroup viewGroup) {
		// position 0 holds the action cell, the wallpapers follow it
		if(position == 0) {
			// The action cell is inflated fresh on every call, never reused from oldView, and it
			// carries no tag.
			oldView =  LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_wallpaper_action_cell, null);
			RelativeLayout actionContainer = (RelativeLayout)oldView.findViewById(R.id.my_wallpapers_action_container);
			// The height is the activity's imageSize plus the timeline_cell_height dimension; for
			// example, 300 plus 60 pixels gives 360.
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, activity.imageSize + activity.getResources().getDimensionPixelSize(R.dimen.timeline_cell_height));
			actionContainer.setLayoutParams(params);
			oldView.setOnClickListener(new WallpaperActionClickListener(this));
		} else {
			WallpaperInfo info = items.get(position - 1);
			// A recycled view without a tag is an action cell from position 0 and can't hold a
			// wallpaper, so a new wallpaper cell is inflated instead.
			if (oldView == null || oldView.getTag() == null){
				oldView =  LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wallpaper_timeline_cell, null);
				WallpaperListViewHolder holder = new WallpaperListViewHolder(this);
				holder.thumb = (ScaleImageView)oldView.findViewById(R.id.wallpaperThumbnail);
				holder.title =  (BdCustomTextView)oldView.findViewById(R.id.wallpaperTitle);
				oldView.setTag(holder);
			}

			WallpaperListViewHolder holder = (WallpaperListViewHolder)oldView.getTag();
			// A cell whose layout has no title view is returned without any content.
			if(holder.title != null) {      
				holder.title.setText(info.getTitle());	
				
				holder.thumb.setImageWidth(activity.imageSize);
				holder.thumb.setImageHeight(activity.imageSize);
				
				// A new listener is set on each bind, so a recycled cell opens the wallpaper it
				// shows now, not the one it showed before.
				holder.thumb.setOnClickListener(new WallpaperOpenClickListener(this, info));
			
				// Loads the thumbnail URL into the scaled image view with the options built in the
				// constructor.
				ImageLoader.getInstance().displayImage(info.getThumbnail(), holder.thumb, displayOptions,
						new EmptyImageLoadingListener(this),
						new ImageLoadProgressListener(this));

			}
		}
		
		return oldView;
	}
}
