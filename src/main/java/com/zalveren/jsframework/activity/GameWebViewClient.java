/*
 * Turns WebView navigation callbacks into Html5WebEvent notifications for listeners registered on
 * its private EventDispatcher. Each intercepted URL is matched by substring against markers for
 * login failure, exit, game start and orientation. The return value decides whether the WebView
 * loads the URL itself, and lastUrl is the only state kept between calls.
 */
package com.zalveren.jsframework.activity;

import android.util.Log;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zalveren.jsframework.events.Event;
import com.zalveren.jsframework.events.EventDispatcher;
import com.zalveren.jsframework.events.ExEvent;
import com.zalveren.jsframework.events.Html5WebEvent;

@SuppressWarnings("deprecation")
public class GameWebViewClient extends WebViewClient implements ExEvent {
	private EventDispatcher eventD = new EventDispatcher();
	private String lastUrl = "";

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.contains("http") && !url.equals(lastUrl)) {
			dispatchEvent(new Html5WebEvent(this, "WEB_PAGE_CHANGE", "", url));
		}
		// Updated for every URL, so the same http address twice in a row emits WEB_PAGE_CHANGE
		// once.
		lastUrl = url;
		if (url.contains("hgame.example/guest/Logining?state=")) {
			int index = url.indexOf("state=");
			// The offset 6 skips "state=", so "...Logining?state=abc" gives "abc"; nothing returns
			// here, so the later checks still run.
			String state = url.substring(index + 6, url.length());
			dispatchEvent(new Html5WebEvent(this, "LOGIN_FAILD", state, url));
		} else if (url.contains("hp://exit")) {
			dispatchEvent(new Html5WebEvent(this, "HPLANTFORM_EXIT", "", url));
			// Returning true keeps the WebView from loading the exit URL and skips every later
			// event.
			return true;
		}

		if (url.contains("isgame=1")) {
			dispatchEvent(new Html5WebEvent(this, "WEB_GAME_START", "true", url));
		} else {
			dispatchEvent(new Html5WebEvent(this, "WEB_GAME_START", "false", url));
		}
		boolean b = getIsResetOrientation(url);
		Log.d("html5game", url);
		// Without isrest=1, one WEB_ORIENTATION event goes out (land if isandroid=1 is present,
		// else port) and true stops the WebView loading the URL; only isrest=1 URLs return false
		// and load normally.
		if (!b) {
			if (getScreenOrientation(url)) {
				dispatchEvent(new Html5WebEvent(this, "WEB_ORIENTATION", "land", url));
			} else {
				dispatchEvent(new Html5WebEvent(this, "WEB_ORIENTATION", "port", url));
			}
			return true;
		}

		return false;
	}

	private boolean getScreenOrientation(String url) {
		int i = url.indexOf("isandroid=1");
		return (i >= 0) ? true : false;
	}

	private boolean getIsResetOrientation(String url) {
		int i = url.indexOf("isrest=1");
		return (i >= 0) ? true : false;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		dispatchEvent(new Html5WebEvent(this, "WEB_LOAD_COMPLETE", "", url));
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		dispatchEvent(new Html5WebEvent(this, "WEB_LOAD_ERROR", "", failingUrl));
	}

	public void addEventListener(String eventType, ExEvent exEvent) {
		eventD.addEventListener(eventType, exEvent);
	}

	public void removeEventListener(String eventType, ExEvent exEvent) {
		eventD.removeEventListener(eventType, exEvent);
	}

	public void dispatchEvent(Event event) {
		eventD.dispatchEvent(event);
	}

	// 监听事件
	public void exEvent(Event event) {

	}
}
