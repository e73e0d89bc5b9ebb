package cn.valratia.zhibofragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.zhiboui.LiveProgressDialog;
import cn.valratia.zhiboutil.ZhiboUIUtils;

/**
 * 提现规则（网页）；TixianTiaoKuanFragment 用同样的页面显示提现条款
 */
public class TixianGuizeFragment extends Fragment {
	private String pathUrl;
	private String title;
	private WebView mWebView;
	private LiveProgressDialog mLiveProgressDialog;

	public TixianGuizeFragment() {
		this("http://live-service.example/withdraw_rule.html", "提现规则");
	}

	protected TixianGuizeFragment(String pathUrl, String title) {
		this.pathUrl = pathUrl;
		this.title = title;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		((TextView) getActivity().findViewById(R.id.tv_zhibo_money_title)).setText(title);
		((ImageView) getActivity().findViewById(R.id.iv_zhibo_ji_title)).setVisibility(View.GONE);
		mLiveProgressDialog = new LiveProgressDialog(getActivity());
		mWebView = new WebView(getActivity());
		WebSettings setting = mWebView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		setting.setDefaultTextEncodingName("UTF-8");
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				ZhiboUIUtils.showDialog(mLiveProgressDialog);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				ZhiboUIUtils.dismissDialog(mLiveProgressDialog);
			}
		});
		mWebView.loadUrl(pathUrl);
		return mWebView;
	}

	@Override
	public void onDestroyView() {
		ZhiboUIUtils.dismissDialog(mLiveProgressDialog);
		mWebView.destroy();
		super.onDestroyView();
	}
}
