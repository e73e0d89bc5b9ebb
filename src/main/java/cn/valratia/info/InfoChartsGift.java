/*
 * One gift-chart entry holding id, picture, name and point total; it has setters only, with no
 * getters.
 */
package cn.valratia.info;

/**
 * 礼物榜
 */
public class InfoChartsGift {
	private long id;
	private String pic;
	private String name;
	private long uPoint;

	public void setId(long id) {
		this.id = id;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setuPoint(long uPoint) {
		this.uPoint = uPoint;
	}
}
