/*
 * One rich-list entry holding id, picture, name and money total; it has setters only.
 */
package cn.valratia.info;

/**
 * 土豪榜
 */
public class InfoChartsRich {
	private long id;
	private String pic;
	private String name;
	private long money;

	public void setId(long id) {
		this.id = id;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMoney(long money) {
		this.money = money;
	}
}
