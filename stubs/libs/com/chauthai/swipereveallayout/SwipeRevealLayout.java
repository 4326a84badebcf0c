// Stand-in for com.chauthai.swipereveallayout.SwipeRevealLayout (JitPack library, not served by a
// registry): only the members the app calls.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A row with actions hidden behind it. The first child is the actions layer, lying at the left
 * edge; the second is the main layer on top. Dragging the main layer to the right uncovers the
 * actions; on release it settles open or closed, whichever is nearer.
 */
public class SwipeRevealLayout extends FrameLayout {

    /** Hears the open state change, so {@link ViewBinderHelper} can remember it per entry. */
    interface OnStateChangeListener {
        void onStateChanged(boolean opened);
    }

    OnStateChangeListener stateChangeListener;
    private boolean opened;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float downTranslation;

    /**
     * Called by the layout inflater.
     */
    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * True while the actions are uncovered.
     */
    public boolean isOpened() {
        return opened;
    }

    /**
     * Covers the actions again, sliding when animated.
     */
    public void close(boolean animation) {
        moveTo(0, animation);
        setOpened(false);
    }

    /**
     * Uncovers the actions, sliding when animated.
     */
    public void open(boolean animation) {
        moveTo(getChildAt(0).getWidth(), animation);
        setOpened(true);
    }

    /**
     * Keeps an open row open once its actions have their width (a row opened before its first
     * layout has no width to move by yet).
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (opened) {
            getChildAt(1).setTranslationX(getChildAt(0).getWidth());
        }
    }

    /**
     * Takes the gesture from the children once the finger moves sideways more than up or down, so
     * taps still reach the children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            downTranslation = getChildAt(1).getTranslationX();
            return false;
        }
        float dx = Math.abs(event.getX() - downX);
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && dx > touchSlop && dx > Math.abs(event.getY() - downY);
    }

    /**
     * Moves the main layer with the finger, within the actions' width, and settles it on release.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View main = getChildAt(1);
        int openWidth = getChildAt(0).getWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The list must not scroll or take the gesture while the row is dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                main.setTranslationX(Math.max(0, Math.min(openWidth, downTranslation + event.getX() - downX)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (main.getTranslationX() > openWidth / 2f) {
                    open(true);
                } else {
                    close(true);
                }
                break;
        }
        // The whole gesture is kept once it reaches this layout.
        return true;
    }

    private void moveTo(float translationX, boolean animation) {
        View main = getChildAt(1);
        main.animate().cancel();
        if (animation) {
            main.animate().translationX(translationX);
        } else {
            main.setTranslationX(translationX);
        }
    }

    private void setOpened(boolean opened) {
        if (this.opened != opened) {
            this.opened = opened;
            if (stateChangeListener != null) {
                stateChangeListener.onStateChanged(opened);
            }
        }
    }
}
