/*
 * Award message that only the winner receives. The constructor turns the extraData array into a
 * TreeMap from multiple to total times, merging entries that share a multiple. toString(int)
 * builds the congratulation text from that map and adds each win's value to the local user's
 * valuesum at the same time.
 */
package cn.valratia.info;

import cn.valratia.manager.AppKernelManager;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import norvitec.info.extraData;

/**
 * 只有中奖的人才收到次消息
 */
public class InfoAwardMe extends InfoMsgBase{
	private long ai64UserID;
	private int aiGiftID;
	/**
	 * Keys are multiples and values are summed times. TreeMap keeps the keys in ascending order,
	 * so the text lists the smaller multiple first.
	 */
	TreeMap<Integer, Integer> map;
	private String apszUserName;
	private int aiMaxTimes;

	public InfoAwardMe(long ai64UserID, int aiGiftID,
					   Object[] apExtraDataArray, String apszUserName,int aiMaxTimes) {
		this.ai64UserID = ai64UserID;
		this.aiGiftID = aiGiftID;
		this.map = parseAwardProp(apExtraDataArray);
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

	private TreeMap<Integer, Integer> parseAwardProp(Object[] apExtraDataArray) {
		TreeMap<Integer, Integer> map = new TreeMap<>();
		// Walking from the end does not change the result, because times for equal multiples are
		// only added together. For example, (2,3), (6,1) and (2,1) give {2=4, 6=1}.
		for (int i = apExtraDataArray.length-1; i >=0; i--) {
			Object c=apExtraDataArray[i];
			extraData s = (extraData) c;
			int key = s.getMiMultiple();// 倍数
			int value = s.getMiTimes();// 次数
			if (map.containsKey(key)) {
				int temp = map.get(key);
				map.put(key, temp + value);// 以相同的key重复添加值
			} else {
				map.put(key, value);
			}
		}

		return map;
	}
	/**
	 * // 恭喜您中了1倍1次，2倍2次，6倍5次，20倍9次 toString
	 *
	 * @return
	 */
	public String toString(int nGiftPrice) {
		// For {2=4, 6=1} the text is 恭喜您中了2倍4次,6倍1次. With nGiftPrice 10, valuesum grows by 2*4*10
		// + 6*1*10 = 140.
		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append("恭喜您中了");
		Iterator iter = map.entrySet().iterator();
		while (iter.hasNext())// 存在下一个元素
		{
			Map.Entry entry = (Map.Entry) iter.next();
			int multi =Integer.parseInt(entry.getKey().toString());//倍数
			int times = Integer.parseInt(entry.getValue().toString());//次数
			strBuffer.append(multi);
			strBuffer.append("倍");
			strBuffer.append(times);
			strBuffer.append("次,");
			// The total is changed on every call, so calling this method twice adds the winnings
			// twice.
			AppKernelManager.localUserInfo.setValuesum(AppKernelManager.localUserInfo.getValuesum()+multi*times*nGiftPrice);
		}
		// Removes the comma after the last entry.
		strBuffer.deleteCharAt(strBuffer.length() - 1);// 删除最后的逗号
		return strBuffer.toString();
	}

	public TreeMap<Integer, Integer> getMap() {
		return map;
	}

	public void setMap(TreeMap<Integer, Integer> map) {
		this.map = map;
	}
}
