/*
 * Provides a launcher-style icon with a label that opens the feedback screen when tapped.
 * newInstance inflates the layout, and onFinishInflate fills in the icon, content description,
 * grid-based padding, label and Roboto Light typeface. Of the KillerCallback methods, only
 * onPercentChanged does any work: it switches the label color.
 */
package com.baidu.dulauncher.innerwidget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.launcher.i18n.AppManager;
import com.baidu.launcher.i18n.BubbleTextView;
import com.baidu.launcher.i18n.GridSize;
import com.baidu.launcher.i18n.Launcher;
import com.baidu.launcher.i18n.LauncherUtilities;
import com.baidu.launcher.i18n.R;
import com.baidu.util.ResourceUtils;

public class FeedBackInnerWidgetView extends BubbleTextView
        implements View.OnClickListener, View.OnLongClickListener, KillerCallback {

    private static final String FONT_PATH = "fonts/Roboto-Light.ttf";

    public FeedBackInnerWidgetView(Context context) {
        this(context, null);
    }

    public FeedBackInnerWidgetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedBackInnerWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Inflates with a null root; the cast holds only if the layout's root is this class.
     */
    public static FeedBackInnerWidgetView newInstance(Context context) {
        return (FeedBackInnerWidgetView) LayoutInflater.from(context)
                .inflate(R.layout.widget_feedback, null);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        final Resources resources = getResources();

        // setCompoundDrawables uses the drawable's existing bounds, unlike the WithIntrinsicBounds
        // variant, so the bounds are first sized to the launcher icon size.
        Drawable draw = resources.getDrawable(R.drawable.ic_feedback_iconwidget);
        LauncherUtilities.setDrawableBoundsToIcon(draw);

        setCompoundDrawables(null, draw, null, null);

        setContentDescription(getContext().getString(R.string.feedback_description));
        final GridSize grid = AppManager.getInstance().getGridManager().getGridSize();
        // The gap between icon and label comes from the current grid size, so it matches the other
        // desktop icons.
        setCompoundDrawablePadding(grid.iconDrawablePadding);

        setText(resources.getString(R.string.feedback));
        // The font is loaded from the app's assets on every inflation.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), FONT_PATH));

        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Launcher.getInstance();
        // showFeedback is called statically on Launcher.
        Launcher.showFeedback();
    }

    @Override
    public boolean onLongClick(View v) {
        return performLongClick();
    }

    @Override
    public final void onKillStarted() {
        // Do nothing.
    }

    @Override
    public final void onKillFinished() {
        // Do nothing.
    }

    /**
     * A percent of 1 selects the normal text color and 0 selects the inverse color. Any other
     * value leaves textColor at 0, which as an ARGB color is fully transparent.
     */
    @Override
    public final void onPercentChanged(int percent) {
        int textColor = 0;
        if (percent == 1) {
            textColor = ResourceUtils.getColorById(R.color.widget_text_color);
        }

        if (percent == 0) {
            textColor = ResourceUtils.getColorById(R.color.widget_inverse_text_color);
        }
        setTextColor(textColor);
    }

    @Override
    public final void onRefresh() {
        // Do nothing.
    }
}
