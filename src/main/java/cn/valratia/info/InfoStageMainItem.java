/*
 * One entry in the stage ranking. It holds the user id, nick, photo path, rose amount and state,
 * all stored as strings exactly as received.
 */
package cn.valratia.info;

/**
 * 舞台排行项
 */
public class InfoStageMainItem {
	private String user_id;
	private String user_nick;
	private String photo_path;
	/**
	 * A string, not a number, so it must be parsed before any arithmetic.
	 */
	private String rose_amount;
	private String state;

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setUser_nick(String user_nick) {
		this.user_nick = user_nick;
	}

	public void setPhoto_path(String photo_path) {
		this.photo_path = photo_path;
	}

	public void setRose_amount(String rose_amount) {
		this.rose_amount = rose_amount;
	}

	public void setState(String state) {
		this.state = state;
	}
}
