/*
 * A queued task that keeps the user id in its own field and passes null as the base payload.
 */
package cn.valratia.info;

import android.os.Handler;

/**
 * 检查靓号的任务
 */
public class InfoCheckUserId extends InfoTask {
	public long userId;

	public InfoCheckUserId(int taskType, Handler handler, long userId) {
		super(taskType, handler, null);
		this.userId = userId;
	}
}
