/*
 * Main screen that switches between a live-streamer list fragment and a "me" fragment inside one
 * container. It also has a search button and a button that opens the play room. On creation it
 * starts Baidu location, measures the status bar, binds views, loads account and level data when a
 * local user exists, and shows the live tab; a second later it runs the application's update
 * check. Fragments are looked up by tag each time and toggled with hide/show, so each is added
 * once and then reused. Back sends the task to the background, and the next resume returns to the
 * live tab.
 */
package cn.valratia.zhiboactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.activity.custom.ActivityManagerEx;
import cn.valratia.activity.custom.FragmentActivityEx;
import cn.valratia.activity.custom.MyApplication;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.util.Settings;
import cn.valratia.zhibo.LogicCenter;
import cn.valratia.zhiboentity.UserLevelInfo;
import cn.valratia.zhiboentity.UserSet;
import cn.valratia.zhibofragment.ZhiboFragment;
import cn.valratia.zhibofragment.ZhiboMeFragment;
import cn.valratia.zhiboutil.BaiduLocationUtils;
import cn.valratia.zhiboutil.BitmapUtil;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.ZhiboUIUtils;
import cn.valratia.zhiboutil.statusBar.ImmerseStatusBar;

import com.baidu.location.BDLocation;

/**
 * 主界面,包括直播,我
 */
public class ZhiboMainActivity extends FragmentActivityEx implements View.OnClickListener, BaiduLocationUtils.IMyBdLocationListener {
	private FrameLayout fl_zhibo_content;
	private FragmentManager fm;
	private RelativeLayout iv_zhibo, iv_zhibo_l, iv_zhibo_me;
	private ImageView iv_search, iv_status_bar;
	private RelativeLayout rela_title;
	private TextView tv_zhubo_title, tv_guanzhu_title;
	private LinearLayout linear_sta;
	Intent intent;
	private int statusHeight;
	private LinearLayout.LayoutParams params;// 控制状态条的高度
	private View mCursor;
	/** “直播”主播列表页面 */
	private ZhiboFragment mainfragment;
	/** “我”页面 */
	private ZhiboMeFragment meFragment;
	/** 当前显示的页面 */
	private Fragment mCurrentFragment;
	private boolean bPressBack;
	private Activity activity;

	// 定位
	private BaiduLocationUtils mBaiduLocationUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityManagerEx.finish();
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ImmerseStatusBar.setImmerseStatusBar(this, R.color.transparent);
		activity = this;
		setContentView(R.layout.zhibo_main_activity);
		openBaiduLocation(this);
		fm = getSupportFragmentManager();
		// Measured before initVars, because setStatusVisiable, called from there, sizes the
		// placeholder with statusHeight.
		statusHeight = getStatusHeight(activity);
		UtilLog.log("ZhiboMainActivity", "状态栏高度=" +statusHeight);
		initVars();
		// Tries to load the stored user when none is in memory. The wallet and level loads below
		// run only if a user is present afterwards.
		if (AppKernelManager.localUserInfo == null) {
			LogicCenter.getInstance().loadLoalUserInfo();
		}
		if (AppKernelManager.localUserInfo != null) { // 加载钱包数据
			UserSet.instatnce().loadAcount(this);
			// On success the level info is stored on the shared local user object.
			UserSet.instatnce().loadUserLevel(this, AppKernelManager.localUserInfo.getAiUserId(), new UserSet.IUserLevellisnter() {
				@Override
				public void onSuc(UserLevelInfo user) {
					AppKernelManager.localUserInfo.setUserLevelInfo(user);
				}

			}, false);
		}

		showFragment(1);
		BitmapUtil.setMstrCache(Settings.USERHEADPATH);

		Handler mHander = new Handler();
		// Runs one second after creation: checks for an update, then shows the update dialog with
		// this activity as context.
		mHander.postDelayed(new Runnable() {

			@Override
			public void run() {
				MyApplication.application.ifUpdate(ZhiboMainActivity.this);
				MyApplication.application.showUpdateDialog(ZhiboMainActivity.this);
			}
		}, 1000);
	}

	private void initVars() {
		linear_sta = (LinearLayout) findViewById(R.id.linear_sta);
		iv_status_bar = (ImageView) findViewById(R.id.iv_status_bar);
		setStatusVisiable(true);
		fl_zhibo_content = (FrameLayout) findViewById(R.id.fl_zhibo_content);
		iv_zhibo = (RelativeLayout) findViewById(R.id.iv_zhibo);
		iv_zhibo_l = (RelativeLayout) findViewById(R.id.iv_zhibo_l);
		iv_zhibo_me = (RelativeLayout) findViewById(R.id.iv_zhibo_me);
		iv_search = (ImageView) findViewById(R.id.iv_search_main);
		iv_zhibo_l.setSelected(true);
		tv_zhubo_title = (TextView) findViewById(R.id.tv_zhubo_title);
		tv_guanzhu_title = (TextView) findViewById(R.id.tv_guanzhu_title);
		rela_title = (RelativeLayout) findViewById(R.id.rela_title);
		iv_zhibo.setOnClickListener(this);
		iv_zhibo_l.setOnClickListener(this);
		iv_zhibo_me.setOnClickListener(this);
		iv_search.setOnClickListener(this);
		// 游标
		mCursor = findViewById(R.id.tab_cursor);
	}

	/**
	 * 设置沉浸式状态栏是否显示
	 * */
	public void setStatusVisiable(boolean isVisiable) {
		if (isVisiable) {
			// From API 19 on, a placeholder view of statusHeight is shown and the header grows by
			// the same amount. For example, statusHeight 72 with dip2px(activity, 44) returning
			// 132 gives a 204 px header.
			if (Build.VERSION.SDK_INT >= 19) {
				params = (LinearLayout.LayoutParams) iv_status_bar.getLayoutParams();
				// A missing LayoutParams is replaced by a new one so width and height can still be
				// set.
				if (params == null) {
					params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusHeight);
				}
				params.width = LinearLayout.LayoutParams.MATCH_PARENT;
				params.height = statusHeight;
				iv_status_bar.setVisibility(View.VISIBLE);
				iv_status_bar.setLayoutParams(params);

				RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) linear_sta.getLayoutParams();
				if (params2 == null) {
					params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusHeight + ZhiboUIUtils.dip2px(activity, 44));
				}
				params2.width = RelativeLayout.LayoutParams.MATCH_PARENT;
				params2.height = statusHeight + ZhiboUIUtils.dip2px(activity, 44);
				linear_sta.setLayoutParams(params2);
				linear_sta.setVisibility(View.VISIBLE);
			} else {
				// Below API 19 no placeholder is shown, and the header is only the 44 dp bar.
				iv_status_bar.setVisibility(View.GONE);

				RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) linear_sta.getLayoutParams();
				if (params2 == null) {
					params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ZhiboUIUtils.dip2px(activity, 44));
				}
				params2.width = RelativeLayout.LayoutParams.MATCH_PARENT;
				params2.height = ZhiboUIUtils.dip2px(activity, 44);
				linear_sta.setLayoutParams(params2);
				linear_sta.setVisibility(View.VISIBLE);
			}
		} else {
			// Only the placeholder is hidden; linear_sta keeps its current visibility.
			iv_status_bar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_search_main:
				intent = new Intent(ZhiboMainActivity.this, SearchActivity.class);
				startActivity(intent);
				break;
			case R.id.iv_zhibo_l:
				showFragment(1);
				iv_zhibo_l.setSelected(true);
				iv_zhibo_me.setSelected(false);
				break;
			case R.id.iv_zhibo:
				intent = new Intent(ZhiboMainActivity.this, PlayRoomActivity.class);
				startActivity(intent);
				break;
			case R.id.iv_zhibo_me:
				showFragment(2);
				iv_zhibo_l.setSelected(false);
				iv_zhibo_me.setSelected(true);
				break;
			default:
				break;
		}
	}

	/**
	 * 当前被选中的Fragment
	 * @param index
	 *  1:"直播" 2:"我"
	 */
	public void showFragment(int index) {
		// Looking fragments up by tag, rather than trusting the fields, picks up instances the
		// FragmentManager restored after recreation, so they are shown instead of added twice.
		FragmentTransaction ft = fm.beginTransaction();
		mainfragment = (ZhiboFragment) fm.findFragmentByTag("TAG1");
		meFragment = (ZhiboMeFragment) fm.findFragmentByTag("TAG2");
		// Both known fragments are hidden first and then the chosen one is shown or added, so only
		// one is visible.
		hideFragments(ft);
		switch (index) {
			case 1:
				if (mainfragment != null) {
					ft.show(mainfragment);
				} else {
					mainfragment = ZhiboFragment.getInstance(mCursor);
					ft.add(R.id.fl_zhibo_content, mainfragment, "TAG1");
				}
				mCurrentFragment = mainfragment;
				ft.commit();
				rela_title.setVisibility(View.VISIBLE);
				break;
			case 2:
				if (meFragment != null) {
					ft.show(meFragment);
				} else {
					meFragment = new ZhiboMeFragment();
					ft.add(R.id.fl_zhibo_content, meFragment, "TAG2");
				}
				mCurrentFragment = meFragment;
				ft.commit();
				rela_title.setVisibility(View.GONE);
				// The "me" page hides the title row and the header block. rela_title comes back
				// through case 1 or onResume, and linear_sta only through setStatusVisiable(true).
				linear_sta.setVisibility(View.GONE);
				break;

			// For any other index the transaction is never committed, so the hides above do not
			// take effect.
			default:
				break;
		}
	}

	/**
	 * <p>
	 * 隐藏所有子fragment
	 * </p>
	 */
	public void hideFragments(FragmentTransaction ft) {

		if (mainfragment != null) {
			ft.hide(mainfragment);
		}
		if (meFragment != null) {
			ft.hide(meFragment);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restores the title row on return while the live tab is current.
		if (mCurrentFragment == mainfragment) {
			rela_title.setVisibility(View.VISIBLE);
		}

		// Set by onBackPressed, so returning after backing out always lands on the live tab. The
		// flag is true here, so the toggle clears it.
		if (bPressBack) {
			showFragment(1);
			iv_zhibo_l.setSelected(true);
			iv_zhibo_me.setSelected(false);
			bPressBack = bPressBack ? false : true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// Keeps the activity alive in the background instead of finishing it.
		moveTaskToBack(false);
		bPressBack = true;
	}

	/***
	 * 百度定位开启
	 */
	private void openBaiduLocation(Context con) {
		// Uses the application context for the shared location helper and registers this activity
		// as its listener before starting.
		mBaiduLocationUtils = BaiduLocationUtils.getInstance(con.getApplicationContext());
		mBaiduLocationUtils.setiMyBdLocationListener(this);
		mBaiduLocationUtils.startLocation();
	}

	/***
	 * IMyBdLocationListener回调，bdLocation为定位结果的对象
	 */
	@Override
	public void locationResult(BDLocation bdLocation) {

		// 定位结果可能为空，需要判空
		if (bdLocation != null) {
			// 获取地点名称和位置
			Log.d("dingwei", "bdLocation = "+bdLocation.toString());
			if (AppKernelManager.localUserInfo != null) {
				AppKernelManager.localUserInfo.setMacCity("彩虹");
			}
			// 定位成功
			if (bdLocation.getLocType() == 161) {
				mBaiduLocationUtils.setmIsLocationSuccess(true);
				// Only a success result replaces the stored city with the one reported by the
				// location.
				String locaAddtess = bdLocation.getCity();
				UtilLog.log("dingwei", "locaAddtess = "+locaAddtess);
				if (AppKernelManager.localUserInfo != null) {
					AppKernelManager.localUserInfo.setMacCity(locaAddtess);
				}
			}
			// 定位失败
			else if (bdLocation.getLocType() == 62) {
				UtilLog.log("dingwei", "定位失败,请检查网络");
			} else {
				UtilLog.log("dingwei", "定位失败");
			}
			// Location is stopped after the first non-null result, whatever its type.
			mBaiduLocationUtils.stop();
		}
	}

	@Override
	public void updateLocation() {
	}

	/**
	 * 获取状态栏高度
	 * */
	public static int getStatusHeight(Context context) {
		int statusHeight = -1;
		try {
			// Reads the framework dimension status_bar_height by reflection and converts it to
			// pixels. If any step throws, -1 is returned and callers use it as a height.
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
			statusHeight = context.getResources().getDimensionPixelSize(height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusHeight;
	}

}
