/*
 * State of one egg-smashing round: prices, payments, result text, status and egg limits. Every
 * field is private and can only be written, through one setter each.
 */
package cn.valratia.info;

/**
 * 砸蛋信息
 */
public class InfoEgg {
	private int nextpay;
	private int paycash;
	private int price;
	private String result;
	private int stat;
	private int eggid;
	private int maxegg;

	public void setNextpay(int nextpay) {
		this.nextpay = nextpay;
	}

	public void setPaycash(int paycash) {
		this.paycash = paycash;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setStat(int stat) {
		this.stat = stat;
	}

	public void setEggid(int eggid) {
		this.eggid = eggid;
	}

	public void setMaxegg(int maxegg) {
		this.maxegg = maxegg;
	}
}
