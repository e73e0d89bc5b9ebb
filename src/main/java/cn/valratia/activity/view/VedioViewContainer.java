/*
 * Lays out two video child views in one of three modes: each visible child filling the whole view,
 * the two side by side, or one full size with the other in the bottom-right quarter on top.
 * addView records which child arrived at index 0 and which at another index, and
 * picture-in-picture uses those references, swapping big and small when isSwap is set. setMode and
 * setSwap do not request a layout, so they take effect on the next one.
 */
package cn.valratia.activity.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.valratia.zhiboutil.UtilLog;

/**
 * 存放2个麦序信息（麦序唱歌和房间直播）
 */

public class VedioViewContainer extends ViewGroup {
	private static final String TAG = "VedioViewContainer";
	private View view1;
	private View view13;
	/**
	 * Mode values are 0, 1 and 2 in turn.
	 */
	public static int MODE_DEFAULT=0; //全屏显示第一个
	public static int MODE_FEN_PING = MODE_DEFAULT+1; //分屏显示
	public static int MODE_DRAW_IN_DRWA = MODE_FEN_PING+1;// 画中画
	/**
	 * Captured in onMeasure and used by onLayout for every child size and position.
	 */
	private int myWidth;
	private int myHeight;
	public void setSwap(boolean swap) {
		isSwap = swap;
	}
	private boolean isSwap=false;
	private int curMode = MODE_DEFAULT;
	/**
	 * Lock taken by the two-child layout modes around reading and sizing the children.
	 */
	private Object objChildView=new Object();
	public VedioViewContainer(Context context) {
		super(context);
	}

	/**
	 * Removes whichever child was last added at a nonzero index.
	 */
	public void removeExrView(){
		removeView(view13);
	}
	public void setMode(int mode) {
		this.curMode = mode;
	}
	
	public int getCurMode() {
		return curMode;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With EXACTLY specs, the default measurement equals the spec size, which becomes myWidth
		// and myHeight.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		myWidth=getMeasuredWidth();
		myHeight=getMeasuredHeight();
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
	    // A wrap_content size gives AT_MOST rather than EXACTLY and ends in this exception.
	    if (widthMode != MeasureSpec.EXACTLY) {
	      throw new IllegalStateException("ScrollLayout only canmCurScreen run at EXACTLY mode!");
	    }
	    
	    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
	    if (heightMode != MeasureSpec.EXACTLY) {
	      throw new IllegalStateException("ScrollLayout only can run at EXACTLY mode!");
	    }
	    // Children first get the full parent specs; onLayout re-measures any whose size does not
	    // match its target.
	    final int count = getChildCount();
	    for (int i = 0; i < count; i++) {
	      getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
	    }
	}
	
	/**
	 * Index 0 becomes view1, and any other index overwrites view13, so only the last such child is
	 * kept.
	 */
	@Override
	public void addView(View child, int index) {
		super.addView(child, index);
		if(index==0){
			view1=child;
		}else{
			view13=child;
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if(MODE_DEFAULT==curMode){
			UtilLog.log(TAG,"zc onLayout调用2015.7.30MODE_DEFAULT");
		      int childCount = getChildCount();  
		      for (int i = 0; i < childCount; i++) {  
		        View childView = (View) getChildAt(i);  
		        if (childView.getVisibility() != View.GONE) {
		        	int childWidth=childView.getMeasuredWidth();
		        	// Only the width is compared; a child already at full width is not measured
		        	// again.
		        	if(childWidth!=myWidth){
			        	childView.measure(View.MeasureSpec.makeMeasureSpec(myWidth, View.MeasureSpec.EXACTLY),  
				                View.MeasureSpec.makeMeasureSpec(myHeight, View.MeasureSpec.EXACTLY)  
				            );  
			        	UtilLog.log(TAG,"zc onLayout调用，myWidth:"+myWidth+",childWidth:"+childWidth+"  2015.7.30");
		        	}
		          childView.layout(0, 0, myWidth, myHeight);  
		          UtilLog.log(TAG,"zc onLayout调用2015.7.30MODE_DEFAULT,参数为：0,0,"+myWidth+","+myHeight+"childView为："+childView.toString());
		        }  
		      }  
		}
		
		// On a 1080×1920 view, the left child takes x 0–540 and the right child x 540–1080, both
		// at full height.
		if(MODE_FEN_PING==curMode){
			UtilLog.log(TAG,"zc onLayout调用2015.7.30MODE_FEN_PING");
				synchronized(objChildView){		
			    // Exactly two children are required, otherwise an exception is thrown.
			    if(2!=getChildCount()){
					throw new IllegalStateException("VedioViewContainer >> MODE_FEN_PING only can deal with two childView");
				}
					View left = getChildAt(0);
					if(left.getMeasuredWidth() != myWidth/2 || left.getMeasuredHeight() != myHeight/2){
						left.measure(View.MeasureSpec.makeMeasureSpec(myWidth/2,View.MeasureSpec.EXACTLY),
								View.MeasureSpec.makeMeasureSpec(myHeight, View.MeasureSpec.EXACTLY)
								);
					}
					View right = getChildAt(1);
					if(right.getMeasuredWidth() != myWidth/2 || right.getMeasuredHeight() != myHeight/2){
						right.measure(View.MeasureSpec.makeMeasureSpec(myWidth/2,View.MeasureSpec.EXACTLY),
								View.MeasureSpec.makeMeasureSpec(myHeight,View.MeasureSpec.EXACTLY)
						);
					}
					left.layout(0, 0, myWidth/2, myHeight);
					right.layout(myWidth/2, 0, myWidth, myHeight);			
					}
		}
		
		// Uses view1 and view13 rather than child indexes, so isSwap alone decides which one fills
		// the screen.
		if(MODE_DRAW_IN_DRWA==curMode){
			UtilLog.log(TAG,"zc onLayout调用2015.7.30MODE_DRAW_IN_DRWA");
			synchronized(objChildView){
				if(2!=getChildCount()){
					throw new IllegalStateException("VedioViewContainer >> MODE_DRAW_IN_DRWA only can deal with two childView");
				}
				View big;
				if(isSwap){
					big=view13;
				}else{
					big=view1;
				}
				if(big.getMeasuredWidth() != myWidth || big.getMeasuredHeight() != myHeight){
					big.measure(View.MeasureSpec.makeMeasureSpec(myWidth,View.MeasureSpec.EXACTLY),
							View.MeasureSpec.makeMeasureSpec(myHeight,View.MeasureSpec.EXACTLY)
					);
				}
				View small;
				if(isSwap){
					small=view1;
				}else{
					small=view13;
				}
				if(small.getMeasuredWidth() != myWidth/2 || small.getMeasuredHeight() != myHeight/2){
					small.measure(View.MeasureSpec.makeMeasureSpec(myWidth/2,View.MeasureSpec.EXACTLY),
							View.MeasureSpec.makeMeasureSpec(myHeight/2,View.MeasureSpec.EXACTLY)
					);
				}
				if(big.getMeasuredWidth() != myWidth || big.getMeasuredHeight() != myHeight){
					big.measure(View.MeasureSpec.makeMeasureSpec(myWidth,View.MeasureSpec.EXACTLY),
							View.MeasureSpec.makeMeasureSpec(myHeight,View.MeasureSpec.EXACTLY)
					);
				}
				big.layout(0, 0, myWidth, myHeight);
				// On 1080×1920, the small view covers (540, 960) to (1080, 1920).
				small.layout(myWidth/2, myHeight/2, myWidth, myHeight);
				// Moves the small view to the end of the child list so it draws over the big one;
				// this also changes what getChildAt(0) returns in the other modes.
				bringChildToFront(small);
			}
		}

	}
}
