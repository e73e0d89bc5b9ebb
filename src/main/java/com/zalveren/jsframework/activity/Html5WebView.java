/*
 * A WebView with JavaScript and DOM storage on that exposes GameJavaScriptInterface to page
 * scripts as the object game. Through it a page opens one shared chat SocketClient, sends JSON
 * arrays as Packets and shows toasts. The socket's connect, close and packet events come in
 * through exEvent and are dispatched again through the view's own EventDispatcher to listeners
 * added with addEventListener.
 */
package com.zalveren.jsframework.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.tencent.smtt.sdk.WebView;
import com.zalveren.jsframework.data.PacketFieldModel;
import com.zalveren.jsframework.events.Event;
import com.zalveren.jsframework.events.EventDispatcher;
import com.zalveren.jsframework.events.ExEvent;
import com.zalveren.jsframework.events.PacketEvent;
import com.zalveren.jsframework.events.SocketEvent;

import net.Packet;
import net.SocketClient;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("SetJavaScriptEnabled")
public class Html5WebView extends WebView implements ExEvent {
	private EventDispatcher eventD = new EventDispatcher();
	private SocketClient chatSocket;
	public GameJavaScriptInterface gameJavaScriptInterface;

	public Html5WebView(Context context) {
		this(context, null);
	}

	public Html5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setDomStorageEnabled(true);
		gameJavaScriptInterface = new GameJavaScriptInterface();
		addJavascriptInterface(gameJavaScriptInterface, "game");
	}

	/**
	 * Dropping the client makes the next connectChatSocket build a fresh one with its listeners.
	 */
	public void closeChatSocket() {
		if (chatSocket != null) {
			chatSocket.close();
			chatSocket = null;
		}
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

	// 聊天socket的事件转给监听者
	public void exEvent(Event event) {
		dispatchEvent(event);
	}

	public class GameJavaScriptInterface {

		@JavascriptInterface
		public void connectChatSocket(String host, int port) {
			// The client and its four listeners are made once and reused, so repeated connects add
			// no duplicate listeners.
			if (chatSocket == null) {
				chatSocket = new SocketClient();
				chatSocket.addEventListener(SocketEvent.SOCKET_ONCONNECT, Html5WebView.this);
				chatSocket.addEventListener(SocketEvent.SOCKET_ONCLOSEBYSERVER, Html5WebView.this);
				chatSocket.addEventListener(SocketEvent.SOCKET_ONCLOSEBYERROR, Html5WebView.this);
				chatSocket.addEventListener(PacketEvent.GET_SOCKET_PACKET, Html5WebView.this);
			}
			chatSocket.connect(host, port);
		}

		@JavascriptInterface
		public void sendChatData(String data) {
			// Data sent while there is no socket, or it is not connected, is dropped silently.
			if (chatSocket == null || !chatSocket.isConnected) {
				return;
			}
			try {
				// data must be the text of a JSON array; anything else is logged and not sent.
				Packet packet = new Packet(new PacketFieldModel(new JSONArray(data)));
				chatSocket.sendBytes(packet.getBytes());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@JavascriptInterface
		public void gameAlert(final String msg) {
			// JavaScript interface calls do not arrive on the UI thread, so the toast is posted to
			// the view's thread.
			post(new Runnable() {

				public void run() {
					Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
