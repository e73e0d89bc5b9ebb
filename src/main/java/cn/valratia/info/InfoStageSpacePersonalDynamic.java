/*
 * A page of a user's space feed: a result code, a sid, a nick and the list of feed items, each set
 * by a setter.
 */
package cn.valratia.info;

import java.util.List;

/**
 * 空间个人动态
 */
public class InfoStageSpacePersonalDynamic {
	private String code;
	private String sid;
	private String nick;
	private List<InfoStageSpacePersonalDynamicItem> list;

	public void setCode(String code) {
		this.code = code;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setList(List<InfoStageSpacePersonalDynamicItem> list) {
		this.list = list;
	}
}
