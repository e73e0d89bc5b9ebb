/*
 * Auto-advancing image carousel. setImageUrlList installs an adapter that builds one ImageView per
 * URL and loads it through the shared ImageLoader. A Handler-posted task moves to the next page
 * every ROLL_INTERVAL and wraps past the last page. Each page change and each list setter
 * refreshes the dot backgrounds and the title through showPosition. A finger down pauses rolling
 * and lifting or cancelling restarts it; detaching stops it, and reattaching resumes it once
 * startRoll has been called.
 */
package cn.valratia.zhiboui;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 轮播图：每页一张网络图片，定时翻到下一页（最后一页之后回到第一页），手指按住时暂停；
 * 当前页的圆点用选中图，标题显示在给定的TextView里，点击图片回调页码
 */
public class RollViewPager extends ViewPager {

	public interface OnPagerClickCallBack {
		void pagerClickCallBack(int position);
	}

	/** 自动翻页间隔(ms) */
	private static final long ROLL_INTERVAL = 3000;

	/**
	 * Indexed like the pages; showPosition gives only the current dot focusResId. Its size is not
	 * checked against the image count, so extra dots just stay normal.
	 */
	private List<View> dotList;
	private int focusResId;
	private int normalResId;
	private OnPagerClickCallBack onPagerClickCallBack;
	private List<String> imageUrlList;
	private List<String> titleList;
	private TextView titleView;
	/**
	 * Set only by startRoll and never cleared, so once rolling has begun, touch-up and reattach
	 * restart the timer.
	 */
	private boolean isRolling;
	/**
	 * Posts to the looper of the thread that builds the view, which is where rollTask then calls
	 * setCurrentItem.
	 */
	private Handler handler = new Handler();

	private Runnable rollTask = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			// With zero or one page there is nothing to roll, but the task still reschedules
			// itself, so rolling begins once more pages arrive. Example: 3 pages, current 2 gives
			// (2+1)%3 = 0, back to the first page.
			if (adapter != null && adapter.getCount() > 1) {
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
			}
			handler.postDelayed(this, ROLL_INTERVAL);
		}
	};

	/**
	 * @param dotList 与图片一一对应的圆点，可以为空
	 */
	public RollViewPager(Context context, List<View> dotList, int focusResId, int normalResId,
			OnPagerClickCallBack onPagerClickCallBack) {
		super(context);
		this.dotList = dotList;
		this.focusResId = focusResId;
		this.normalResId = normalResId;
		this.onPagerClickCallBack = onPagerClickCallBack;
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPosition(position);
			}
		});
	}

	/**
	 * A new adapter resets the pages; showPosition then syncs dots and title with whatever item
	 * the pager now reports as current.
	 */
	public void setImageUrlList(List<String> imageUrlList) {
		this.imageUrlList = imageUrlList;
		setAdapter(new RollAdapter());
		showPosition(getCurrentItem());
	}

	/**
	 * The title view may arrive after the images; refreshing here shows the current title without
	 * waiting for a page change.
	 */
	public void setTitleList(List<String> titleList, TextView titleView) {
		this.titleList = titleList;
		this.titleView = titleView;
		showPosition(getCurrentItem());
	}

	/**
	 * Removing the pending post first keeps at most one roll task queued, so repeated calls such
	 * as each touch-up never stack timers; the next roll comes a full interval after the call.
	 */
	public void startRoll() {
		isRolling = true;
		handler.removeCallbacks(rollTask);
		handler.postDelayed(rollTask, ROLL_INTERVAL);
	}

	private void showPosition(int position) {
		if (dotList != null) {
			for (int i = 0; i < dotList.size(); i++) {
				dotList.get(i).setBackgroundResource(i == position ? focusResId : normalResId);
			}
		}
		// Titles are optional and may be fewer than the pages; a position past the list leaves the
		// previous title shown.
		if (titleView != null && titleList != null && position < titleList.size()) {
			titleView.setText(titleList.get(position));
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Done in dispatch rather than onTouchEvent, so the pause happens even when a page's
		// ImageView consumes the touch; the event is still passed on unchanged.
		if (isRolling) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					handler.removeCallbacks(rollTask);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					startRoll();
					break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (isRolling) {
			startRoll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the task before detaching so the Handler does not keep paging a view that is off
		// screen; onAttachedToWindow restarts it if rolling was started.
		handler.removeCallbacks(rollTask);
		super.onDetachedFromWindow();
	}

	/**
	 * Builds a fresh ImageView for each page it instantiates; nothing is reused, and destroyItem
	 * just removes the view.
	 */
	private class RollAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageUrlList == null ? 0 : imageUrlList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// The click reports the page position captured when this view was built.
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onPagerClickCallBack != null) {
						onPagerClickCallBack.pagerClickCallBack(position);
					}
				}
			});
			// The image loads asynchronously into the view, and FIT_XY stretches it to the full
			// page size.
			ImageLoader.getInstance().displayImage(imageUrlList.get(position), imageView);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
