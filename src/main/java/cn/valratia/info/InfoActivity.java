/*
 * An activity-centre entry whose fields can only be written here; entries sort by id.
 */
package cn.valratia.info;

/**
 * 活动中心信息，按id排序
 */
public class InfoActivity implements Comparable<InfoActivity> {
	private int id;
	private String name;
	private String url;
	private String picUrl;
	private String icon;

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	@Override
	public int compareTo(InfoActivity another) {
		// Integer.compare avoids the overflow that subtracting the ids could give, e.g. id 1
		// against Integer.MIN_VALUE.
		return Integer.compare(id, another.id);
	}
}
