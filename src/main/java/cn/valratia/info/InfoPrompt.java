/*
 * A message entry for an administrator action prompt. It holds the text shown, the manager's id, a
 * property type number and a boolean value for that property. Build it fully through the
 * four-argument constructor, or start empty and use the setters; nothing ties the values together.
 */
package cn.valratia.info;

import java.io.Serializable;

/**
 * Function:管理员操作提示信息
 *
 */
public class InfoPrompt extends InfoMsgBase implements Serializable {

	private String msg;

	private long ai64ManagerID;

	private int ausPropType;

	private boolean abValue;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public long getAi64ManagerID() {
		return ai64ManagerID;
	}

	public void setAi64ManagerID(long ai64ManagerID) {
		this.ai64ManagerID = ai64ManagerID;
	}

	public int getAusPropType() {
		return ausPropType;
	}

	public void setAusPropType(int ausPropType) {
		this.ausPropType = ausPropType;
	}

	public boolean isAbValue() {
		return abValue;
	}

	public void setAbValue(boolean abValue) {
		this.abValue = abValue;
	}

	public InfoPrompt(String msg, long ai64ManagerID, int ausPropType,
			boolean abValue) {
		super();
		this.msg = msg;
		this.ai64ManagerID = ai64ManagerID;
		this.ausPropType = ausPropType;
		this.abValue = abValue;
	}

	public InfoPrompt() {
	}

}
