/*
 * Serializable message saying that a manager performed an action on a user. It holds the manager
 * ID, the target user ID, an operation type byte and a description text.
 */
package cn.valratia.info;

import java.io.Serializable;

/**
 *         被管理员操作信息
 */
public class InfoBeOperated extends InfoMsgBase implements Serializable {
	private long ai64ManagerID;//操作者ID
	private long ai64UserID;//被管理员ID
	/**
	 * Carried as a raw byte. Its values are not checked or interpreted in this class.
	 */
	private byte byOpType;//操作类型
	private String apszDescribe;//被踢描述

	public long getAi64ManagerID() {
		return ai64ManagerID;
	}

	public void setAi64ManagerID(long ai64ManagerID) {
		this.ai64ManagerID = ai64ManagerID;
	}

	public long getAi64UserID() {
		return ai64UserID;
	}

	public void setAi64UserID(long ai64UserID) {
		this.ai64UserID = ai64UserID;
	}

	public byte getByOpType() {
		return byOpType;
	}

	public void setByOpType(byte byOpType) {
		this.byOpType = byOpType;
	}

	public String getApszDescribe() {
		return apszDescribe;
	}

	public void setApszDescribe(String apszDescribe) {
		this.apszDescribe = apszDescribe;
	}

	/**
	 * Sets all four fields. The no-argument constructor below leaves them at 0 or null until the
	 * setters run.
	 */
	public InfoBeOperated(long ai64ManagerID, long ai64UserID, byte byOpType, String apszDescribe) {
		this.ai64ManagerID = ai64ManagerID;
		this.ai64UserID = ai64UserID;
		this.byOpType = byOpType;
		this.apszDescribe = apszDescribe;
	}

	public InfoBeOperated() {
	}
}
