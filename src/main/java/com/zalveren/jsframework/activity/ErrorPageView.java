/*
 * Builds a full-screen light-gray error screen with a centered vertical column: an icon, a message
 * and a confirm image, with both images decoded from classpath resources under img/. Tapping the
 * confirm image raises HPLANTFORM_EXIT through the view's own EventDispatcher, so the host must
 * register for that type with addEventListener to react.
 */
package com.zalveren.jsframework.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalveren.jsframework.events.Event;
import com.zalveren.jsframework.events.EventDispatcher;
import com.zalveren.jsframework.events.ExEvent;
import com.zalveren.jsframework.events.Html5WebEvent;

@SuppressWarnings("deprecation")
public class ErrorPageView extends RelativeLayout implements ExEvent {
	private EventDispatcher eventD = new EventDispatcher();

	@SuppressWarnings("deprecation")
	public ErrorPageView(Context context) {
		super(context);
		ViewGroup.LayoutParams business_lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		this.setLayoutParams(business_lp);
		this.setBackgroundColor(Color.parseColor("#efefef"));
		RelativeLayout.LayoutParams contentLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		contentLp.alignWithParent = true;
		// The column only wraps its children, so this rule is what places it in the middle of the
		// full-screen gray root.
		contentLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		LinearLayout content = new LinearLayout(context);
		content.setLayoutParams(contentLp);
		this.addView(content);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER);
		// decodeStream yields null if img/erimg.png is absent from the classpath or cannot be
		// decoded, and the ImageView then shows nothing.
		Bitmap errorIcon = BitmapFactory.decodeStream(this.getClass().getClassLoader()
				.getResourceAsStream("img/erimg.png"));
		ImageView errorIcon_img = new ImageView(context);
		errorIcon_img.setImageBitmap(errorIcon);
		content.addView(errorIcon_img);

		TextView text = new TextView(context);
		text.setText("Sorry！游戏中心丢下大家自己去玩耍了...");
		content.addView(text);
		Bitmap bmp = BitmapFactory.decodeStream(this.getClass().getClassLoader().getResourceAsStream("img/sure.png"));
		ImageView img = new ImageView(context);
		img.setImageBitmap(bmp);
		content.addView(img);
		img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Here this is the anonymous OnClickListener, so it becomes the event's source
				// rather than this view; dispatchEvent resolves to the outer class method.
				dispatchEvent(new Html5WebEvent(this, "HPLANTFORM_EXIT", "", ""));
			}
		});
	}

	/**
	 * Registration, removal and dispatch all go through the one private eventD, so only listeners
	 * added here receive the exit event.
	 */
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
