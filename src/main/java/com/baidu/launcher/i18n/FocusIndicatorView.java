/*
 * Draws a coloured, initially transparent rectangle that moves and scales itself over whichever
 * view it is told has gained focus, and fades out when that view loses focus. onFocusChange does
 * the work, and it needs the indicator to be laid out first. If the width is still zero, the
 * request is stored in pendingFocus and replayed from onDraw after invalidate(). onSizeChanged
 * queues the current target again the same way, so the rectangle follows layout changes. Positions
 * are compared as window offsets corrected at the nearest PagedView ancestor, so page scrolling
 * does not shift the indicator.
 */
package com.baidu.launcher.i18n;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewParent;

public class FocusIndicatorView extends View implements View.OnFocusChangeListener {
    /**
     * Window offset of the indicator itself, computed once on the first laid-out focus change and
     * reused for every later target.
     */
    private final int[] rootOffset = new int[2];
    private final int[] focusedOffset = new int[2];

    private View focusedView;
    private boolean offsetComputed;
    private Pair<View, Boolean> pendingFocus;

    public FocusIndicatorView(Context context) {
        this(context, null);
    }

    public FocusIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAlpha(0f);
        setBackgroundColor(getResources().getColor(R.color.focus_indicator));
    }

    /**
     * Shared static scratch arrays, so computeOffset calls must not interleave.
     */
    private static final int[] sParentOffset = new int[2], sOffsetInWindow = new int[2];

    /**
     * accumulateParentOffset overwrites sOffsetInWindow, so the view's own window location must be
     * read after it, not before.
     */
    private static void computeOffset(View view, int[] offset) {
        accumulateParentOffset(view, sParentOffset);
        view.getLocationInWindow(sOffsetInWindow);
        offset[0] = sOffsetInWindow[0] + sParentOffset[0];
        offset[1] = sOffsetInWindow[1] + sParentOffset[1];
    }

    /**
     * Walks up to the first PagedView ancestor. There, x is replaced by that pager's left padding
     * minus the window x of the pager's direct child, and the child's translationY is cancelled.
     * Every terminal branch writes both entries, so stale values in offset are never carried over.
     */
    private static void accumulateParentOffset(View view, int[] offset) {
        final ViewParent parent = view.getParent();
        if (parent instanceof PagedView) {
            // Disregards the scroll offset and removes the scroll translation
            final View parentView = (View) parent;
            view.getLocationInWindow(sOffsetInWindow);
            offset[0] = parentView.getPaddingLeft() - sOffsetInWindow[0];
            offset[1] = -(int) view.getTranslationY();
        } else if (parent instanceof View) {
            accumulateParentOffset((View) parent, offset);
        } else {
            offset[0] = offset[1] = 0;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pendingFocus != null)
            onFocusChange(pendingFocus.first, pendingFocus.second);
    }

    @Override
    public void onFocusChange(View focused, boolean hasFocus) {
        pendingFocus = null;
        // Before layout, width is zero and the scale below would divide by it, so the request is
        // deferred until a draw pass.
        if (offsetComputed == false && getWidth() == 0) {
            pendingFocus = Pair.create(focused, hasFocus);
            invalidate();
        } else {
            if (offsetComputed == false) {
                computeOffset(this, rootOffset);
                offsetComputed = true;
            }
            if (hasFocus) {
                final int width = getWidth();
                final int height = getHeight();
                // Example: a 100 px wide target with scaleX 1 over a 50 px indicator gives scaleX
                // 2.
                final float scaleX = focused.getScaleX() * focused.getWidth() / width;
                final float scaleY = focused.getScaleY() * focused.getHeight() / height;
                computeOffset(focused, focusedOffset);
                // Scaling happens about the default centre pivot. With width 50 and scale 2, this
                // subtracts -25, so the left edge lands on the target's left edge.
                final float translationX = focusedOffset[0] - rootOffset[0]
                        - (width * (1f - scaleX)) / 2f;
                final float translationY = focusedOffset[1] - rootOffset[1]
                        - (height * (1f - scaleY)) / 2f;
                // If the indicator is already mostly visible, it glides to the new target.
                // Otherwise it jumps there and only fades in.
                if (getAlpha() > .2f) {
                    animate().translationX(translationX).translationY(translationY).scaleX(scaleX)
                            .scaleY(scaleY).alpha(1f);
                } else {
                    setTranslationX(translationX);
                    setTranslationY(translationY);
                    setScaleX(scaleX);
                    setScaleY(scaleY);
                    animate().alpha(1f);
                }
                focusedView = focused;
            } else if (focusedView == focused) {
                focusedView = null;
                animate().alpha(0f);
            }
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (focusedView != null) {
            // Re-targets the same view after a resize, deferred to the next draw like a pre-layout
            // focus change.
            pendingFocus = Pair.create(focusedView, true);
            invalidate();
        }
    }
}
