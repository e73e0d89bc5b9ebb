package cn.valratia.zhiboactivity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valratia.activity.custom.ActivityEx;

/**
 * The anchor's screen after a show ends: what the room server counted for the show (viewers,
 * money received, duration, new fans), passed in the extras "audience", "money", "duration" and
 * "fans".
 */
public class ZhiboQuitActivity extends ActivityEx implements View.OnClickListener {

	private LinearLayout mRoot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRoot = new LinearLayout(this);
		mRoot.setOrientation(LinearLayout.VERTICAL);
		mRoot.setGravity(Gravity.CENTER_HORIZONTAL);
		mRoot.setBackgroundColor(Color.rgb(0x22, 0x22, 0x22));
		int padding = dp(24);
		mRoot.setPadding(padding, dp(80), padding, padding);

		addText("直播已结束", 24);
		Bundle data = getIntent().getExtras();
		if (data == null) {
			data = new Bundle();
		}
		addText("直播时长：" + formatDuration(data.getString("duration")), 16);
		addText("观看人数：" + value(data.getString("audience")), 16);
		addText("收获：" + value(data.getString("money")), 16);
		addText("新增粉丝：" + value(data.getString("fans")), 16);

		Button back = new Button(this);
		back.setText("返回首页");
		back.setOnClickListener(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = dp(40);
		mRoot.addView(back, lp);
		setContentView(mRoot);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	private void addText(String text, int sizeSp) {
		TextView tv = new TextView(this);
		tv.setText(text);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, dp(8), 0, dp(8));
		mRoot.addView(tv, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	private static String value(String s) {
		return TextUtils.isEmpty(s) ? "0" : s;
	}

	/** A plain number of seconds is shown as h:mm:ss, e.g. 3725 gives 1:02:05; other text as it is. */
	static String formatDuration(String s) {
		if (TextUtils.isEmpty(s)) {
			return "0:00:00";
		}
		if (!TextUtils.isDigitsOnly(s)) {
			return s;
		}
		long seconds = Long.parseLong(s);
		return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
}
