/*
 * Hosts the login screen and the screens pushed over it, such as registration, in one FrameLayout,
 * and keeps a title for each pushed screen. initFragment pushes a screen and records its title.
 * back pops one screen and restores the previous title. When only the first screen is left, back
 * returns false and the caller closes the activity.
 */
package cn.valratia.zhiboactivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.activity.custom.FragmentActivityEx;
import cn.valratia.zhibofragment.ZhiboLogFragment;
import cn.valratia.zhibofragment.ZhiboRegisterFragment;
import cn.valratia.zhiboutil.statusBar.ImmerseStatusBar;

public class ZhiboLoginActivity extends FragmentActivityEx implements View.OnClickListener {

	// 控件
	private ImageView iv_back;
	private TextView tv_register;
	private FrameLayout fl_log;

	// fragment
	private ZhiboLogFragment logFragment;
	private ZhiboRegisterFragment regiFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置沉浸式状态栏的颜色
		ImmerseStatusBar.setImmerseStatusBar(this, R.color.title);
		setContentView(R.layout.zhibo_login);
		// initVars creates logFragment, so it must run before initFragment receives it.
		initVars();
		TextView tv_title = (TextView) findViewById(R.id.tv_zhibo_log_title);
		String strTitle = tv_title.getText().toString();
		initFragment(logFragment, strTitle);
		
	}
	
	void setTitle( String strTitle ) {
		TextView tv_title = (TextView) findViewById(R.id.tv_zhibo_log_title);
		tv_title.setText( strTitle );
	}
	void showBackBtn( boolean bShow ) {
		iv_back.setVisibility( bShow?View.VISIBLE:View.INVISIBLE);
	}
	/**
	 * Example: login is shown (nCurShow 0), then register (1). One back pops to 0 and restores the
	 * login title, and a second back returns false.
	 */
	public boolean back() {
		boolean bHandled = false;
		if (nCurShow>0) {
			nCurShow--;
			getSupportFragmentManager().popBackStack();
			setTitle( mTitle[nCurShow] );
			bHandled = true;
		}
		return bHandled;
	}
	

	private void initVars() {
		// 控件绑定
		fl_log = (FrameLayout) findViewById(R.id.fl_zhibo_log);
		iv_back = (ImageView) findViewById(R.id.iv_zhibo_back);
		tv_register = (TextView) findViewById(R.id.tv_zhibo_register);
		tv_register.setOnClickListener(this);
		
		// 点击返回按钮
		iv_back.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pops a pushed screen if there is one; otherwise the activity is closed.
				if (!back()) {
					finish();
				}
			}
		});
		// fragment初始化
		if (logFragment == null) {
			logFragment = new ZhiboLogFragment();
			showBackBtn(true);
		}
		if (regiFragment == null) {
			regiFragment = new ZhiboRegisterFragment();
		}
	}
	boolean bInited = false;
	/**
	 * Indexed by nCurShow, with one title per stacked screen and room for five.
	 */
	private String mTitle[] = new String[5];
	private int nCurShow = -1;
	public void initFragment(Fragment fragment, String  strTitle) {
		setTitle( strTitle );
		nCurShow++;
		mTitle[nCurShow] = strTitle;
		// Only screens after the first are added to the back stack. The first screen is therefore
		// never popped, and back() stops at index 0.
		if (bInited) {
			getSupportFragmentManager().beginTransaction().replace(R.id.fl_zhibo_log, fragment).addToBackStack(null).commit();
		} else {
			getSupportFragmentManager().beginTransaction().replace(R.id.fl_zhibo_log, fragment).commit();
			bInited = true;
		}
	}

	@Override
	public void onBackPressed() {
		if (back())
			return;
		else
			super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_zhibo_register:
			initFragment(regiFragment, "注册");
			break;

		default:
			break;
		}

	}

}
