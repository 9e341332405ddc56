/*
 * Icon-style launcher view for the wallpaper shortcut: after inflation it shows the light
 * wallpaper icon above the wallpaper label in Roboto Light and passes clicks to the Launcher. It
 * implements KillerCallback, but ignores the refresh and kill events and uses percent changes only
 * to switch its text colour and theme.
 */
package com.baidu.dulauncher.innerwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.launcher.i18n.AppManager;
import com.baidu.launcher.i18n.BubbleTextView;
import com.baidu.launcher.i18n.Launcher;
import com.baidu.launcher.i18n.LauncherUtilities;
import com.baidu.launcher.i18n.R;
import com.baidu.util.ResourceUtils;

public class WallpaperIconWidget extends BubbleTextView implements View.OnClickListener, View.OnLongClickListener, KillerCallback {
    
    public WallpaperIconWidget(Context context) {
        this(context, null);
    }
    
    public WallpaperIconWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public WallpaperIconWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public static WallpaperIconWidget inflateFrom(Context context) {
        // Inflated with no parent; the layout's root must be this class, or the cast fails.
        return (WallpaperIconWidget) LayoutInflater.from(context).inflate(R.layout.widget_wallpaper_icon, null);
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onKillStarted() {
    }

    @Override
    public final void onKillFinished() {
    }

    @Override
    public final void onPercentChanged(int percent) {
        // Only 1 and 0 are handled: 1 gives the normal text colour, and 0 gives the inverse colour
        // with dark set. Any other value leaves color 0, which is fully transparent, and dark
        // false.
        int color = 0;
        boolean dark = false;
        if(percent == 1) {
            color = ResourceUtils.getColorById(R.color.widget_text_color);
        } 
        
        if(percent == 0) {
            color = ResourceUtils.getColorById(R.color.widget_inverse_text_color);
            dark = true;
        }
        setTextColor(color);
        applyTheme(dark);
    }

    @Override
    public void onClick(View v) {
        // Hands this view to the Launcher singleton, which decides what a click does.
        Launcher.getInstance().onWidgetClick(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.font_size_thumb_title));
        paint.setTypeface(Typeface.SANS_SERIF);
        paint.setTextAlign(Paint.Align.CENTER);
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.spinner_default_holo_light_am);
        drawable.setBounds(0, 0, 80, 80);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        Drawable icon = getResources().getDrawable(R.drawable.ic_wallpaper_iconwidget_light);
        // Sized to the launcher's icon bounds before it becomes the top compound drawable.
        LauncherUtilities.setDrawableBoundsToIcon(icon);
        setCompoundDrawables(null, icon, null, null);
        setContentDescription(getContext().getString(R.string.widget_wallpaper));
        // The gap between icon and text follows the current grid size.
        setCompoundDrawablePadding(AppManager.getInstance().getGridManager().getGridSize().iconDrawablePadding);
        setText(getResources().getString(R.string.widget_wallpaper));
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Light.ttf"));
        // Clicks come back to onClick above.
        setOnClickListener(this);
    }
    
    @Override
    public boolean onLongClick(View v) {
        return performLongClick();
    }
}
