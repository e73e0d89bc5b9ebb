/*
 * Task whose argument is an int boonId. It passes null to the base, so taskObj stays null.
 */
package cn.valratia.info;

import android.os.Handler;

/**
 * 领取红包的任务
 */
public class InfoTaskRedBag extends InfoTask {
	public int boonId;

	public InfoTaskRedBag(int taskType, Handler handler, int boonId) {
		super(taskType, handler, null);
		this.boonId = boonId;
	}
}
