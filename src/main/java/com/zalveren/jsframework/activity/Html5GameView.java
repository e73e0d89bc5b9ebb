/*
 * Hosts a game page in a full-screen com.tencent.smtt WebView. CreateActivity packs a URL and an
 * orientation into Intent extras. onCreate reads them back, applies the orientation, enables
 * JavaScript and DOM storage, installs a GameWebViewClient and a bridge named game, then loads the
 * URL. The bridge's changeOrientation later updates the shared screenOrientation field.
 */
package com.zalveren.jsframework.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

@SuppressWarnings("deprecation")
@SuppressLint("SetJavaScriptEnabled")
public class Html5GameView extends Activity {

	private WebView webView;
	public static final String GAME_URL = "game_url";
	public static final String SCREEN_ORIENTATION = "screen_orientation";

	private String gameurl = null;
	/**
	 * -1 means no orientation was given, which onCreate turns into portrait.
	 */
	private int screenOrientation = -1;

	// 将会用screen_orientation值确定Activity的屏幕方向
	public static void CreateActivity(final Context con, final String url, final int screen_orientation) {

		Intent intent = new Intent();
		intent.setClass(con, Html5GameView.class);
		intent.putExtra(Html5GameView.SCREEN_ORIENTATION, screen_orientation);
		intent.putExtra(Html5GameView.GAME_URL, url);
		con.startActivity(intent);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, so this precedes building the
		// WebView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// getInt returns 0 for a missing key, so extras without an orientation give 0
			// (landscape) instead of the -1 default; portrait comes only from a negative value or
			// no extras.
			screenOrientation = bundle.getInt(SCREEN_ORIENTATION);
			gameurl = bundle.getString(GAME_URL);
		}

		if (screenOrientation < 0) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			this.setRequestedOrientation(screenOrientation);
		}

		webView = new WebView(this.getBaseContext());

		webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		final WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setDomStorageEnabled(true);
		final GameWebViewClient client = new GameWebViewClient();
		webView.setWebViewClient(client);

		final GameJavaScriptInterface gameJavaScriptInterface = new GameJavaScriptInterface();
		// Page scripts call the JavascriptInterface-annotated methods as window.game.
		webView.addJavascriptInterface(gameJavaScriptInterface, "game");

		webView.setVerticalScrollBarEnabled(false);

		setContentView(webView);

		// Without a URL extra the WebView stays blank.
		if (gameurl != null)
			webView.loadUrl(gameurl);

	}

	final class GameJavaScriptInterface {

		@JavascriptInterface
		public void openGame(final String url, final int Orientation) {
		}

		@JavascriptInterface
		public void clickOnAndroid() {
		}

		@JavascriptInterface
		public void goPay() {
		}

		@JavascriptInterface
		public void addSender(final String name, final String idx) {
		}

		@JavascriptInterface
		public void htmlReady() {
		}

		@JavascriptInterface
		public void close() {
		}
		
		  @JavascriptInterface 
		  public void changeOrientation(int orientation){ 
			 screenOrientation=orientation;
			 // Bridge methods run off the main thread, so the change is posted to the UI thread;
			 // the runnable reads the field when it runs, so a later call made before then wins.
			 webView.post(new Runnable() {
			 
			 @Override public void run() {
				  setRequestedOrientation(screenOrientation); 
			 } });
			 } 
		 
	}
}
