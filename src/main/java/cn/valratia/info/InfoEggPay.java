/*
 * Payment record for one egg-smashing round: egg id, pay count, result text and status, with
 * setters only.
 */
package cn.valratia.info;

/**
 * 砸蛋付费信息
 */
public class InfoEggPay {
	private int eggid;
	private int paynum;
	private String result;
	private int stat;

	public void setEggid(int eggid) {
		this.eggid = eggid;
	}

	public void setPaynum(int paynum) {
		this.paynum = paynum;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setStat(int stat) {
		this.stat = stat;
	}
}
