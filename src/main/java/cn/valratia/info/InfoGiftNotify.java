/*
 * Holds one gift broadcast: the sender and receiver ids and display names, the gift id and name,
 * and how many were used. All fields are set once in the constructor and there are no setters, so
 * a received notice cannot be changed afterwards.
 */
package cn.valratia.info;

/**
 * 礼物广播
 */
public class InfoGiftNotify {
	private long ai64UserFrom;
	private long ai64UserTo;
	private int aiGiftID;
	private String apszGiftName;
	/**
	 * Count passed in with the broadcast. Nothing here checks that it is positive.
	 */
	private int aiUseCount;
	private String aszFromName;
	private String aszDestName;

	public InfoGiftNotify(long ai64UserFrom, long ai64UserTo, int aiGiftID, String apszGiftName, int aiUseCount, String aszFromName, String aszDestName) {
		this.ai64UserFrom = ai64UserFrom;
		this.ai64UserTo = ai64UserTo;
		this.aiGiftID = aiGiftID;
		this.apszGiftName = apszGiftName;
		this.aiUseCount = aiUseCount;
		this.aszFromName = aszFromName;
		this.aszDestName = aszDestName;
	}

	public long getAi64UserFrom() {
		return ai64UserFrom;
	}

	public long getAi64UserTo() {
		return ai64UserTo;
	}

	public int getAiGiftID() {
		return aiGiftID;
	}

	public String getApszGiftName() {
		return apszGiftName;
	}

	public int getAiUseCount() {
		return aiUseCount;
	}

	public String getAszFromName() {
		return aszFromName;
	}

	public String getAszDestName() {
		return aszDestName;
	}
}
