package cn.valratia.zhiboactivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.activity.custom.FragmentActivityEx;
import cn.valratia.zhibofragment.ZhiboChongFragment;
import cn.valratia.zhibofragment.ZhiboJiluFragment;
import cn.valratia.zhibofragment.ZhiboTiFragment;

/**
 * 钱包：door 1 充值，door 2 提现；标题栏右侧图标进入提现记录
 */
public class ZhiboMoneyActivity extends FragmentActivityEx implements View.OnClickListener {
	public static final int DOOR_CHONG = 1;
	public static final int DOOR_TI = 2;

	private TextView tv_title;
	private ImageView iv_back;
	private ImageView iv_jilu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhibo_money_activity);
		tv_title = (TextView) findViewById(R.id.tv_zhibo_money_title);
		iv_back = (ImageView) findViewById(R.id.iv_zhibo_back);
		iv_jilu = (ImageView) findViewById(R.id.iv_zhibo_ji_title);
		iv_back.setOnClickListener(this);
		iv_jilu.setOnClickListener(this);

		if (savedInstanceState == null) {
			int door = getIntent().getIntExtra("door", DOOR_CHONG);
			Fragment fragment;
			if (door == DOOR_TI) {
				tv_title.setText("提现");
				fragment = new ZhiboTiFragment();
			} else {
				tv_title.setText("充值");
				iv_jilu.setVisibility(View.GONE);
				fragment = new ZhiboChongFragment();
				Bundle data = new Bundle();
				data.putInt("roomid", getIntent().getIntExtra("roomid", -1));
				fragment.setArguments(data);
			}
			getSupportFragmentManager().beginTransaction().replace(R.id.fl_zhibo_money, fragment).commit();
		}
	}

	/**
	 * 换上一个页面并记入返回栈，name 即返回栈记录名（可用 popBackStack(name, ...) 退回）
	 */
	public void initFragmentAddback(Fragment fragment, String name) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_zhibo_money, fragment, name)
				.addToBackStack(name)
				.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_zhibo_back:
			onBackPressed();
			break;
		case R.id.iv_zhibo_ji_title:
			tv_title.setText("提现记录");
			iv_jilu.setVisibility(View.GONE);
			initFragmentAddback(new ZhiboJiluFragment(), "jiluList");
			break;
		default:
			break;
		}
	}
}
