/*
 * Task carrying boonId, hallId and segId as strings. It passes null to the base, so taskObj stays
 * null.
 */
package cn.valratia.info;

import android.os.Handler;

/**
 * 使用幸运卡的任务
 */
public class InfoTaskUseCard extends InfoTask {
	public String boonId;
	public String hallId;
	public String segId;

	public InfoTaskUseCard(int taskType, Handler handler, String boonId, String hallId, String segId) {
		super(taskType, handler, null);
		this.boonId = boonId;
		this.hallId = hallId;
		this.segId = segId;
	}
}
