/*
 * Lays its children side by side at their measured widths and scrolls so that one container-wide
 * page shows at a time. A subclass feeds drags through down, move and up in raw screen
 * coordinates. move scrolls directly, clamped to the pages. up chooses a target page by fling
 * velocity or by position and starts a Scroller animation to it, which computeScroll advances on
 * each redraw.
 */
package cn.valratia.activity.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分屏容器：每个子View占满一屏，左右并排。
 * 拖动由外部传入（down/move/up，用屏幕坐标），松手后按速度或位置停到整屏
 */
public class ScrollLayout extends ViewGroup {
	/** 超过这个速度(px/s)就翻到相邻一屏 */
	private static final int SNAP_VELOCITY = 600;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	/**
	 * The page scrolled to or being animated to; snapToScreen sets it and onLayout scrolls back to
	 * it.
	 */
	private int mCurScreen;
	private float mLastX;

	public ScrollLayout(Context context) {
		super(context);
		mScroller = new Scroller(context);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Each child is measured with this container's own specs, so with an exact width every
			// page is as wide as the container.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int width = child.getMeasuredWidth();
				child.layout(left, 0, left + width, child.getMeasuredHeight());
				left += width;
			}
		}
		// Re-applying the current page after layout keeps it in view when the width changes, e.g.
		// page 2 at a width of 720 scrolls to 1440.
		scrollTo(mCurScreen * getWidth(), 0);
	}

	public int getCurrentScreenIndex() {
		return mCurScreen;
	}

	public void down(MotionEvent ev, float rawX) {
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
		mLastX = rawX;
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.clear();
		track(ev, rawX);
	}

	public void move(MotionEvent ev, float rawX) {
		// A finger moving left gives a positive dx, which scrolls toward later pages; the target
		// is clamped to 0..(children−1)×width, e.g. 0..2160 for three 1080 px pages.
		int dx = (int) (mLastX - rawX);
		mLastX = rawX;
		// 不拖出第一屏和最后一屏
		int max = Math.max(0, (getChildCount() - 1) * getWidth());
		int target = Math.max(0, Math.min(max, getScrollX() + dx));
		scrollTo(target, 0);
		track(ev, rawX);
	}

	public void up(MotionEvent ev) {
		int velocityX = 0;
		if (mVelocityTracker != null) {
			track(ev, ev.getRawX());
			// Units of 1000 give pixels per second, matching SNAP_VELOCITY; a positive value means
			// the finger moved right, toward the previous page.
			mVelocityTracker.computeCurrentVelocity(1000);
			velocityX = (int) mVelocityTracker.getXVelocity();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
		if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
			snapToScreen(mCurScreen - 1);
		} else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
			snapToScreen(mCurScreen + 1);
		} else if (getWidth() > 0) {
			// Without a fast enough fling, the nearest page wins, because adding half a width
			// rounds the division, e.g. scrollX 1700 at width 1080 gives (1700+540)/1080 = 2.
			snapToScreen((getScrollX() + getWidth() / 2) / getWidth());
		}
	}

	/** 速度按屏幕坐标算，子View随本容器移动不影响结果 */
	private void track(MotionEvent ev, float rawX) {
		if (mVelocityTracker == null) {
			return;
		}
		MotionEvent e = MotionEvent.obtain(ev);
		e.setLocation(rawX, ev.getRawY());
		mVelocityTracker.addMovement(e);
		e.recycle();
	}

	private void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int dx = whichScreen * getWidth() - getScrollX();
		// The duration is twice the distance in ms, e.g. 540 px takes 1080 ms; the listener is
		// told as soon as the animation starts.
		mScroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 2);
		boolean changed = whichScreen != mCurScreen;
		mCurScreen = whichScreen;
		invalidate();
		if (changed) {
			onScreenChanged(mCurScreen);
		}
	}

	/** 当前屏改变后调用 */
	protected void onScreenChanged(int currentIndex) {
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}
}
