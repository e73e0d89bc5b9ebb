/*
 * Grid view that handles its own touches in place of GridView's, splitting each gesture into an
 * item tap or a drag handed to a ScrollLayout. A down on an item records its position and starts
 * the layout's drag. Moving MAX_DIST pixels or more on either axis drops the tap and forwards the
 * move. The lift either reports the position to the custom listener or ends the drag. setmSrl must
 * be called before the first touch on an item, since mSrl is used without a null check.
 */
package cn.valratia.activity.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class MyGridViewVideo extends GridView {
    public OnItemClickListenerCustom getOnItemClickListenerCustom() {
        return onItemClickListenerCustom;
    }

    public void setOnItemClickListenerCustom(OnItemClickListenerCustom onItemClickListenerCustom) {
        this.onItemClickListenerCustom = onItemClickListenerCustom;
    }

    private OnItemClickListenerCustom onItemClickListenerCustom;

    private static final int MAX_DIST = 10;
    public interface OnItemClickListenerCustom {
        public void onItemClickCustom(int position);
    }

    public ScrollLayout getmSrl() {
        return mSrl;
    }

    public void setmSrl(ScrollLayout mSrl) {
        this.mSrl = mSrl;
    }

    private ScrollLayout mSrl;


    private int tempPosition;
    private float lastX;
    private float lastY;
    private float lastRawX;
    private float lastRawY;
    private float newRawX;
    private float newRawY;

    public MyGridViewVideo(Context context) {
        super(context);
    }

    public MyGridViewVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        System.out.println("gridview dispatchTouchEvent");
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = ev.getRawX();
                lastRawY = ev.getRawY();

                lastX = ev.getX();
                lastY = ev.getY();
                // pointToPosition gives -1 when the point is over no item; returning false on that
                // down means this view gets no further events of the gesture.
                tempPosition = pointToPosition((int) lastX, (int) lastY);
                System.out.println("========================" + tempPosition);
                if (tempPosition != -1) {
                    mSrl.down(ev, lastRawX);
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                newRawX = ev.getRawX();
                newRawY = ev.getRawY();
                // Inside a 10 px box around the down point the gesture is still a tap, and nothing
                // is forwarded.
                if (Math.abs(ev.getX() - lastX) < MAX_DIST &&
                        Math.abs(ev.getY() - lastY) < MAX_DIST) {
                    break;
                }
                tempPosition = -1;
                mSrl.move(ev,newRawX);
                break;

            case MotionEvent.ACTION_UP:
                if (tempPosition != -1) {
                    if(onItemClickListenerCustom != null) {
                        onItemClickListenerCustom.onItemClickCustom(tempPosition);
                    }
                } else{
                    mSrl.up(ev);
                }
                break;

        }

        // Returning true without calling super means GridView's own scrolling and item click
        // handling never run.
        return true;
    }
}
