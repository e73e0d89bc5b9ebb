/*
 * Shows two tabs, followed streamers and collected rooms, as fragments in a ViewPager, with two
 * title TextViews above it and a cursor bar under them. Tapping a title or swiping changes the
 * page. The page-change listener keeps the title highlight in step with the page and slides the
 * cursor between the two titles' screen positions. The cursor geometry is measured once, shortly
 * after layout, and stored in mOffset and mCursorLen, which the scroll callback then reads. The
 * ViewPager's internal scroller is swapped by reflection for one with a fixed 400 ms duration.
 */
package cn.valratia.zhiboactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.activity.custom.FragmentActivityEx;
import cn.valratia.zhiboadapter.FragmentGuanzhuAdapter;
import cn.valratia.zhibofragment.GuanzhuFragment;
import cn.valratia.zhibofragment.ShouCangFragment;
import cn.valratia.zhiboui.MyViewPager;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.ZhiboUIUtils;
import cn.valratia.zhiboutil.statusBar.ImmerseStatusBar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 关注和收藏
 * </p>
 */
public class ZhiboGuanzhuActivity extends FragmentActivityEx implements View.OnClickListener{
	// 主播关注
	private TextView tv_zhibo_title;
	// 房间 关注
	private TextView tv_zhibo_title_room;
	// 返回 按钮
	private ImageView mIv_zhibo_back;
	private MyViewPager mViewpager;
	// 主播关注---Fragment
	private GuanzhuFragment mGuanzhuFragment;
	// 房间关注---Fragment
	private ShouCangFragment mShowCangFragment;
	/**
	 * Page order fixes the indices used elsewhere: index 0 is the streamer list and index 1 is the
	 * room list that onPageSelected and onClick treat as page 1.
	 */
	private List<Fragment> mListFragments = new ArrayList<Fragment>();
	private FragmentGuanzhuAdapter mFragmentAdapter;
	private Activity mActivity;

	// 底部---游标
	private View mTab_cursor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		// 设置沉浸式状态栏的颜色
		ImmerseStatusBar.setImmerseStatusBar(this, R.color.title);
		setContentView(R.layout.activity_guanzhu_people_room);
		// initView must run first, because initFragment needs mViewpager and the scroll listener
		// needs mCurcorlp and mTab_cursor.
		initView();
		initFragment();
		// 要获取TextView在屏幕中的位置，必须在布局结束后，所以延迟计算游标位置
		new Handler().postDelayed(new Runnable() {	
			@Override
			public void run() {
				calcCursorPostion();
			}
		}, 100 );
	}
	
	@SuppressLint("NewApi") 
	private void calcCursorPostion() {
		// The cursor is half the screen wide and starts at the first title's left edge. mCursorLen
		// is the horizontal distance between the two titles, so titles at x=0 and x=540 give 540
		// px of travel.
		int nLeftTitle = getViewLeft( tv_zhibo_title );
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)mTab_cursor.getLayoutParams();
		lp.width = ZhiboUIUtils.getScreenWidth(mActivity)/2;
		lp.leftMargin = nLeftTitle;
	 	mTab_cursor.setLayoutParams(lp);
	 	mTab_cursor.setVisibility( View.VISIBLE );
		mCursorLen = getViewLeft( tv_zhibo_title_room)-nLeftTitle;
		mOffset = lp.leftMargin;
	}

	/**
	 * Both stay 0 until calcCursorPostion runs, so a scroll in the first 100 ms puts the cursor at
	 * margin 0.
	 */
	private int mCursorLen;
	private int mOffset = 0;
	private ViewGroup.MarginLayoutParams mCurcorlp;

	private int getViewLeft(TextView v) {
		int []nXY = new int[2];
		v.getLocationOnScreen(nXY);
		return nXY[0];
	}

	private void initFragment() {
		mGuanzhuFragment = new GuanzhuFragment();
		mShowCangFragment = new ShouCangFragment();
		mListFragments.add(mGuanzhuFragment);
		mListFragments.add(mShowCangFragment);
		mFragmentAdapter = new FragmentGuanzhuAdapter(getSupportFragmentManager(), mListFragments);
		mViewpager.setAdapter(mFragmentAdapter);
		changeViewPageScroller();
		mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				UtilLog.log("scrool", position +" "+positionOffset+"  "+positionOffsetPixels);
					// Interpolates linearly from the first title toward the second. With mOffset
					// 0, mCursorLen 540 and positionOffset 0.5 on page 0, the margin is 270.
					int noffset = (int)( mCursorLen*positionOffset+mOffset);
					// On page 1 the cursor is pinned to the second title at mOffset + mCursorLen,
					// whatever positionOffset reports.
					if(position==1) {
						noffset = mOffset+mCursorLen;
					}
					mCurcorlp.leftMargin = noffset;
					mTab_cursor.setLayoutParams(mCurcorlp);
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
			@Override
			public void onPageSelected(int position) {
				// fragmentVisible is called on the adapter's item 1 every time page 1 is selected,
				// not only on the first visit.
				if(position==1){
					FragmentGuanzhuAdapter mAdapter = (FragmentGuanzhuAdapter)mViewpager.getAdapter();
					ShouCangFragment fragment =(ShouCangFragment) mAdapter.getItem(1);
					fragment.fragmentVisible();
					tv_zhibo_title.setSelected(false);
					tv_zhibo_title_room.setSelected(true);
				}else{
					tv_zhibo_title.setSelected(true);
					tv_zhibo_title_room.setSelected(false);
				}				
			}
		});
	}

	private void initView() {
		tv_zhibo_title = (TextView) findViewById(R.id.tv_zhibo_title);
		tv_zhibo_title.setOnClickListener(this);
		tv_zhibo_title_room = (TextView) findViewById(R.id.tv_zhibo_title_room);
		tv_zhibo_title_room.setOnClickListener(this);
		mIv_zhibo_back = (ImageView) findViewById(R.id.iv_zhibo_back);
		mIv_zhibo_back.setOnClickListener(this);
		mTab_cursor =  (ImageView)findViewById(R.id.iv_tab_cursor);
		mCurcorlp = (ViewGroup.MarginLayoutParams)mTab_cursor.getLayoutParams();
		mViewpager = (MyViewPager) findViewById(R.id.viewpager_guanzhu);
		tv_zhibo_title.setSelected(true);
		tv_zhibo_title_room.setSelected(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_zhibo_title:	// 主播关注
			tv_zhibo_title.setSelected(true);
			tv_zhibo_title_room.setSelected(false);
			mViewpager.setCurrentItem(0);
			break;
		case R.id.iv_zhibo_back:	// 返回
			finish();
			break;
		case R.id.tv_zhibo_title_room:	// 房间---收藏
			tv_zhibo_title_room.setSelected(true);
			tv_zhibo_title.setSelected(false);
			mViewpager.setCurrentItem(1);
			break;
		default:
			break;
		}

	}

	/**
	 * <p>设置Viewpage滑动的速度</p>
	 * */
	private void changeViewPageScroller() {
		try {
			Field mField;
			// Replaces ViewPager's private mScroller field. If the field cannot be found or set,
			// the exception is printed and the default scroller stays in use.
			mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			FixedSpeedScroller mScroller = new FixedSpeedScroller(mActivity,
					new AccelerateDecelerateInterpolator());
			mField.set(mViewpager, mScroller);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Both startScroll overloads ignore any requested duration and use mDuration (400 ms unless
	 * changed), so every page-settle animation started through startScroll takes the same time.
	 */
	class FixedSpeedScroller extends Scroller {
		private int mDuration = 400;

		public FixedSpeedScroller(Context context) {
			super(context);
		}

		public FixedSpeedScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy,
				int duration) {
			// 忽略传入的时长，统一使用mDuration
			super.startScroll(startX, startY, dx, dy, mDuration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			// 默认情况下也使用mDuration
			super.startScroll(startX, startY, dx, dy, mDuration);
		}

		/**
		 * Only affects scrolls started after the call.
		 */
		public void setmDuration(int time) {
			mDuration = time;
		}

		public int getmDuration() {
			return mDuration;
		}
	}
}
