/*
 * Singleton that hands the configured ReYun key and the app channel to the ReYun tracking SDK.
 */
package cn.valratia.util;

import android.content.Context;

import cn.valratia.zhiboutil.channel.ChannelUtil;

import com.reyun.sdk.ReYunTrack;

public class ReYunUtils {
	private static Context appContext;
	private static ReYunUtils instance;

	private ReYunUtils() {
	}

	/**
	 * Stores the application context on every call; initTrack reads it.
	 */
	public static ReYunUtils getInstance(Context context) {
		appContext = context.getApplicationContext();
		if (instance == null) {
			instance = new ReYunUtils();
		}
		return instance;
	}

	/**
	 * Passes the application context, the "reyunkey" user-config value and the ChannelUtil channel
	 * to ReYunTrack.a.
	 */
	public void initTrack() {
		ReYunTrack.a(
				appContext.getApplicationContext(),
				UtilManager.getInstance().getUserConfig(appContext).getValue("reyunkey"),
				ChannelUtil.getChannel(appContext));
	}

	public void trackEvent(String desc) {
	}

	public void trackAction(String actionId) {
	}
}
