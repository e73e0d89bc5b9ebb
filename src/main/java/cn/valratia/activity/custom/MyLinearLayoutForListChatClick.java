/*
 * Linear layout that can take over taps for its whole area. After setIntercept(true), a gesture
 * whose finger never strays more than MIN_DISTANCE pixels from the down point fires the layout's
 * own listener on lift. That up event is consumed before any child sees it. dispatchTouchEvent
 * tracks the largest offset, while onInterceptTouchEvent only logs and defers to LinearLayout.
 * Because onTouchEvent returns true, the layout also claims gestures that no child consumes.
 */
package cn.valratia.activity.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MyLinearLayoutForListChatClick extends LinearLayout {
	private OnClickLinearLayoutListener onClickLinearLayoutListener;
	private static final int MIN_DISTANCE = 10;
	private boolean isIntercept;
	/**
	 * MAX_DISTANCE holds the largest offset of the current gesture from its down point and is
	 * reset on each down.
	 */
	private float lastX,lastY,MAX_DISTANCE = 0;
	private boolean isNoConsume;

	public MyLinearLayoutForListChatClick(Context context) {
		super(context);
	}
    public MyLinearLayoutForListChatClick(Context context, AttributeSet attrs) {
        super(context,attrs);
	}
	
	public void setOnClickLinearLayoutListener(OnClickLinearLayoutListener onClickLinearLayoutListener){
		this.onClickLinearLayoutListener = onClickLinearLayoutListener;
	}
	
	
	public interface OnClickLinearLayoutListener  {
		public void onClickListener();
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			System.out.println("MyLinearLayoutForListChatClick down");
			MAX_DISTANCE = 0;
			lastX = ev.getX();
			lastY = ev.getY();

			break;
		case MotionEvent.ACTION_MOVE:
			System.out.println("MyLinearLayoutForListChatClick move");
			float newX = Math.abs(ev.getX() - lastX);
			float newY = Math.abs(ev.getY() - lastY);
			// Only offsets beyond 10 px are recorded, so the maximum stays 0 while the finger
			// stays within that box. Moves of 4, 15 and then 6 px leave 15 and suppress the click.
			if (newX > MIN_DISTANCE || newY > MIN_DISTANCE) {
				float source = newX > newY?newX:newY;

				if(source > MAX_DISTANCE) {
					MAX_DISTANCE = newX > newY?newX:newY;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			System.out.println("MyLinearLayoutForListChatClick up");
			// Returning true here skips super, so children never see this up event and their own
			// up handling does not run; with no listener set, the event falls through to normal
			// dispatch.
			if (isIntercept) {
				if (MAX_DISTANCE < MIN_DISTANCE) {
					if (onClickLinearLayoutListener != null){
						 onClickLinearLayoutListener.onClickListener();
							return true;
					}
				}
			}
			break;		
		}
		return super.dispatchTouchEvent(ev);

	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			System.out.println("MyLinearLayoutForListChatClick onInterceptTouchEvent down");
			break;
		case MotionEvent.ACTION_MOVE:
			System.out.println("MyLinearLayoutForListChatClick onInterceptTouchEvent move");
			break;
		case MotionEvent.ACTION_UP:
			System.out.println("MyLinearLayoutForListChatClick onInterceptTouchEvent up");
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			System.out.println("MyLinearLayoutForListChatClick onTouchEvent move");
			
			break;
		case MotionEvent.ACTION_UP:
			System.out.println("MyLinearLayoutForListChatClick onTouchEvent up");
			isNoConsume = false;
			break;
		case MotionEvent.ACTION_DOWN:
			System.out.println("MyLinearLayoutForListChatClick onTouchEvent down");
			isNoConsume = true;
			break;
		}
		return true;
	}

	public boolean isIntercept() {
		return isIntercept;
	}

	public void setIntercept(boolean isIntercept) {
		this.isIntercept = isIntercept;
	}

}
