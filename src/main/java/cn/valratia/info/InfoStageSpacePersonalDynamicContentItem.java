/*
 * One photo inside a feed item, held as its pid, aid and url strings.
 */
package cn.valratia.info;

/**
 * 空间动态中的照片
 */
public class InfoStageSpacePersonalDynamicContentItem {
	private String pid;
	private String aid;
	private String url;

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
