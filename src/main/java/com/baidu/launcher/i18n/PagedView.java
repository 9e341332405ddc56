/*
 * Lays children out as full-size pages side by side and shows one by setting scrollX to the page
 * index times the page width. onInterceptTouchEvent takes over a gesture once it moves sideways
 * past the touch slop and further than it moves vertically. onTouchEvent then drags the scroll
 * with the finger and picks a page on release, and snapToPage animates scrollX there. currentPage
 * is shared by layout, touch and snapping.
 */
package com.baidu.launcher.i18n;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pages side by side, one filling the view at a time. A horizontal swipe of a quarter of the width
 * moves to the next or the previous page; a shorter one springs back.
 */
public class PagedView extends ViewGroup {

    private final ObjectAnimator snap;
    private final int touchSlop;
    private int currentPage;
    private float downX;
    private float downY;
    private boolean dragging;

    public PagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Animates the scrollX property; the start and end values are set on each snap.
        snap = ObjectAnimator.ofInt(this, "scrollX", 0);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCurrentPage(int page) {
        snap.cancel();
        currentPage = page;
        // Jumps without animation. Before the first layout the width is 0, so the scroll stays at
        // 0 until onLayout reapplies currentPage.
        scrollTo(page * getPageWidth(), 0);
    }

    private int getPageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Every child gets exactly the inner size, whatever its own layout params say.
        int childWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pageWidth = getPageWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Page i starts i page widths to the right; with a page width of 1080, page 2 starts
            // at the left padding plus 2160.
            int left = getPaddingLeft() + i * pageWidth;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
        // Skipped while a snap runs, so a layout pass does not cut the animation short.
        if (!snap.isRunning()) {
            scrollTo(currentPage * pageWidth, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // Recomputed on every move: with a slop of 24, dx 30 and dy 10 takes over, while
                // dx 30 and dy 40 does not.
                dragging = dx > touchSlop && dx > Math.abs(ev.getY() - downY);
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int pageWidth = getPageWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Follows the finger from the current page's offset; the scroll is clamped only on
                // release.
                scrollTo((int) (currentPage * pageWidth - (ev.getX() - downX)), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float dx = ev.getX() - downX;
                int page = currentPage;
                // A quarter of the page width decides the page: with a width of 1080, a move more
                // than 270 to the left goes to the next page and more than 270 to the right goes
                // to the previous one.
                if (dx < -pageWidth / 4f) {
                    page++;
                } else if (dx > pageWidth / 4f) {
                    page--;
                }
                // Clamped to the existing pages, so a swipe past the first or last page springs
                // back.
                snapToPage(Math.max(0, Math.min(getChildCount() - 1, page)));
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public void snapToPage(int page) {
        currentPage = page;
        // Animates from the present scroll, even in the middle of a drag or an earlier snap.
        snap.setIntValues(getScrollX(), page * getPageWidth());
        snap.setDuration(300);
        snap.start();
    }
}
