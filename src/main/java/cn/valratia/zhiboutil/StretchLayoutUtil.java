/*
 * Animates a view's width between its measured width and zero, and remembers which way it last
 * went. The constructor captures that width once, just before the first draw. startStretch then
 * collapses the view from that width to 0, and closeStretch expands it from 0 back again. Both
 * work through StretchAnimation, which rewrites the view's layout params on every frame.
 */
package cn.valratia.zhiboutil;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

public class StretchLayoutUtil {

    private View mView;
    private boolean mbStretched = false; 
    private final int mAnimationDuration = 200;
    private int mWidth;
    
    public StretchLayoutUtil(View v){
        mView = v;
        mbStretched = false;
        
        ViewTreeObserver vto = mView.getViewTreeObserver(); 
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() { 
            @Override
            public boolean onPreDraw() {
                // Removing the listener first limits the capture to a single pass, so later
                // redraws after a collapse cannot overwrite mWidth with 0.
                mView.getViewTreeObserver().removeOnPreDrawListener(this);  
                mWidth = mView.getMeasuredWidth();  
                return true; 
            } 
        }); 
    }
    
    private class StretchAnimation extends Animation {

        private int startWidth;
        private int deltaWidth; // can be negative

        private View mView;

        public StretchAnimation(View v, int startW, int endW) {
            startWidth = startW;
            deltaWidth = endW - startW;
            mView = v; 
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {

            if (mView != null){
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mView.getLayoutParams(); 
                // Linear blend from the start width to the end width: with startWidth 300 and
                // deltaWidth -300, an interpolatedTime of 0.5 gives 150. The cast requires the
                // view's layout params to be RelativeLayout.LayoutParams.
                lp.width = (int) (startWidth + deltaWidth * interpolatedTime);
                
                mView.setLayoutParams(lp);
            }

        }
    }
    
    public void startStretch(){
        // If this is called before the first pre-draw has run, mWidth is still 0, so the animation
        // goes from 0 to 0.
        StretchAnimation a = new StretchAnimation(mView, mWidth, 0);
        a.setDuration(mAnimationDuration);
        a.setFillAfter(true);
        mView.startAnimation(a);
        
        mbStretched = true;
        
        UtilLog.log("StretchLayoutUtil", "startStretch");
    }
    
    public void closeStretch(){
        StretchAnimation a = new StretchAnimation(mView, 0, mWidth);
        a.setDuration(mAnimationDuration);
        a.setFillAfter(true);
        mView.startAnimation(a);
        
        mbStretched = false;
        
        UtilLog.log("StretchLayoutUtil", "closeStretch");
    }
    
    public boolean isStretched(){
        return mbStretched;
    }

}
