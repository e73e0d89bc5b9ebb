/*
 * Outcome of sending roses in a space: the f_user and t_user ids, the f_remain and t_remain
 * values, a result flag and a message.
 */
package cn.valratia.info;

/**
 * 空间送花
 */
public class InfoStageSpaceSendRose {
	private String f_user;
	private String t_user;
	private String f_remain;
	private String t_remain;
	/**
	 * False until setResult is called.
	 */
	private boolean result;
	private String msg;

	public void setF_user(String f_user) {
		this.f_user = f_user;
	}

	public void setT_user(String t_user) {
		this.t_user = t_user;
	}

	public void setF_remain(String f_remain) {
		this.f_remain = f_remain;
	}

	public void setT_remain(String t_remain) {
		this.t_remain = t_remain;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
