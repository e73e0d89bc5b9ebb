package cn.valratia.zhiboactivity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.valratia.R;
import cn.valratia.activity.custom.ActivityEx;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.ZhiboUIUtils;

/**
 * 网页：显示extra "href"给出的地址（轮播图、活动链接）。
 * 微信支付返回时只带"pay_result"，这时重新打开上次显示的网页，让页面显示支付后的状态
 */
public class ZhiboWebActivity extends ActivityEx implements View.OnClickListener {
	private static final String TAG = "ZhiboWebActivity";
	/** 上次显示的网页地址 */
	private static String sLastUrl;
	private ImageView iv_back;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(initContentView());
		initWebView();
		String url = getIntent().getStringExtra("href");
		if (url == null) {
			UtilLog.log(TAG, "pay_result=" + getIntent().getStringExtra("pay_result"));
			url = sLastUrl;
		}
		if (url != null) {
			sLastUrl = url;
			mWebView.loadUrl(url);
		}
	}

	private View initContentView() {
		int barHeight = ZhiboUIUtils.dip2px(this, 48);
		int pad = ZhiboUIUtils.dip2px(this, 12);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		LinearLayout bar = new LinearLayout(this);
		bar.setBackgroundColor(getResources().getColor(R.color.title));
		root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, barHeight));
		iv_back = new ImageView(this);
		iv_back.setImageResource(R.drawable.abc_ic_ab_back_material);
		iv_back.setColorFilter(Color.WHITE);
		iv_back.setPadding(pad, pad, pad, pad);
		iv_back.setOnClickListener(this);
		bar.addView(iv_back, new LinearLayout.LayoutParams(barHeight, barHeight));

		mWebView = new WebView(this);
		mWebView.setId(R.id.banner_web);
		root.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		return root;
	}

	private void initWebView() {
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");
		// 页面里的链接仍在这个页面中打开
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				sLastUrl = url;
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == iv_back) {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		mWebView.stopLoading();
		mWebView.destroy();
		super.onDestroy();
	}
}
