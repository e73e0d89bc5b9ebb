/*
 * One page of the users a space follows: a result code, a sid and the followed entries.
 */
package cn.valratia.info;

import java.util.List;

/**
 * 空间我的关注
 */
public class InfoStageSpaceMyAttention {
	private String code;
	private String sid;
	private List<InfoStageSpaceMyAttentionItem> myAttentionItems;

	public void setCode(String code) {
		this.code = code;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setMyAttentionItems(List<InfoStageSpaceMyAttentionItem> myAttentionItems) {
		this.myAttentionItems = myAttentionItems;
	}
}
