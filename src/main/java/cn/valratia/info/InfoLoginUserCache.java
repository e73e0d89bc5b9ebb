/*
 * Holds the cached details of one login in a Serializable record, with constants naming the
 * columns of the "user" table it is stored in. Every field is a plain getter and setter pair;
 * nothing here checks or derives values, so validation and ordering are left to the callers.
 */
package cn.valratia.info;

import java.io.Serializable;

public class InfoLoginUserCache implements Serializable {

	private long aiUserId;

	private String apszNickName;

	private int ausPhotoNumber; // 头像

	private String password;

	/**
	 * The field is capitalized as Email, so setEmail assigns it without "this."; the matching
	 * column constant VAR_EMAIL is lower-case "email".
	 */
	private String Email;

	private int flat;

	private long loginTime;

	public static final String TABLE_NAME = "user";

	public static final String VAR_AIUSERID = "aiUserId";

	public static final String VAR_APSZNICKNAME = "apszNickName";

	public static final String VAR_AUSPHOTONUMBER = "ausPhotoNumber";

	public static final String VAR_EMAIL = "email";

	public static final String VAR_PASSWORD = "password";

	public static final String VAR_FLAT = "flat";

	public static final String VAR_LOGINTIME = "loginTime";

	public long getAiUserId() {
		return aiUserId;
	}

	public void setAiUserId(long aiUserId) {
		this.aiUserId = aiUserId;
	}

	public String getApszNickName() {
		return apszNickName;
	}

	public void setApszNickName(String apszNickName) {
		this.apszNickName = apszNickName;
	}

	public int getAusPhotoNumber() {
		return ausPhotoNumber;
	}

	public void setAusPhotoNumber(int ausPhotoNumber) {
		this.ausPhotoNumber = ausPhotoNumber;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public long getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public int getFlat() {
		return flat;
	}

	public void setFlat(int flat) {
		this.flat = flat;
	}

}
