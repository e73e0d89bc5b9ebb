/*
 * Holds one row of the treasure-hunt list as plain strings, set and read through paired accessors
 * with no checks or conversion.
 */
package cn.valratia.cusactlayout.entity;

/**
 * 夺宝列表项：状态为pass、now或next，进度为0到100的整数文本
 */
public class DuoBaoEntity {
	private String name;
	private String duobaoName;
	/**
	 * Nothing here limits the value to the three statuses; any string is kept.
	 */
	private String status;
	/**
	 * Stored as text, so a reader must parse it to get the number.
	 */
	private String progress;
	private String iconUrl;
	private String linkUrl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDuobaoName() {
		return duobaoName;
	}

	public void setDuobaoName(String duobaoName) {
		this.duobaoName = duobaoName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getProgress() {
		return progress;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
}
