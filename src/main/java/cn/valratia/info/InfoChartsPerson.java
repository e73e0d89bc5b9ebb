/*
 * One popularity chart entry holding id, picture, name and user count; it has setters only, with
 * no getters.
 */
package cn.valratia.info;

/**
 * 人气榜
 */
public class InfoChartsPerson {
	private long id;
	private String pic;
	private String name;
	private long userCount;

	public void setId(long id) {
		this.id = id;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUserCount(long userCount) {
		this.userCount = userCount;
	}
}
