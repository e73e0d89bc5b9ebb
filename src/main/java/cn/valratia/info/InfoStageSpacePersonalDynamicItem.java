/*
 * One space feed item with type, id, time, cnum, pnum and ispraised strings. It has two possible
 * bodies, content and logContent. Nothing here ties either body to type, so both may be set or
 * both stay null.
 */
package cn.valratia.info;

import java.util.List;

/**
 * 空间动态项：相册时为照片列表，日志时为日志内容
 */
public class InfoStageSpacePersonalDynamicItem {
	private String type;
	private String id;
	/**
	 * Null until setContent is called. The list passed in is kept, not copied.
	 */
	private List<InfoStageSpacePersonalDynamicContentItem> content;
	private String logContent;
	private String time;
	private String cnum;
	private String pnum;
	private String ispraised;

	public void setType(String type) {
		this.type = type;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setContent(List<InfoStageSpacePersonalDynamicContentItem> content) {
		this.content = content;
	}

	public void setLogContent(String logContent) {
		this.logContent = logContent;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setCnum(String cnum) {
		this.cnum = cnum;
	}

	public void setPnum(String pnum) {
		this.pnum = pnum;
	}

	public void setIspraised(String ispraised) {
		this.ispraised = ispraised;
	}
}
