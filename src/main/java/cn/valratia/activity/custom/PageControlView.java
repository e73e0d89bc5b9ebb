/*
 * Row of page indicator dots for a CusScrollLayout. bindScrollViewGroup reads the page count and
 * the current page, then rebuilds the row on every screen change. Dots appear in groups of six,
 * with a left arrow once the current page is past the first group and a right arrow when pages
 * remain after the current group. A single page, or none, shows nothing.
 */
package cn.valratia.activity.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.valratia.R;

/**
 * 
 *定义的一个页面控制
 */
public class PageControlView extends LinearLayout{
	private Context context;
	private int count;
	/**
	 * 绑定ScrollViewGroup到这里
	 */
	public void bindScrollViewGroup(CusScrollLayout scrollViewGroup){
		// The child count is read once here, so pages added to the scroll layout later do not
		// change the dots.
		count = scrollViewGroup.getChildCount();
		System.out.println("count="+count);
		generatePageControl(scrollViewGroup.getCurrentScreenIndex());
		scrollViewGroup.setOnScreenChangeListener(new CusScrollLayout.OnScreenChangeListener(){
			public void onScreenChange(int currentIndex){
				generatePageControl(currentIndex);
			}
		});
	}

	public PageControlView(Context context) {
		super(context);
		init(context);
	}

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	 private void init(Context context)
     {
     this.context = context;
     }
     private void generatePageControl(int currentIndex)
     {
    	 removeAllViews();
    	 //这个为一个时间内显示的点数
    	 int pageNum = 6;
    	 
    	 int pageNo = currentIndex + 1;
    	 int pageSum = count;    	 

    	 if(pageSum > 1) {
    		 //算出在哪个组  0，1，2 各组开始的下标	 
        	 int currentNum=pageNo % pageNum == 0 ? pageNo / pageNum -1 : pageNo / pageNum;
    		 currentNum = currentNum * pageNum;
    		 
    		 currentNum =  currentNum < 0 ? 0 : currentNum;
    		 
        	 if(pageNo > pageNum) {
        		ImageView imageView1 = new ImageView(context);
                imageView1.setImageResource(R.drawable.zuo);
                this.addView(imageView1);
        	 }
        	 
        	 for(int i = 0 ; i < pageNum; i++) {
        		 if(currentNum + i + 1> pageSum) {
        			 break;
        		 }
        		 if(pageSum < 2) {
        			 break;
        		 }        		 
        		 ImageView imageView = new ImageView(context);
                 if(currentNum + i + 1 == pageNo)
                     imageView.setImageResource(R.drawable.piazza_main_img_point_select);
                 else
                     imageView.setImageResource(R.drawable.piazza_main_img_point);
                 this.addView(imageView);
        	 } 
        	 if (pageSum > currentNum + pageNum) {
          		ImageView imageView2 = new ImageView(context);
         		imageView2.setImageResource(R.drawable.you);
         		this.addView(imageView2);
			}      
    	 }
     }
}
