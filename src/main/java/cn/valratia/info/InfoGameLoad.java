/*
 * One game-list entry, fixed when it is built: all six fields, including insertTime, are strings
 * and have no setters.
 */
package cn.valratia.info;

/**
 * 游戏列表项
 */
public class InfoGameLoad {
	private String id;
	private String name;
	private String des;
	private String picUrl;
	private String actionUrl;
	private String insertTime;

	public InfoGameLoad(String id, String name, String des, String picUrl, String actionUrl, String insertTime) {
		this.id = id;
		this.name = name;
		this.des = des;
		this.picUrl = picUrl;
		this.actionUrl = actionUrl;
		this.insertTime = insertTime;
	}
}
