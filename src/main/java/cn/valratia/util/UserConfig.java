package cn.valratia.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.valratia.zhiboutil.channel.ChannelUtil;

/**
 * The app's install settings: the channel (qid) written into the package, and the keys that the
 * manifest's meta-data carries.
 */
public class UserConfig {
	private Context context;

	public UserConfig(Context context) {
		this.context = context.getApplicationContext();
	}

	public String getQid() {
		return ChannelUtil.getChannel(context);
	}

	/**
	 * Value of the manifest meta-data entry under key, or "" when there is none.
	 */
	public String getValue(String key) {
		try {
			// GET_META_DATA is needed here; without it, metaData comes back null.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get(key) != null) {
				// String.valueOf also turns numeric or boolean meta-data values into text.
				return String.valueOf(info.metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// "" is also returned when the package lookup throws NameNotFoundException.
		return "";
	}
}
