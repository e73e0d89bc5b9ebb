/*
 * Carries the answer to a user check as a mutable bean: the constants give the key names, and the
 * fields hold the parsed values through setters and getters.
 */
package cn.valratia.info;

public class IsHaveUser {
	public static final String RESULT = "result";
	public static final String REASON = "reason";
	public static final String USER_ID = "user_id";
	public static final String NICK_NM = "nick_nm";
	public static final String PHOTO_NUM = "photo_num";
	public static final String USE_SELFDEFINE_PHOTO = "use_selfdefine_photo";
	/**
	 * The field starts at 0, so getUser_id returns 0 until setUser_id is called; its name differs
	 * from the key USER_ID.
	 */
	private long mUser_id = 0;
	/**
	 * result is a String while reason is an int, so the two are set and compared differently.
	 */
	private String  result;
	private int reason;
	private String nick_nm;
	private int photo_num;
	private int use_selfdefine_photo;
	public long getUser_id() {
		return mUser_id;
	}
	public void setUser_id(long user_id) {
		mUser_id = user_id;
	}
	public String getNick_nm() {
		return nick_nm;
	}
	public void setNick_nm(String nick_nm) {
		this.nick_nm = nick_nm;
	}
	public int getPhoto_num() {
		return photo_num;
	}
	public void setPhoto_num(int photo_num) {
		this.photo_num = photo_num;
	}
	public int getUse_selfdefine_photo() {
		return use_selfdefine_photo;
	}
	public void setUse_selfdefine_photo(int use_selfdefine_photo) {
		this.use_selfdefine_photo = use_selfdefine_photo;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public int getReason() {
		return reason;
	}
	public void setReason(int reason) {
		this.reason = reason;
	}
	
}
