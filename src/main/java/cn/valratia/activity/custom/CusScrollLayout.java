/*
 * Adds touch handling to ScrollLayout. It takes over a gesture from its children once the
 * horizontal travel exceeds the system touch slop. It then feeds down, move and up to the parent's
 * drag code and passes each screen change to an optional listener.
 */
package cn.valratia.activity.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 自己处理手势的分屏容器：横向拖动超过系统阈值时从子View接管，翻屏后通知监听者
 */
public class CusScrollLayout extends ScrollLayout {

	public interface OnScreenChangeListener {
		void onScreenChange(int currentIndex);
	}

	private OnScreenChangeListener mOnScreenChangeListener;
	private int mTouchSlop;
	private float mDownX;

	public CusScrollLayout(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public CusScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnScreenChangeListener(OnScreenChangeListener listener) {
		mOnScreenChangeListener = listener;
	}

	@Override
	protected void onScreenChanged(int currentIndex) {
		if (mOnScreenChangeListener != null) {
			mOnScreenChangeListener.onScreenChange(currentIndex);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getRawX();
				// Down is passed on here because, once a move is intercepted, onTouchEvent never
				// sees this gesture's ACTION_DOWN; this call resets mLastX and the velocity
				// tracker.
				down(ev, mDownX);
				break;
			case MotionEvent.ACTION_MOVE:
				// Raw screen X keeps the test independent of this view's own scroll; e.g. with a
				// 16 px slop, a 20 px drag is intercepted.
				return Math.abs(ev.getRawX() - mDownX) > mTouchSlop;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				down(ev, ev.getRawX());
				break;
			case MotionEvent.ACTION_MOVE:
				move(ev, ev.getRawX());
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				up(ev);
				break;
		}
		return true;
	}
}
