/*
 * Reads app facts from the application context: the application label, the channel from
 * ChannelUtil and the version from ZhiboContext.
 */
package cn.valratia.util;

import android.content.Context;

import cn.valratia.zhiboentity.ZhiboContext;
import cn.valratia.zhiboutil.channel.ChannelUtil;

/**
 * 本应用的名称与渠道号
 */
public class AppInfo {
	private Context context;

	/**
	 * Keeps the application context rather than the caller's, so holding this object does not keep
	 * an activity alive.
	 */
	public AppInfo(Context context) {
		this.context = context.getApplicationContext();
	}

	public String getAppName() {
		return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
	}

	public String getChannelId() {
		return ChannelUtil.getChannel(context);
	}

	/** 渠道号(qid) */
	public String getQid() {
		// Makes the same call as getChannelId, so qid and channel id come from one source.
		return ChannelUtil.getChannel(context);
	}

	public String getVersion() {
		return ZhiboContext.getVersion(context);
	}
}
