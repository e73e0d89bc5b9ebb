/*
 * One red-packet chart entry holding id, picture, name and coin total; it has setters only.
 */
package cn.valratia.info;

/**
 * 红包榜
 */
public class InfoChartsHongBao {
	private long id;
	private String pic;
	private String name;
	private long uCoin;

	public void setId(long id) {
		this.id = id;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setuCoin(long uCoin) {
		this.uCoin = uCoin;
	}
}
