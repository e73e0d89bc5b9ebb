/*
 * A stage ranking: a period string and the list of ranked entries, each set through a setter.
 */
package cn.valratia.info;

import java.util.List;

/**
 * 舞台排行
 */
public class InfoStageMain {
	private String period;
	/**
	 * Null until setStageMainItemList is called. The given list is kept as is, not copied.
	 */
	private List<InfoStageMainItem> stageMainItemList;

	public void setPeriod(String period) {
		this.period = period;
	}

	public void setStageMainItemList(List<InfoStageMainItem> stageMainItemList) {
		this.stageMainItemList = stageMainItemList;
	}
}
