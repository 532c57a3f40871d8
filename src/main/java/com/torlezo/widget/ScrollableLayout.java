/*
 * Lets a header scroll away above a list, and lets a fling carry on after the finger lifts. The
 * header is measured first, and that sets the scroll range maxY. onInterceptTouchEvent decides
 * whether a vertical drag belongs to this layout, asking the helper whether the list is at its
 * top. Once a drag is taken, onTouchEvent moves the content through scrollBy. On lift it starts a
 * Scroller fling, which computeScroll plays out frame by frame. Every position goes through the
 * clamped scrollTo.
 */
package com.torlezo.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Vertical layout whose first child is a header that scrolls away above the list below it, up to
 * topOffset from the top. Vertical drags are taken over while the header can still move: upwards
 * until it is gone, downwards only once the list (see getHelper) is at its top.
 */
public class ScrollableLayout extends LinearLayout {
    /**
     * Shared with pages that register their list, so interception can ask whether that list is at
     * its top.
     */
    private final ScrollableViewHolder helper = new ScrollableViewHolder();
    private final Scroller scroller;
    private final int touchSlop;
    private final int maxVelocity;
    private VelocityTracker velocityTracker;

    private int topOffset;
    /**
     * Scroll range, header height minus topOffset and never below 0; for a 300 px header and
     * topOffset 100, maxY is 200.
     */
    private int maxY;
    /**
     * downX and downY are the gesture's start point, used for the slop and direction test; lastY
     * is the finger's previous Y, so each move scrolls only by the change since then.
     */
    private float downX, downY, lastY;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maxVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public ScrollableViewHolder getHelper() {
        return helper;
    }

    /**
     * Height in px of the header part that stays visible once the rest has scrolled away.
     */
    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        // maxY is only derived in onMeasure, so a new offset needs a new measure pass to take
        // effect.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header != null) {
            // The header is measured before the LinearLayout pass so that maxY is known when the
            // enlarged height spec is built.
            measureChild(header, widthMeasureSpec, heightMeasureSpec);
            maxY = Math.max(0, header.getMeasuredHeight() - topOffset);
        }
        // Taller than the screen by the scroll range, so the list fills the rest when the header
        // is gone.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                // A touch during a fling stops it, so the finger takes over from the current
                // scroll position.
                scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Only a drag past the touch slop that is more vertical than horizontal is
                // considered; other gestures stay with the children, for example a horizontal
                // pager.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                    // A finger moving up (dy < 0) is taken while part of the header is still
                    // showing. A finger moving down is taken only when the header is partly hidden
                    // and the list cannot scroll up any more, so the list scrolls back to its top
                    // first.
                    boolean take = dy < 0 ? getScrollY() < maxY : getScrollY() > 0 && helper.isTop();
                    if (take) {
                        // Resetting lastY here keeps the first move in onTouchEvent from jumping
                        // by the whole slop distance.
                        lastY = ev.getY();
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // One tracker per gesture: it is obtained on the first event and recycled on up or cancel.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // lastY minus the new Y is positive when the finger moves up, which raises scrollY
                // and hides more header; scrollTo keeps the result within 0..maxY.
                scrollBy(0, (int) (lastY - ev.getY()));
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Units of 1000 give px per second, capped at the platform's maximum fling
                // velocity.
                velocityTracker.computeCurrentVelocity(1000, maxVelocity);
                // Negated because a finger moving up has a negative Y velocity but must increase
                // scrollY; the fling is bounded to 0..maxY.
                scroller.fling(0, getScrollY(), 0, (int) -velocityTracker.getYVelocity(), 0, 0, 0, maxY);
                // Starts the frame loop that computeScroll keeps going.
                ViewCompat.postInvalidateOnAnimation(this);
                // fall through
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming here.
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every path ends here, drag through scrollBy and fling through computeScroll, so the
        // offset never leaves 0..maxY.
        super.scrollTo(x, Math.max(0, Math.min(y, maxY)));
    }

    @Override
    public void computeScroll() {
        // Returns false once the fling has ended or was aborted, which stops the invalidate loop.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
