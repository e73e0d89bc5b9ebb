/*
 * Result of a third-party login: code, result text, user id, password and reason. Only code has a
 * getter, so it is the one value readable here.
 */
package cn.valratia.info;

/**
 * 第三方登录结果
 */
public class InfoWeiboLogin {
	private int code;
	private String result;
	private long userId;
	private String userPwd;
	private String reason;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
