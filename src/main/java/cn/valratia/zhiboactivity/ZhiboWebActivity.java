package cn.valratia.zhiboactivity;

import android.os.Bundle;

import cn.valratia.zhiboutil.UtilLog;

/**
 * 网页：显示extra "href"给出的地址（轮播图、活动链接）。
 * 微信支付返回时只带"pay_result"，这时重新打开上次显示的网页，让页面显示支付后的状态
 */
public class ZhiboWebActivity extends ZhiboWebPageActivity {
	private static final String TAG = "ZhiboWebActivity";
	/** 上次显示的网页地址 */
	private static String sLastUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(initContentView(null));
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

	/** 页面里点开的链接也记为上次显示的网页 */
	@Override
	protected void onLink(String url) {
		sLastUrl = url;
	}
}
