/*
 * Custom message fields alert, mtype, ad, tp, ucount and an, all strings fixed by the constructor,
 * with no accessors.
 */
package cn.valratia.model;

/**
 * 自定义消息：提示信息、礼物通知等
 */
public class GameCustomObject {
	private String alert;
	private String mtype;
	private String ad;
	private String tp;
	private String ucount;
	private String an;

	public GameCustomObject(String alert, String mtype, String ad, String tp, String ucount, String an) {
		this.alert = alert;
		this.mtype = mtype;
		this.ad = ad;
		this.tp = tp;
		this.ucount = ucount;
		this.an = an;
	}
}
