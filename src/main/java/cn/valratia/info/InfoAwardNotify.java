/*
 * Notice of a mystery gift award sent to others in the room. It keeps the raw award data array.
 * toString(String) reads the m_nTimes value of each entry in array order, writes the first value
 * of at least 10 into the text and records it in multiple.
 */
package cn.valratia.info;

import java.util.ArrayList;

import norvitec.info.awardExtraData;

/**
 * 神秘礼物通知消息
 */
public class InfoAwardNotify extends InfoMsgBase{
	private long ai64UserID;//中将玩家id
	private int aiGiftID;//礼物Id
	private Object[] apExtraDataArray;//多倍礼物
	private String apszUserName;//送礼玩家名字
	private int aiMaxTimes;//中将多少倍
	/**
	 * Starts at 0 and is set only when toString finds a value of 10 or more. getMultiple therefore
	 * depends on toString having been called first.
	 */
	private int multiple;//中将多少倍
	public InfoAwardNotify(long ai64UserID, int aiGiftID,
			Object[] apExtraDataArray, String apszUserName, int aiMaxTimes) {
		this.ai64UserID = ai64UserID;
		this.aiGiftID = aiGiftID;
		this.apExtraDataArray = apExtraDataArray;
		this.apszUserName = apszUserName;
		this.aiMaxTimes = aiMaxTimes;
	}
	public long getAi64UserID() {
		return ai64UserID;
	}
	public void setAi64UserID(long ai64UserID) {
		this.ai64UserID = ai64UserID;
	}
	public int getAiGiftID() {
		return aiGiftID;
	}
	public void setAiGiftID(int aiGiftID) {
		this.aiGiftID = aiGiftID;
	}
	public Object[] getApExtraDataArray() {
		return apExtraDataArray;
	}
	public void setApExtraDataArray(Object[] apExtraDataArray) {
		this.apExtraDataArray = apExtraDataArray;
	}
	public String getApszUserName() {
		return apszUserName;
	}
	public void setApszUserName(String apszUserName) {
		this.apszUserName = apszUserName;
	}
	public int getAiMaxTimes() {
		return aiMaxTimes;
	}
	public void setAiMaxTimes(int aiMaxTimes) {
		this.aiMaxTimes = aiMaxTimes;
	}

	/**
	 * 恭喜UserOne送出 将军令 后中了10倍
	 * @return
	 */
	public String toString(String giftName) {
		// For giftName X and values [2, 15, 30], the result is 恭喜<name>送出 X 后中了15倍 and multiple
		// becomes 15.
		String str = "恭喜"+apszUserName+"送出 "+ giftName+" 后中了";
		ArrayList<Integer> list=parseAwardPropNotify(apExtraDataArray);
		for (int tInt:list) {
			// If no value reaches 10, the text ends after 中了 and multiple keeps its earlier value.
			if (tInt>=10) {
				str+=tInt+"倍";
				multiple=tInt;
				break;
			}
		}
		return str;
	}
	/**
	 * 解析奖励次数
	 * @param apExtraDataArray
	 * @return
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private ArrayList<Integer> parseAwardPropNotify(Object[] apExtraDataArray) {
		ArrayList<Integer> list=new ArrayList<Integer>();
		for(Object object:apExtraDataArray){
			// Each element must be an awardExtraData, or the cast throws ClassCastException.
			awardExtraData bean=(awardExtraData)object;
			int multiple= bean.getM_nTimes();
			list.add(multiple);
		}
		return list;
	}
	public int getMultiple() {
		return multiple;
	}
}
