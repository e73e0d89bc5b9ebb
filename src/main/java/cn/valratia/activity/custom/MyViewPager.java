/*
 * ViewPager whose paging can be switched off. With canMove false it neither intercepts its
 * children's touches nor handles its own, returning false from both. Every event reaching
 * onTouchEvent is first passed to each registered OnTouchEventListener, even with paging off, and
 * their return values are ignored. The listener list is created on the first add, and removing
 * before that does nothing.
 */
package cn.valratia.activity.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.valratia.zhiboutil.UtilLog;

import java.util.ArrayList;

/**
 * 自定义ViewPager，主要用于控制是否响应触摸事件
 */
public class MyViewPager extends ViewPager {
	private final static String TAG = MyViewPager.class.getSimpleName();
	private boolean canMove = true;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		return canMove ? super.onInterceptTouchEvent(arg0) : false;

	}

	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		UtilLog.log(TAG,"onTouchEvent");
		if(mOnTouchEventListeners != null && mOnTouchEventListeners.size() > 0) {
			for(OnTouchEventListener listener : mOnTouchEventListeners) {
				listener.onDoTouchEvent(arg0);
			}
		}
		return canMove ? super.onTouchEvent(arg0) : false;
	}

	public boolean isCanMove() {
		return canMove;
	}

	public void setCanMove(boolean canMove) {
		this.canMove = canMove;
	}

	private ArrayList<OnTouchEventListener> mOnTouchEventListeners;
	public void addOnTouchEventListener(OnTouchEventListener listener) {
		if(mOnTouchEventListeners == null) {
			mOnTouchEventListeners = new ArrayList<OnTouchEventListener>() ;
		}
		mOnTouchEventListeners.add(listener);
	}
	public void removeOnTouchEventListener(OnTouchEventListener listener) {
		if(mOnTouchEventListeners != null) {
			mOnTouchEventListeners.remove(listener) ;
		}
	}
}
