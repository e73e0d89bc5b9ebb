/*
 * Lets the user drag a full-height content view vertically to reveal a neighbouring page, then
 * completes or cancels the move with an animation. onInterceptTouchEvent takes over a gesture once
 * it is mostly vertical. onTouchEvent then scrolls targetView and secondaryView together by each
 * finger step, while dispatchDraw paints a bitmap from IScrollBitmapListner above or below the
 * content as a preview. On release, a Scroller animates either about one content height away or
 * back to zero, and computeScroll applies each step; a completed swipe resets the scroll and calls
 * onSwipeFinished. setOnScrollBitmap must be called before touches arrive, since the views it sets
 * are used without null checks.
 */
package cn.valratia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import cn.valratia.zhiboentity.ZhuboInfo;

import java.util.LinkedList;
import java.util.List;

/**
 * 类描述:直播间上下滑动父类
 */
public class SwipeBackLayout extends FrameLayout {
    private static final String TAG = SwipeBackLayout.class.getSimpleName();

    /**
     * Drives every release animation; computeScroll applies its positions to both views.
     */
    private Scroller scroller;
    /**
     * Set to this layout by setOnScrollBitmap, so scrolling it moves the layout's own children and
     * the preview drawn in dispatchDraw.
     */
    private View targetView;
    /**
     * Kept at the same scroll offset as targetView during drags and animations.
     */
    private View secondaryView;
    private int downX;
    private int downY;
    /**
     * Twice the platform slop, so a gesture must travel further than usual before a direction is
     * chosen.
     */
    private int touchSlop;
    private int swipeDirection; // 0: none, 1: finger moved up, 2: finger moved down
    /**
     * Screen Y of the previous event; its difference to the current one gives the per-event scroll
     * step.
     */
    private int lastY;
    /**
     * Height of this layout at its last changed layout, and the distance a completed swipe
     * travels.
     */
    private int contentHeight;

    /**
     * Whether the running Scroller animation completes a swipe; computeScroll reads it to decide
     * whether to notify the listener.
     */
    private boolean closing;
    /**
     * True only while a vertical drag should move the content.
     */
    private boolean dragging;

    private Drawable shadowDrawable;
    /**
     * Bitmap from the listener; releaseSnapshot recycles it, so a bitmap handed over must not be
     * drawn by the listener afterwards.
     */
    private Bitmap snapshot;

    private IScrollBitmapListner scrollBitmapListener;
    private VelocityTracker velocityTracker;


    /**
     * ViewPagers found below this layout, gathered in onLayout; only used for the lookup logged in
     * onInterceptTouchEvent.
     */
    private List<ViewPager> viewPagers;

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPagers = new LinkedList<>();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
        scroller = new Scroller(context);
        swipeDirection = 0;
    }


    private void setContentView(View layout) {
        targetView = (View) layout.getParent();
    }


    /**
     * Returns the first pager in list order whose hit rectangle contains the event point, or null
     * for an empty list or no match.
     */
    private ViewPager findTouchedViewPager(List<ViewPager> viewPagers, MotionEvent ev) {

        if (viewPagers == null || viewPagers.size() == 0) {
            return null;
        }


        Rect rect = new Rect();

        for (ViewPager viewPager : viewPagers) {
            viewPager.getHitRect(rect);
            if (rect.contains((int) ev.getX(), (int) ev.getY())) {
                return viewPager;
            }
        }
        return null;
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    /**
     * Depth-first walk that records each ViewPager without descending into it.
     */
    private void collectViewPagers(List<ViewPager> result, ViewGroup parent) {

        int N = parent.getChildCount();
        for (int i = 0; i < N; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ViewPager) {
                result.add((ViewPager) child);
            } else if (child instanceof ViewGroup) {
                collectViewPagers(result, (ViewGroup) child);
            }
        }
    }


    /**
     * Completes a swipe where the finger moved down, which leaves scrollY negative. timeMs is the
     * remaining distance to minus contentHeight, and the duration is half of it in milliseconds.
     * Example: contentHeight 1600 and scrollY -400 give 1200, ending at -1599 after 600 ms.
     */
    private void animateUp() {
        int timeMs = contentHeight + targetView.getScrollY();
        scroller.startScroll(0, targetView.getScrollY(), 0, -timeMs + 1,
                Math.abs(timeMs) / 2);
        postInvalidate();
    }

    /**
     * Same for an upward swipe. Example: contentHeight 1600 and scrollY 500 give 1100, ending at
     * 1601 after 550 ms.
     */
    private void animateDown() {
        int timeMs = contentHeight - targetView.getScrollY();
        scroller.startScroll(0, targetView.getScrollY(), 0, timeMs + 1,
                Math.abs(timeMs) / 2);
        postInvalidate();
    }

    /**
     * Returns to zero in as many milliseconds as pixels to travel, e.g. scrollY -300 takes 300 ms.
     */
    private void animateReset() {
        int scrollY = targetView.getScrollY();
        scroller.startScroll(0, targetView.getScrollY(), 0, -scrollY,
                Math.abs(scrollY));
        postInvalidate();
    }

    private int getXScrollVelocity() {
        velocityTracker.computeCurrentVelocity(1000);
        int velocity = (int) velocityTracker.getXVelocity();
        return velocity;
    }

    /**
     * computeCurrentVelocity(1000) yields pixels per second; velocityTracker exists because
     * onTouchEvent calls trackVelocity before reaching here.
     */
    private int getYScrollVelocity() {
        velocityTracker.computeCurrentVelocity(1000);
        int velocity = (int) velocityTracker.getYVelocity();
        return velocity;
    }

    /**
     * Picks the back bitmap for a downward swipe and the front bitmap for an upward one. If the
     * listener returns null, the earlier snapshot is kept, and null comes back only when no
     * snapshot was set since the last release.
     */
    public Drawable getShadowDrawable() {

        if (swipeDirection == 2) {
            if (scrollBitmapListener != null && scrollBitmapListener.getBackBitmap() != null) {
                snapshot = scrollBitmapListener.getBackBitmap();
            }

        } else if (swipeDirection == 1) {

            if (scrollBitmapListener != null && scrollBitmapListener.getFrontBitmap() != null) {
                snapshot = scrollBitmapListener.getFrontBitmap();
            }
        }

        if (snapshot != null) {

            // Each call wraps the snapshot in a new drawable, which dispatchDraw paints.
            shadowDrawable =   new BitmapDrawable(snapshot);
        }

        return shadowDrawable;
    }

    /**
     * Does nothing unless a drawable exists; otherwise it recycles the bitmap and clears both
     * references, so the next swipe asks the listener again.
     */
    public void  releaseSnapshot(){

        if (shadowDrawable != null) {
            if (snapshot != null) {
                snapshot.recycle();
                snapshot = null;
            }
            shadowDrawable = null;
        }
    }

    /**
     * computeScrollOffset also returns true on the final step, with isFinished then true, so the
     * views reach the end position before being reset.
     */
    @Override
    public void computeScroll() {


        if (scroller.computeScrollOffset()) {
            targetView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            secondaryView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();

            if (scroller.isFinished()) {
                // On a completed swipe, both views jump back to zero before the listener is told;
                // isFront is true for an upward swipe, which used the front bitmap.
                if (closing && scrollBitmapListener != null) {

                    secondaryView.setScrollX(0);
                    secondaryView.setScrollY(0);
                    targetView.setScrollX(0);
                    targetView.setScrollY(0);
                    scrollBitmapListener.onSwipeFinished(swipeDirection == 1);
                }
                // Also runs after a reset animation, so a new gesture can choose a direction
                // again.
                swipeDirection = 0;
                releaseSnapshot();
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);



        // The preview fills one content height directly above targetView for a downward swipe, or
        // directly below it for an upward one, and is drawn after the children.
        if (shadowDrawable != null && targetView != null) {
            int left, top, right, bottom;
            if (swipeDirection == 2) {

                left = targetView.getLeft();
                right = targetView.getRight();
                top = targetView.getTop() - contentHeight;
                bottom = top + contentHeight;
                shadowDrawable.setBounds(left, top, right, bottom);
                shadowDrawable.draw(canvas);

            } else if (swipeDirection == 1) {
                left = targetView.getLeft();
                right = targetView.getRight();
                top = targetView.getBottom();
                bottom = top + contentHeight;
                shadowDrawable.setBounds(left, top, right, bottom);
                shadowDrawable.draw(canvas);
            }
        }

    }




    /**
     * A gesture is taken from the children only when no direction is set yet, vertical travel
     * exceeds touchSlop and horizontal travel stays below it; returning true sends the rest of it
     * to onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Look up the ViewPager under the touch point (only logged).
        ViewPager viewPager = findTouchedViewPager(viewPagers, ev);

        Log.i(TAG, "mViewPager = " + viewPager);

        int currentX,  dx;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // onTouchEvent has no ACTION_DOWN branch and relies on these screen coordinates.
                lastY = (int) ev.getRawY();
                downY = (int) ev.getRawY();
                downX = (int) ev.getRawX();
                break;

            case MotionEvent.ACTION_MOVE:
                int currentY = (int) ev.getRawY();
                int absDy = Math.abs(currentY - downY);

                if (swipeDirection == 0 && absDy > touchSlop) {

                    currentX = (int) ev.getRawX();
                    dx = Math.abs(currentX - downX);
                    if (dx < touchSlop) {
                        return true;
                    }
                }

                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // contentHeight is refreshed only when the bounds change.
        if (changed) {
            contentHeight = getHeight();
            collectViewPagers(viewPagers, this);
            Log.i(TAG, "ViewPager size = " + viewPagers.size());
        }
    }

    /**
     * Consumes every event that reaches it, so the rest of the gesture keeps arriving here;
     * velocityTracker is fed before any branch so that release has data.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        trackVelocity(event);
        int currentY, dy, dx, currentX;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                currentY = (int) event.getRawY();
                // Positive when the finger moves up, so scrollBy moves the content with the
                // finger; e.g. lastY 1090 and currentY 1100 give -10.
                dy = lastY - currentY; // Content view touch move y, delta
                lastY = currentY;


                if (swipeDirection == 0) {
                    // detect swipe up or swipe down.
                    if (Math.abs(currentY - downY) > touchSlop) {
                        currentX = (int) event.getRawX();
                        dx = Math.abs(currentX - downX);

                        // Only detect up/down swipe
                        if (dx < touchSlop) {
                            dragging = true;
                        }
                    }
                    // The direction is set once the move passes the slop; if there is no
                    // snapshot for it, the swipe is cancelled.
                    if (Math.abs(currentY - downY) > touchSlop) {
                        // Example: downY 1000 and currentY 1100 choose 2; the direction stays
                        // fixed until computeScroll clears it.
                        swipeDirection = (currentY > downY) ? 2 : 1;

                        if (getShadowDrawable() == null) {
                            dragging = false;
                            swipeDirection = 0;
                        }
                    }

                }

                // Both views move by the same step so they stay aligned.
                if (currentY - downY !=0 && dragging){
                    targetView.scrollBy(0, dy);
                    secondaryView.scrollBy(0,dy);
                }

                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                // Velocity is in pixels per second and is positive when the finger moves down; 60
                // is the fling threshold.
                int velocity = getYScrollVelocity();
                Log.d(TAG, "spead is " + velocity);

                // finish on a fast fling, otherwise decide by the scrolled distance
                if (swipeDirection == 2 && velocity > 60) {
                    closing = true;
                    animateUp();
                } else if (swipeDirection == 1 && velocity < -60) {
                    closing = true;
                    animateDown();
                }
                else if (Math.abs(targetView.getScrollY()) >= contentHeight / 2) {
                    closing = true;
                    if (swipeDirection == 2) {
                        animateUp();
                    } else {
                        animateDown();
                    }
                } else {
                    animateReset();
                    closing = false;
                }

                break;
            // A cancelled gesture always springs back without completing the swipe.
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                animateReset();
                closing = false;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Makes this layout the target and stores the listener and the view moved along with it;
     * needed before the first touch.
     */
    public void setOnScrollBitmap(IScrollBitmapListner scrollBitmapListner, View secondaryView) {
        this.scrollBitmapListener = scrollBitmapListner;
        this.secondaryView = secondaryView;
        this.targetView = this;
    }

    /**
     * Bitmaps are requested when a drag picks its direction; onSwipeFinished receives true after
     * an upward swipe completes.
     */
    public interface IScrollBitmapListner {
        ZhuboInfo.AnchorInfo getFrontAnchor();

        ZhuboInfo.AnchorInfo getBackAnchor();

        Bitmap getFrontBitmap();

        Bitmap getBackBitmap();

        void onSwipeFinished(boolean isFront);
    }


}
