/*
 * Lazily created singleton holding a shared UtilPhone and UtilSharedP, both null until initManager
 * runs; UserConfig and AppInfo are built fresh on each call.
 */
package cn.valratia.util;

import android.content.Context;

public class UtilManager {

	private static UtilManager _manager;
	public UtilSharedP _utilSharedP;
	public UtilPhone _utilPhone;

	private UtilManager() {

	}

	public static UtilManager getInstance() {
		if (_manager == null) {
			_manager = new UtilManager();
		}
		return _manager;
	}

	public UserConfig getUserConfig(Context ctx) {
		return new UserConfig(ctx);
	}

	public AppInfo getAppInfo(Context ctx) {
		return new AppInfo(ctx);
	}

	/**
	 * Calling this again replaces both helpers with new instances.
	 */
	public void initManager(Context ctx) {
		_utilPhone = new UtilPhone(ctx);
		_utilSharedP = new UtilSharedP(ctx);
	}

}
