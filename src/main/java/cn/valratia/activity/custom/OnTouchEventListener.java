/*
 * Callback that MyViewPager invokes with each touch event reaching its onTouchEvent; MyViewPager
 * does not read the returned boolean.
 */
package cn.valratia.activity.custom;

import android.view.MotionEvent;

/**
 * 点击ViewPager触发的事件
 */
public interface  OnTouchEventListener {
    boolean onDoTouchEvent(MotionEvent ev);
}
