/*
 * Implements a chat panel that sends typed messages and shows server replies in a scrolling text
 * view. Pressing send formats the text, wraps it with getHead into a JSON array of typed field
 * descriptors, and passes it to gameJavaScriptInterface.sendChatData. Socket events reach exEvent,
 * which queues incoming packets in list and drains them in a runnable posted to webView, appending
 * results or errors to tv. The public webView and gameJavaScriptInterface fields are dereferenced
 * without checks, so they must be assigned before send is pressed or any event arrives.
 */
package com.zalveren.jsframework.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.smtt.sdk.WebView;
import com.zalveren.jsframework.data.Global;
import com.zalveren.jsframework.events.Event;
import com.zalveren.jsframework.events.ExEvent;
import com.zalveren.jsframework.events.PacketEvent;
import com.zalveren.jsframework.events.SocketEvent;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import net.Packet;

import org.json.JSONObject;

@SuppressLint({ "InflateParams", "SetJavaScriptEnabled" })
public class ChatView extends LinearLayout implements ExEvent {
	// Used for resource lookup and toasts, and cast to Activity in hideSoftKeyboard, so it must be
	// an Activity for that method to work.
	private Context context;
	private TextView tv;
	private EditText edit;
	private ImageButton closeBtn, sendBtn;
	public WebView webView;
	private ScrollView scrollView;
	public Html5WebView.GameJavaScriptInterface gameJavaScriptInterface;
	// A synchronized Vector: exEvent adds packets on the calling thread, and the posted runnable
	// removes them.
	private Vector<Packet> list = new Vector<Packet>();

	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	public ChatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.initView();
	}

	public ChatView(Context context) {
		super(context);
		this.context = context;
		this.initView();
	}

	public ChatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.initView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		// Layout and views are resolved by resource name at runtime, so these names must match the
		// ids in h5_chat_layout.
		inflate(context, this.getResources().getIdentifier("h5_chat_layout", "layout", this.context.getPackageName()),
				this);
		tv = (TextView) this.findViewById(this.getResources().getIdentifier("tv", "id", this.context.getPackageName()));
		tv.setMovementMethod(ScrollingMovementMethod.getInstance());
		edit = (EditText) this
				.findViewById(this.getResources().getIdentifier("edit", "id", this.context.getPackageName()));
		closeBtn = (ImageButton) this
				.findViewById(this.getResources().getIdentifier("close_btn", "id", this.context.getPackageName()));
		sendBtn = (ImageButton) this
				.findViewById(this.getResources().getIdentifier("send_btn", "id", this.context.getPackageName()));
		scrollView = (ScrollView) this
				.findViewById(this.getResources().getIdentifier("scroll_tv", "id", this.context.getPackageName()));
		// Must run after the lookups above, since it attaches listeners to closeBtn and sendBtn.
		initEvent();
	}

	@SuppressWarnings("deprecation")
	public void initEvent() {
		closeBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((RelativeLayout) ChatView.this.getParent()).removeView(ChatView.this);
			}
		});

		sendBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = edit.getText().toString();
				if (TextUtils.isEmpty(content)) {
					Toast.makeText(context, "", Toast.LENGTH_SHORT).show();

				} else {

					// For example, uname "amy" and text "hi" give "amy:hi", sent as command 128.
					String msg = String.format("%s:%s", Global.uname, content);
					sendGameData(Global.uid, 128, msg);
					// The input is not cleared here; it is cleared only when a 129 or 130 reply is
					// handled.
					hideSoftKeyboard();
				}

			}
		});
	}

	public String getHead(int uid, int command, int contentlength) {
		// Produces an unfinished array ending in a comma, so the caller must append a last element
		// and the closing bracket.
		String head = "[{\"type\":\"int\",\"content\":\"uid\",\"value\":\"" + uid + "\"},"
				+ "{\"type\":\"int\",\"content\":\"command\",\"value\":\"" + (command) + "\"},"
				+ "{\"type\":\"int\",\"content\":\"result\",\"value\":\"0\"},"
				+ "{\"type\":\"int\",\"content\":\"contentlength\",\"value\":\"" + contentlength + "\"},"
				+ "{\"type\":\"int\",\"content\":\"info\",\"value\":\"0\"},";
		return head;
	}

	public void sendGameData(int uid, int cmd, String content) {
		// The length field counts UTF-8 bytes, not characters: "héllo" has 5 characters but 6
		// bytes.
		byte[] strbytes = content.getBytes(Charset.forName("utf-8"));
		int len = strbytes.length;
		String msg = getHead(uid, cmd, len)
				+ "{\"type\":\"string\",\"content\":\"key\",\"code\":\"utf-8\",\"length\":\"" + len
				+ "\",\"value\":" + JSONObject.quote(content) + "}" + "]";
		gameJavaScriptInterface.sendChatData(msg);
	}

	public static void scroll2Bottom(final ScrollView scroll, final View inner) {
		// The Handler binds to the calling thread's Looper, so the scroll runs later on that
		// thread rather than immediately.
		Handler handler = new Handler();
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (scroll == null || inner == null) {
					return;
				}
				/* 内部view的高度> 外部scrollview 高度 */
				int offset = inner.getMeasuredHeight() - scroll.getMeasuredHeight();
				// For example, inner 800 and scroll 500 give offset 300; a shorter inner gives a
				// negative value, which is clamped to 0 so the view stays at the top.
				if (offset < 0) {
					System.out.println("定位...");
					offset = 0;
				}
				scroll.scrollTo(0, offset);
			}
		});
	}

	@Override
	public void addEventListener(String eventType, ExEvent exEvent) {

	}

	@Override
	public void removeEventListener(String eventType, ExEvent exEvent) {

	}

	@Override
	public void dispatchEvent(Event event) {

	}

	@Override
	public void exEvent(Event event) {

		// Each event type is tested separately, and the work runs on webView's thread through
		// post.
		if (event.type == SocketEvent.SOCKET_ONCONNECT) {
			webView.post(new Runnable() {

				public void run() {
					// For example, uid 42 and uname "amy" give "42|amy", sent as command 100.
					String msg = String.valueOf(Global.uid) + "|" + Global.uname;
					sendGameData(Global.uid, 100, msg);// 聊天室登录
					gameJavaScriptInterface.gameAlert("聊天已连接");
				}
			});
		}

		if (event.type == SocketEvent.SOCKET_ONCLOSEBYSERVER) {
			webView.post(new Runnable() {

				public void run() {
					webView.loadUrl("javascript:connectSocketClosed();");
				}
			});
		}
		if (event.type == SocketEvent.SOCKET_ONCLOSEBYERROR) {
			webView.post(new Runnable() {

				public void run() {
					gameJavaScriptInterface.gameAlert("socket连接错误！");
				}
			});
		}

		if (event.type == "GET_SOCKET_PACKET") {
			PacketEvent pevent = (PacketEvent) event;
			// The packet is queued before posting, so one runnable may drain several packets and a
			// later runnable may find the list already empty.
			list.add(pevent.packet);
			
			webView.post(new Runnable() {

				public void run() {

					while (list.size() > 0) {
						Packet packet = list.remove(0);
					
						HashMap<String, String> sendHead = packet.readChatHead();
						HashMap<String, String> sendContent = packet.readChatContent();

						Log.d("html5gameSocket", sendHead +"_______"+sendContent);
						// The command in the packet head selects how each packet is handled.
						int command = Integer.parseInt(sendHead.get("command"));

						switch (command) {

						case 129:// 发言结果
							scroll2Bottom(scrollView, tv);
							String senMest = sendContent.get("resultInfo") + "\n";
							tv.append(senMest);
							edit.setText("");
							break;
						case 130: // 错误消息
							scroll2Bottom(scrollView, tv);
							String errorMsg = sendContent.get("resultInfo") + "\n";
							SpannableString spStr = new SpannableString(errorMsg);
							// The span covers the whole line, including the newline, so the error
							// text appears in red.
							spStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 0, errorMsg.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
							tv.append(spStr);
							edit.setText("");
							break;
						case 255:
							// Answers command 255 by sending command 255 back with the current
							// local time string.
							sendGameData(Global.uid, 255, getLocalTime());
							break;
						case 254:
							gameJavaScriptInterface.gameAlert("聊天已断开");
							// Reconnects using the host and port stored in Global.
							gameJavaScriptInterface.connectChatSocket(Global.host, Global.port);
							break;
						default:
							break;
						}
					}
				}
			});
		}
	}

	public String getLocalTime() {
		Date d = new Date();
		System.out.println(d);
		// Uses a 24-hour, zero-padded format in the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time_str = sdf.format(d);
		return time_str;
	}

	public void hideSoftKeyboard() {
		// peekDecorView returns null when the window has no decor view yet, and in that case the
		// keyboard is left as it is.
		View view = ((Activity) context).getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) ((Activity) context)
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

}
