/*
 * Shows a web page in a full-screen, bottom-anchored dialog and lets the page drive payment and
 * closing. The constructor inflates and sets the layout. showDialog must then be called to wire
 * the buttons, configure the WebView, load the url and size the window before showing.
 * shouldOverrideUrlLoading routes each navigation to an external app, an APK download or an
 * in-place load. The page calls back through JavaScriptInterface to start a payment or to close,
 * and onPayResult reports the outcome to the page as a numeric code. A layout listener scrolls the
 * web area up while the soft keyboard covers it.
 */
package cn.valratia.zhiboui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valratia.util.Settings;
import cn.valratia.util.UtilNet;
import cn.valratia.zhiboutil.AppUtils;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import com.google.gson.Gson;
import cn.valratia.R;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

public class RoomHuoDongDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener{
	private ImageView backButton;
    private TextView titleText,closeText;
	private WebView webView;
	private Context context;
	private String url;
	private LiveProgressDialog progressDialog;
	/**
	 * The Activity is held through a weak reference; each use calls get(), which yields null once
	 * the Activity has been collected.
	 */
	private WeakReference<Activity> activityRef;
	private LinearLayout rootView;
	private RelativeLayout webLayout;
    /**
     * Set while the web area is scrolled up for the keyboard, so the scroll is applied once per
     * keyboard appearance and undone once.
     */
    private boolean pageScrolled = false;

    /**
     * context must be an Activity because it is cast for activityRef.
     */
    public RoomHuoDongDialog(Context context, int style,String url) {
        super(context, style);
        this.context = context;
        activityRef = new WeakReference<Activity>((Activity) context);
        this.url = url;

        if (rootView == null) {
            rootView = (LinearLayout) LayoutInflater.from(activityRef.get()).inflate(R.layout.activity_web_gxb, null);
            titleText = (TextView) rootView.findViewById(R.id.tv_zhibo_money_title);
            closeText = (TextView) rootView.findViewById(R.id.iv_zhibo_close);
            titleText.setText("");
            webView = (WebView) rootView.findViewById(R.id.banner_web);
            webLayout = (RelativeLayout) rootView.findViewById(R.id.rela_web);
        }
        // The content is set here so the ids looked up later in initWebView already resolve.
        setContentView(rootView);
		gson = new Gson();
		listenKeyboard(webLayout);
	}

    private void listenKeyboard(final RelativeLayout layout){
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                layout.getWindowVisibleDisplayFrame(rect);
                UtilLog.log("roomhuodong","visirect bottom"+rect.bottom);
                // This is the height hidden below the visible frame. For example, a 1920-pixel
                // screen with rect.bottom 1100 gives 820, which is above 1920/4 = 480, so it is
                // taken as the keyboard and the layout scrolls up by 820.
                int mainInvisibleHeight = ZhiboUIUtils.getScreenHeight(activityRef.get()) - rect.bottom;
                UtilLog.log("roomhuodong", "变化高度="+mainInvisibleHeight+"    rect="+rect.toString());
                int screenHeight = ZhiboUIUtils.getScreenHeight(activityRef.get());
                if (mainInvisibleHeight - (screenHeight / 4) > 0) {
                    UtilLog.log("roomhuodong", "键盘弹出");
                    if (!pageScrolled) {
                        layout.scrollTo(0, mainInvisibleHeight);
                        pageScrolled = true;
                    }
                } else {
                    // 键盘隐藏
                    UtilLog.log("roomhuodong", "键盘隐藏");
                    if (pageScrolled) {
                        layout.scrollTo(0, 0);
                        pageScrolled = false;
                    }
                }
            }
        });
    }

	private Gson gson;
	
	/**
	 * Builds a RequestMsg with the order as its token id and wxAppId as its app id and passes it
	 * with the current Activity to PayPlugin.a; payType is only written to the log.
	 */
	private void startPay(final String order,final String payType, String wxAppId){
        RequestMsg msg = new RequestMsg();
		msg.setTokenId(order);
		msg.setTradeType(MainApplication.j);
		if (TextUtils.isEmpty(wxAppId))
			msg.setAppId(wxAppId);
		else
			msg.setAppId(wxAppId);
        PayPlugin.a(activityRef.get(), msg);
		UtilLog.log("duobao", "order="+order+"\npayType="+payType+"\nwxAppId="+wxAppId);
	}

    private void initWebView() {
		backButton = (ImageView) findViewById(R.id.iv_zhibo_back);
		backButton.setOnClickListener(this);
        closeText.setOnClickListener(this);
		progressDialog = new LiveProgressDialog(activityRef.get());
		webView = (WebView) findViewById(R.id.banner_web);
		// Exposes JavaScriptInterface to page scripts under this object name; JavaScript is
		// enabled further down, before any page loads.
		webView.addJavascriptInterface(new JavaScriptInterface(), "local_kingkr_obj");
		//webView设置
		WebSettings webSettings = webView.getSettings();
        String userAgentString = webView.getSettings().getUserAgentString();
        // Appends the app's suffix to the WebView's default user agent.
        webSettings.setUserAgentString(userAgentString + Settings.USER_AGENT_SUFFIX);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setDomStorageEnabled(true);// 启用或禁止使用DOM 存储API。
		webSettings.setSupportZoom(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setAppCacheEnabled(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setDisplayZoomControls(false);
		//设置是否支持缩放
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		//启用网页中的js
		webSettings.setJavaScriptEnabled(true);
		//设置缓存模式
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		//设置编码
        webSettings.setDefaultTextEncodingName("UTF-8");
		
		webView.setVerticalScrollBarEnabled(false);//垂直
		webView.setHorizontalScrollBarEnabled(false);//水平
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) { //点击页面上的连接 触发事件

				// Every branch returns true, so the WebView never follows a link by itself; in-app
				// loads go through loadUrl below. If no app handles an intent, the
				// ActivityNotFoundException is swallowed and nothing happens.
				if (url.startsWith("weixin://wap/pay?")) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					try {
						context.startActivity(intent);
					} catch (ActivityNotFoundException anf) {
					}
				} else if (isAlipayUrl(url)) {
					try {
						Intent intent;
						try {
							// Parses an intent: URI, limits it to browsable activities and clears
							// any explicit component and selector, so only the URI's action and
							// data choose the target app.
							intent = Intent.parseUri(url,
									Intent.URI_INTENT_SCHEME);
							intent.addCategory(Intent.CATEGORY_BROWSABLE);
							intent.setComponent(null);
							intent.setSelector(null);
							context.startActivity(intent);
						} catch (URISyntaxException e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (url.startsWith("https") || url.startsWith("http")) {
					// Any web link whose text contains .apk is downloaded instead of being loaded.
					if (url.contains(".apk")) {
						AppUtils.downloadApk(webView.getContext(), url);
					} else {
                        Map<String, String> extraHeader = new HashMap<String, String>();
                        // Passes the current page as Referer when there is one, so the next page
                        // receives the address it was opened from.
                        if(view.getUrl() != null)
                            extraHeader.put("Referer", view.getUrl());
                        view.loadUrl(url, extraHeader);
					}
				} else {
					// Any other scheme is offered to the system as a view intent.
					Intent intent;
					try {
						intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						context.startActivity(intent);
					} catch (ActivityNotFoundException anf) {
					}
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
                // Pairs with onPageStarted: each load shows the progress dialog, and its finish
                // hides the dialog and puts the page title in the header.
                ZhiboUIUtils.dismissProgressDialog(progressDialog);
				titleText.setText(view.getTitle());
			}

			@Override
			public void onPageStarted(WebView arg0, String arg1, Bitmap arg2) {
				super.onPageStarted(arg0, arg1, arg2);
                ZhiboUIUtils.showProgressDialog(progressDialog);

			}
			
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// A certificate error cancels the load, so that page is not shown.
				handler.cancel();
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

		});
        GongxianbangDialog.configureWebView(webView);
		// Without a network, the page is not loaded and a toast is shown instead; the close label
		// appears only for URLs containing the given host.
		if (UtilNet.isNetworkAvailable(activityRef.get())){
			UtilLog.log("gongxianbang", url);
			webView.loadUrl(url);
			if (url.contains("buy.streamapp.example")){
					closeText.setVisibility(View.VISIBLE);
			}
		}
		else{
			ZhiboUIUtils.showToast(getContext().getString(R.string.netword_error));

		}
	}

	/**
	 * Call this rather than show(), because initWebView wires the buttons, creates the progress
	 * dialog and loads the page before the dialog appears.
	 */
	public void showDialog() {
		initWebView();
		Window dialogWindow = this.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.mystyle);
		this.setCanceledOnTouchOutside(true);
		Display d = activityRef.get().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		Point point = new Point();
        // API 17 and above report the real display size including system bars, while older
        // versions use getSize; either way the window takes the full measured size.
        if (Build.VERSION.SDK_INT >= 17) {
			d.getRealSize(point);
		} else {
			d.getSize(point);
		}
		p.width = point.x;
		p.height = point.y;
		dialogWindow.setAttributes(p);
		this.show();
	}

	/**
	 * For example, a URL containing platformapi/startapp matches on every version, while one
	 * containing the two words apart matches only above API 23.
	 */
	public boolean isAlipayUrl(String url) {
		if (url.contains("platformapi/startapp")) {
			return true;
		} else if (Build.VERSION.SDK_INT > 23) {
			return url.contains("platformapi") && url.contains("startapp");
		}
		return false;
	}

	/**
	 * Maps the payment outcome to the page's payResult function: success gives 1, cancel 2 and
	 * fail 3; null or any other text sends nothing.
	 */
	public void onPayResult(String result) {
		UtilLog.log("ZhiboWebActivity", result);
		if (webView != null && result != null
				&& result.equals("success")) {
			webView.loadUrl("javascript:payResult(1)");
		} else if (webView != null && result != null
				&& result.equals("cancel")) {
			webView.loadUrl("javascript:payResult(2)");
		} else if (webView != null && result != null
				&& result.equals("fail")) {
			webView.loadUrl("javascript:payResult(3)");
		}
	}

	/**
	 * Page scripts call these methods on a WebView background thread, not on the UI thread.
	 */
	public class JavaScriptInterface {

		@JavascriptInterface
		public void payType(String order, String payType,String wxAppId) {
			startPay(order,payType,wxAppId);
		}

		@JavascriptInterface
		public void closeWeb(){
			dismiss();
		};
	}
	
	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			// On this page prefix, back closes the dialog instead of stepping back through
			// history.
			if (webView.getUrl().toString().contains("http://buy.streamapp.example/thirdparty/index.php?ctl=duobao&data_id=")){
				dismiss();
			}
			else {
			webView.goBack();
			}
		} else {
			// With no history left, back closes the dialog.
			dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// The back button follows the same history logic as the back key, while the close label
		// dismisses at once.
		switch (v.getId()) {
		case R.id.iv_zhibo_back:
			onBackPressed();

			break;
            case R.id.iv_zhibo_close:
                dismiss();
                break;
		}
	}

	/**
	 * Stops any pending load and clears the WebView cache, including files on disk.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		webView.stopLoading();
		webView.clearCache(true);
	}
}
