/*
 * Takes over a drag along the pager's axis once it passes the touch slop, outweighs the cross-axis
 * movement and the child can no longer scroll that way. From then on onTouchEvent moves the child
 * by 0.4 of the finger's travel, and only away from the reached end. Release or cancel fires
 * onOverScrollTop or onOverScrollBottom if the damped pull reached triggerDistance, then animates
 * the child back over 200 ms and reports onOverScrollReset at the end. The axis follows the first
 * child's ViewPager2 orientation and is vertical for any other child.
 */
package com.video.studio.live.wallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Wraps the detail ViewPager2. Dragging past the first or the last page pulls the pager along
 * with resistance; on release it springs back, and the listener hears which end was over-scrolled
 * and then that the layout is back in place.
 */
public class OverScrollLayout extends FrameLayout {
    /**
     * Share of the finger's travel that the content follows while over-scrolled.
     */
    public static final float DAMPING = 0.4f;

    /**
     * All calls come on the UI thread, from touch handling or the end of the reset animation.
     */
    public interface ScrollListener {
        /**
         * The first page was pulled further (towards the start).
         */
        void onOverScrollTop();

        /**
         * The last page was pulled further (towards the end).
         */
        void onOverScrollBottom();

        /**
         * The content has sprung back into place.
         */
        void onOverScrollReset();
    }

    public ScrollListener scrollListener;
    /**
     * Minimum travel before a drag counts, taken from ViewConfiguration for this context.
     */
    public final int touchSlop;
    /**
     * The pull, in pixels, that counts as reaching an end.
     */
    public final int triggerDistance;
    /**
     * Touch origin; moved to the point where the over-scroll begins.
     */
    public float downX;
    public float downY;
    /**
     * Cleared on down, up and cancel; while true, this layout intercepts and consumes the gesture.
     */
    public boolean overScrolling;
    /**
     * -1 while pulling past the start, 1 while pulling past the end.
     */
    public int overScrollDirection;
    /**
     * Current damped translation of the child; back to 0 on release.
     */
    public float overScrollOffset;

    public OverScrollLayout(Context context) {
        this(context, null);
    }

    public OverScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 48 dp in pixels, e.g. density 2.75 gives 132.
        triggerDistance = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * With no child, or a child that is not a ViewPager2, the axis is vertical.
     */
    public boolean isVertical() {
        View child = getChildAt(0);
        if (child instanceof ViewPager2) {
            return ((ViewPager2) child).getOrientation() == ViewPager2.ORIENTATION_VERTICAL;
        }
        return true;
    }

    /**
     * -1 asks about scrolling back toward the start and 1 toward the end; with no child it answers
     * false.
     */
    public boolean canChildScroll(int direction) {
        View child = getChildAt(0);
        if (child == null) {
            return false;
        }
        return isVertical() ? child.canScrollVertically(direction) : child.canScrollHorizontally(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                overScrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // E.g. vertical with slop 16: dy 30 and dx 10 counts as a pull, while dy 30 and dx
                // 40 does not.
                float along = isVertical() ? ev.getY() - downY : ev.getX() - downX;
                float across = isVertical() ? ev.getX() - downX : ev.getY() - downY;
                if (Math.abs(along) > touchSlop && Math.abs(along) > Math.abs(across)) {
                    // A positive pull with the child already at its start means pulling past the
                    // first page.
                    if (along > 0 && !canChildScroll(-1)) {
                        startOverScroll(-1, ev);
                    } else if (along < 0 && !canChildScroll(1)) {
                        startOverScroll(1, ev);
                    }
                }
                break;
            default:
                break;
        }
        // Returning true steals the rest of the gesture from the pager, which then receives
        // ACTION_CANCEL.
        return overScrolling || super.onInterceptTouchEvent(ev);
    }

    public void startOverScroll(int direction, MotionEvent ev) {
        overScrolling = true;
        overScrollDirection = direction;
        // Starts measuring from here, so the content does not jump by the touch slop.
        downX = ev.getX();
        downY = ev.getY();
        // Keeps ancestors from taking the gesture while it is over-scrolling.
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!overScrolling) {
            // Claims ACTION_DOWN so later moves reach this layout when no child consumed the down.
            return ev.getActionMasked() == MotionEvent.ACTION_DOWN || super.onTouchEvent(ev);
        }
        View child = getChildAt(0);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float along = isVertical() ? ev.getY() - downY : ev.getX() - downX;
                // E.g. a 200 px finger travel moves the child 80 px.
                overScrollOffset = along * DAMPING;
                // The pull only goes away from the reached end.
                if (overScrollDirection < 0) {
                    overScrollOffset = Math.max(0f, overScrollOffset);
                } else {
                    overScrollOffset = Math.min(0f, overScrollOffset);
                }
                if (child != null) {
                    if (isVertical()) {
                        child.setTranslationY(overScrollOffset);
                    } else {
                        child.setTranslationX(overScrollOffset);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Judged on the damped offset, so at density 2.75 the finger must travel 132 / 0.4
                // = 330 px.
                if (scrollListener != null && Math.abs(overScrollOffset) >= triggerDistance) {
                    if (overScrollDirection < 0) {
                        scrollListener.onOverScrollTop();
                    } else {
                        scrollListener.onOverScrollBottom();
                    }
                }
                // Cleared before the animation, so a new gesture during the spring-back starts
                // from a reset state.
                overScrolling = false;
                overScrollOffset = 0f;
                if (child != null) {
                    // Both axes go back to 0 because only one was moved; the reset is reported
                    // only when a child exists and its animation ends.
                    child.animate().translationX(0f).translationY(0f).setDuration(200).withEndAction(() -> {
                        if (scrollListener != null) {
                            scrollListener.onOverScrollReset();
                        }
                    }).start();
                }
                return true;
            default:
                // Other actions, such as extra pointers, are consumed without moving the child.
                return true;
        }
    }
}
