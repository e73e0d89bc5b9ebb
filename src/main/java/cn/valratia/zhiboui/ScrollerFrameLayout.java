/*
 * Turns vertical drags into a page slide between two neighbour views and reports horizontal flings
 * and taps to an ISildingListener. Once a drag passes the slop, the neighbour for that direction
 * is parked a full height off-screen and follows the finger. On release a Scroller animates it
 * into place if it travelled over a quarter of the height, or back otherwise, while computeScroll
 * drives each frame and reports the end of a completed slide. Size changes go to soft-input
 * listeners, and the raw position of each down goes to a click-check listener.
 */
package cn.valratia.zhiboui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import cn.valratia.zhiboutil.UtilLog;

import java.util.ArrayList;
import java.util.List;

public class ScrollerFrameLayout extends FrameLayout {
    /**
     * Shared by nScrollState and nDirection; STATE_BACK is only held by nScrollState, while a
     * dragged view returns to its start.
     */
    public final static int STATE_NULL = 0, STATE_UP = 1, STATE_DOWN = 2, STATE_BACK = 3;
    private int nScrollState;
    private boolean isSilding;
    private View mScrollView;
    /**
     * isFinish marks a release past the quarter-height threshold; with bScrolled it decides
     * whether onSildingFinish fires when the animation ends.
     */
    private boolean isFinish;
    private boolean isScrollDown;
    private boolean bScrolled = false;
    private Scroller mScroller;
    private int viewHeight;
    private View mNextView;
    private View mPreView;
    private ISildingListener mISildingListener;
    /**
     * Peak-magnitude X and Y velocities, in pixels per second, seen during moves that are not
     * sliding; reset on up and cancel.
     */
    private int mSpeadX = 0;
    private int mSpeadY = 0;
    private boolean misFliping = false;
    private int nSpeadX = 0;
    private int nDirection = 0;
    private int nSpead;
    private List<ISoftInputStateChangeListener> mLstStateChange;
    private IClickCheckListner mClickCheckListner;

	public ScrollerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
		mScroller = new Scroller(context);
		mLstStateChange = new ArrayList<ISoftInputStateChangeListener>();
	}

	/**
	 * Neighbours are cleared after every completed slide, so they must be set again before the
	 * next one can start.
	 */
	public void setScrollView(View vNext, View vPre) {
		mNextView = vNext;
		mPreView = vPre;
	}

	public void setNextScrollView(View vNext) {
		mNextView = vNext;
	}

	public void setPreScrollView(View vPre) {
		mPreView = vPre;
	}

	public void setOnSildingFinishListener(ISildingListener onSildingFinishListener) {
		this.mISildingListener = onSildingFinishListener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// viewHeight only updates on layout changes and is zero before the first layout, which
		// would make the park offset and the release threshold zero.
		if (changed) {
			viewHeight = this.getHeight();
		}
	}


    private void scrollDown() {
		if (mScrollView != null) {
			int delta = mScrollView.getScrollY();

			// Animates from the current offset to zero, the view's resting place, at one
			// millisecond per pixel: 1200 pixels left takes 1200 ms.
			mScroller.startScroll(0, mScrollView.getScrollY(), 0, -delta,
					Math.abs(delta));
			postInvalidate();
            if (null != mISildingListener) {
                bScrolled = true;
			}

		}
	}

	private void scrollUp() {
		if (mScrollView != null) {
			int delta = mScrollView.getScrollY();
			mScroller.startScroll(0, mScrollView.getScrollY(), 0, -delta,
					Math.abs(delta));
			postInvalidate();
            if (null != mISildingListener) {
                bScrolled = true;
			}

		}
	}

	private void scrollOrigin() {
		int delta = (isScrollDown ? -viewHeight : viewHeight);
        nScrollState = STATE_BACK;
		// Example, dragging down with viewHeight 1600: after 600 pixels the offset is 1000, delta
		// becomes -1600 + 1000 = -600, so the view animates back to offset 1600 over 600 ms.
		delta += mScrollView.getScrollY();
		// 调用startScroll方法来设置一些滚动的参数，我们在computeScroll()方法中调用scrollTo来滚动item
		mScroller.startScroll(0, mScrollView.getScrollY(), 0, -delta,
				Math.abs(delta));
		postInvalidate();
	}

	private int tempY;
	private int downX;
	private int downY;
	/**
	 * Compared with raw screen coordinates in pixels, both to start a slide and to rule out a
	 * sideways move.
	 */
	private int mTouchSlop = 10;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		addVelocityTracker(event);
		int action = event.getAction();
		int deltaY = 0;
		switch (action) {
		case MotionEvent.ACTION_DOWN:

            // A down that lands while an animation runs keeps the previous down coordinates, so
            // the next moves measure from the earlier gesture.
            if (null != mScroller) {
				if (!mScroller.isFinished()) {
					break;
				}
			}
			downX = (int) event.getRawX();// 包括了状态栏的距离
			tempY = downY = (int) event.getRawY();
            UtilLog.log("ScrollFramelayout", "mTouchSlop is :" + mTouchSlop + " tempYy is :" + tempY + "height is " + viewHeight);
			break;
		case MotionEvent.ACTION_MOVE:

			int moveX = (int) event.getRawX();
			int moveY = (int) event.getRawY();
			// deltaY is the step since the last move event, positive when the finger moves up, and
			// feeds scrollBy below.
			deltaY = tempY - moveY;
			tempY = moveY;

            // Direction is fixed once vertical travel first passes the touch slop, with no
            // animation running, and kept until the finger lifts, even if the finger reverses.
            if (nDirection == 0 && mScroller.isFinished() && Math.abs(moveY - downY) > mTouchSlop) {
                isScrollDown = moveY - downY >= 0;
                nDirection = isScrollDown ? STATE_DOWN : STATE_UP;
            }
            UtilLog.log("scroll", "direction is down:" + isScrollDown);
            // A slide starts only with vertical travel over the slop, sideways travel under it and
            // no animation running; the neighbour is then parked a full height above the screen
            // for a downward drag, or below it for an upward one.
            if (mScroller.isFinished() && Math.abs(moveY - downY) > mTouchSlop && Math.abs((int) event.getRawX() - downX) < mTouchSlop) {
                mScrollView = isScrollDown ? mNextView : mPreView;

                if (mScrollView != null) {

					UtilLog.log("ScrollFramelayout", "onmove deltay" + deltaY + "tempY is :" + tempY);
                    if (nScrollState == STATE_NULL) {
                        nScrollState = isScrollDown ? STATE_DOWN : STATE_UP;
                        if (isScrollDown) {
							mScrollView.scrollTo(0, viewHeight);

						} else {
							mScrollView.scrollTo(0, -viewHeight);
						}
                        mScrollView.setVisibility(View.VISIBLE);
                        isSilding = true;
						bScrolled = false;

					}
				}
			}

            if (isSilding && mScrollView != null) {
				mScrollView.scrollBy(0, deltaY);
			} else {
				int nSpeadX = getXScrollVelocity();
                if (Math.abs(nSpeadX) > Math.abs(mSpeadX)) {
                    mSpeadX = nSpeadX;
				}
				int nSpeadY = getYScrollVelocity();
                if (Math.abs(nSpeadY) > Math.abs(mSpeadY)) {
                    mSpeadY = nSpeadY;
				}

			}

			break;
		case MotionEvent.ACTION_UP:
            if (isSilding) {
				isSilding = false;

                if (mScrollView == null) {
					recycleVelocityTracker();
                    mSpeadY = 0;
                    mSpeadX = 0;
					misFliping = false;
                    break;
				}
				boolean bBack = false;
				moveY = (int) event.getRawY();
                // With viewHeight 1600 the finger must travel more than 400 pixels in the locked
                // direction to complete the slide; 300 pixels sends the view back.
                if (nDirection == STATE_DOWN) {
					int nStep = moveY - downY;
                    if (nStep > 0 && nStep > viewHeight / 4) {// 向下滑动，并且超过了高度的1/4
						isFinish = true;
						scrollDown();
                    } else {
						bBack = true;
					}
                } else if (nDirection == STATE_UP) {
					int nStep = downY - moveY;
                    if (nStep > 0 && nStep > (viewHeight / 4)) {
						isFinish = true;
						scrollUp();
                    } else {
						bBack = true;
					}
				}
                if (bBack) {
					scrollOrigin();
					isFinish = false;
				}
			} else {
				// A release without a slide is either a fling or a tap: onClick fires only when
				// OnActionUp did not report a fling.
				OnActionUp();
                if (!misFliping && (null != mISildingListener)) {
					mISildingListener.onClick();// 在scrollframlayout的点击
				}
			}
            nDirection = STATE_NULL;
			recycleVelocityTracker();
			misFliping = false;
			mSpeadY = 0;
			mSpeadX = 0;
			break;
		case MotionEvent.ACTION_CANCEL:
			if (isSilding && mScrollView != null) {
				isFinish = false;
				scrollOrigin();
			}
			isSilding = false;
			nDirection = STATE_NULL;
			misFliping = false;
			recycleVelocityTracker();
			mSpeadY = 0;
			mSpeadX = 0;
			break;

		}
		return true;
	}

	public void OnActionUp() {
        // A fling needs a horizontal peak above 300 pixels per second that beats the vertical
        // peak; toRight is true for a positive X velocity.
        if (Math.abs(mSpeadX) > Math.abs(mSpeadY) && (Math.abs(mSpeadX) > 300)) {
            if (null != mISildingListener) {
				mISildingListener.onFling(mSpeadX > 0);
				misFliping = true;
			}

		}
	}

	@Override
	public void computeScroll() {
		// 判断Scroller是否执行完毕：
        if (mScroller.computeScrollOffset()) {
            if (mScrollView != null) {
				mScrollView.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
				postInvalidate();

                // A completed slide drops both neighbours and, if released past the threshold,
                // reports onSildingFinish with true for an upward slide; a return keeps them.
                // Either way the state goes back to STATE_NULL.
                if (mScroller.isFinished()) {
                    if (nScrollState == STATE_BACK) {
						mScrollView.scrollTo(0, -mScrollView.getScrollY());
                    } else {
						mNextView = null;
						mPreView = null;
					}
                    if (bScrolled && (null != mISildingListener) && isFinish && nScrollState != STATE_BACK) {
						mISildingListener.onSildingFinish(!isScrollDown);

					}
					bScrolled = false;
                    nScrollState = STATE_NULL;
					mScrollView = null;
				}
			}
		}
	}

	private VelocityTracker velocityTracker; // 用于判断甩动手势

	/**
	 * 添加用户的速度跟踪器
	 */
	private void addVelocityTracker(MotionEvent event) {
        // Obtained lazily on the first event and recycled on up or cancel, so each gesture starts
        // with fresh samples.
        if (null == velocityTracker) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
	}

	/**
	 * 移除用户速度跟踪器
	 */
	private void recycleVelocityTracker()
	{
        if (null != velocityTracker) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	/**
	 * 获取X方向的滑动速度,大于0向右滑动，反之向左
	 */
	private int getXScrollVelocity() {
		// Units of 1000 give pixels per second; the tracker is non-null because addVelocityTracker
		// already ran for this event.
		velocityTracker.computeCurrentVelocity(1000);
		int velocity = (int) velocityTracker.getXVelocity();
		return velocity;
	}

	private int getYScrollVelocity() {
		velocityTracker.computeCurrentVelocity(1000);
		int velocity = (int) velocityTracker.getYVelocity();
		return velocity;
	}

	public static interface ISildingListener {

		public void onSildingFinish(boolean todown);

		public void onSildingBegin(boolean todown);

		public void onClick();

		public void onFling(boolean toRight);

	}

    public static interface ISoftInputStateChangeListener {
        void onClick(boolean isOpenSofeKeyboard, int keyboardH);
	}

    public static interface IClickCheckListner {
        void onClickResult(int resault);
        int isClickedCheck(float x, float y);
	}

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (ISoftInputStateChangeListener ilistner : mLstStateChange) {
            // A taller size is reported as true, which the listeners read as the keyboard hidden;
            // the second value is the height change, negative when shrinking.
            ilistner.onClick(h > oldh, h - oldh);
        }

    }

    public void registSoftInputStateChange(ISoftInputStateChangeListener ilistner) {
        // No duplicate check: a listener added twice is called twice per size change.
        mLstStateChange.add(ilistner);
    }

    public void unRegistSoftInputStateChange(ISoftInputStateChangeListener ilistner) {
        try {
            mLstStateChange.remove(ilistner);
        } catch (Exception e) {
		e.printStackTrace();
	}
    }

    /**
     * 每次按下时把点击检测结果回传给监听者
     */
    public void setOnClickCheck(IClickCheckListner listner) {
        mClickCheckListner = listner;
    }

        @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children and this view's own handling run first; the hit check then gets raw screen
        // coordinates, and its result goes straight back to the same listener without changing the
        // returned value.
        boolean bRet = super.dispatchTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_DOWN && mClickCheckListner != null) {
			int result = mClickCheckListner.isClickedCheck(ev.getRawX(), ev.getRawY());
			mClickCheckListner.onClickResult(result);
		}
		return bRet;
	}

}
