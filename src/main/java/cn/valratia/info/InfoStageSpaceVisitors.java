/*
 * Recent visitors of a space: a result code, a sid and visitor entries that carry the follow-list
 * fields.
 */
package cn.valratia.info;

import java.util.List;

/**
 * 空间最近来访
 */
public class InfoStageSpaceVisitors {
	private String code;
	private String sid;
	private List<InfoStageSpaceVisitorsItem> list;

	public void setCode(String code) {
		this.code = code;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setList(List<InfoStageSpaceVisitorsItem> list) {
		this.list = list;
	}
}
