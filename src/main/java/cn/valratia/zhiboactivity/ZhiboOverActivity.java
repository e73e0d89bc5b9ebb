package cn.valratia.zhiboactivity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valratia.activity.custom.ActivityEx;
import cn.valratia.zhiboutil.ZhiboUIUtils;

/**
 * A viewer's end-of-show screen. The room layer hands over what the show gathered in the extras
 * "audience", "money", "duration" and "fans"; "bitmapuri" is the anchor's blurred picture when it
 * is known.
 */
public class ZhiboOverActivity extends ActivityEx implements View.OnClickListener {

	private ImageView iv_over_bg;
	private TextView tv_over_audience, tv_over_money, tv_over_duration, tv_over_fans;
	private TextView tv_over_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(initContentView());
		showData(getIntent().getExtras());
	}

	private View initContentView() {
		int pad = ZhiboUIUtils.dip2px(this, 12);
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.DKGRAY);
		iv_over_bg = new ImageView(this);
		iv_over_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		root.addView(iv_over_bg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER_HORIZONTAL);
		content.setPadding(pad, pad * 8, pad, pad);
		root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		TextView tv_title = newText(24, pad);
		tv_title.setText("直播已结束");
		content.addView(tv_title);
		tv_over_audience = newText(16, pad);
		content.addView(tv_over_audience);
		tv_over_money = newText(16, pad);
		content.addView(tv_over_money);
		tv_over_duration = newText(16, pad);
		content.addView(tv_over_duration);
		tv_over_fans = newText(16, pad);
		content.addView(tv_over_fans);

		tv_over_back = newText(18, pad);
		tv_over_back.setText("返回");
		tv_over_back.setBackgroundColor(0x66000000);
		tv_over_back.setOnClickListener(this);
		LinearLayout.LayoutParams lpBack = new LinearLayout.LayoutParams(ZhiboUIUtils.dip2px(this, 200),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lpBack.topMargin = pad * 3;
		content.addView(tv_over_back, lpBack);
		return root;
	}

	private TextView newText(int sizeSp, int pad) {
		TextView tv = new TextView(this);
		tv.setTextSize(sizeSp);
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, pad / 2, 0, pad / 2);
		return tv;
	}

	private void showData(Bundle data) {
		if (data == null) {
			data = new Bundle();
		}
		tv_over_audience.setText("观看人数：" + value(data, "audience"));
		tv_over_money.setText("本场收获：" + value(data, "money"));
		tv_over_duration.setText("直播时长：" + ZhiboQuitActivity.formatDuration(data.getString("duration")));
		tv_over_fans.setText("新增粉丝：" + value(data, "fans"));

		String path = data.getString("bitmapuri");
		if (!TextUtils.isEmpty(path)) {
			Bitmap bmp = BitmapFactory.decodeFile(path);
			if (bmp != null) {
				iv_over_bg.setImageBitmap(bmp);
			}
		}
	}

	private static String value(Bundle data, String key) {
		String v = data.getString(key);
		return TextUtils.isEmpty(v) ? "0" : v;
	}

	@Override
	public void onClick(View v) {
		if (v == tv_over_back) {
			finish();
		}
	}
}
