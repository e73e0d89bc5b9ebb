/*
 * A page of space leave-messages: a result code, a sid and the list of message items, each set by
 * its own setter.
 */
package cn.valratia.info;

import java.util.List;

/**
 * 空间留言列表
 */
public class InfoStageSpaceLeaveMessage {
	private String code;
	private String sid;
	private List<InfoStageSpaceLeaveMessageItem> leaveMessageItemList;

	public void setCode(String code) {
		this.code = code;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setLeaveMessageItemList(List<InfoStageSpaceLeaveMessageItem> leaveMessageItemList) {
		this.leaveMessageItemList = leaveMessageItemList;
	}
}
