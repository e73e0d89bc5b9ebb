/*
 * Result of an HTTP task call: an error code and message, a user id and an untyped payload, each
 * filled by its setter.
 */
package cn.valratia.info;

/**
 * 任务接口返回
 */
public class InfoHttpReturnTask {
	private int errorCode;
	private String errorMsg;
	private long uid;
	private Object obj;

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}
}
