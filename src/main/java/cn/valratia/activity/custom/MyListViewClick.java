/*
 * List view that prints a line for each down, move and up it dispatches and for each event
 * reaching onTouchEvent, leaving all handling to ListView.
 */
package cn.valratia.activity.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class MyListViewClick extends ListView {
	public MyListViewClick(Context context) {
		super(context);
	}
	
	 public MyListViewClick(Context context, AttributeSet attrs, int defStyle) {
		 super(context, attrs, defStyle);
	 }
	
	 public MyListViewClick(Context context, AttributeSet attrs) {
		 super(context, attrs);
	 }
	
	 @Override
	 public boolean onTouchEvent(MotionEvent ev) {
		 System.out.println("MyListViewClick onTouchEvent");
		 return super.onTouchEvent(ev);
	 }

	 @Override
	 public boolean dispatchTouchEvent(MotionEvent ev) {
		 // getAction is compared without masking, so multi-touch actions carrying a pointer index
		 // match no case and are not printed.
		 switch (ev.getAction()) {
		 case MotionEvent.ACTION_DOWN:
			 System.out.println("MyListViewClick down");
			 break;
		 case MotionEvent.ACTION_MOVE:
			 System.out.println("MyListViewClick move");
			 break;
		 case MotionEvent.ACTION_UP:
			 System.out.println("MyListViewClick up");
			 break;		
		 }
		 return super.dispatchTouchEvent(ev);
	 }
}
