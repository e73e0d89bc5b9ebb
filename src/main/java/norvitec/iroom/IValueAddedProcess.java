/*
 * Declares callbacks for paid and reward events in a room: balance and money changes, gift sending
 * results and gift notices, loudspeaker messages, fireworks, awarded props, likes and level or
 * experience changes. An implementation is passed to JRoomKernel.initRoomProcess with the other
 * process interfaces. Big gift and loudspeaker payloads arrive as untyped Object values that the
 * implementation must cast.
 */
package norvitec.iroom;

public interface IValueAddedProcess {

	void onLiveShowMoneyChangeNotify(String sAmount);

	void onSendGiftResult(byte result, long giftID, int giftPrice,
			String recID, int giftNum);

	void onGiftNotifyEx(long incomeID, long outgoID, int giftId,
			String giftName, int giftNum, int priceSum, int giftType,
			int charmValue, int count, String sIncomeID, String sOutgoID,
			byte isSingle, String sSource);

	void onLoudSpeakerResult(byte result, String errorString);

	void onBigGiftNotify(Object big);

	void onBigGiftNotifyEx(Object big);

	void onSendLikeNotify(long userID);

	void onGiftNotify(long userId, long merchantId, int giftId,
			String giftName, int giftNum, int priceSum, int giftType,
			int charmValue, int count);

	void onLoudSpeakerNotify(Object speaker);

	void onLoudSpeakerNotify_2011(Object speaker);

	void onFireWorksNotify(long userID, String budRichName, int budRichLevel,
			int sprayType, long ifInstantDeliver);

	/**
	 * Takes the same parameters as onFireWorksNotify plus a trailing extra string.
	 */
	void onFireWorksNotifyEx(long userID, String budRichName, int budRichLevel,
			int sprayType, long ifInstantDeliver, String extra);

	void onAwardPropNotify(int mincount, long userId, String strUserid,
			int propId, int propNum, int level, Object[] awards);

	void onAwardPropInfo(int awardForId, long userId, String strUserid,
			int propId, int propNum, int level, Object[] awards);

	void onLiveShowLevelExpChangeNotify(short flagStatus, long valueType,
			String budRichLevelOfJade, int chatSourceByte, int fireWorksType,
			long quota, short optionFlag);

	void onBalanceNotify(long remainAccount);

	/**
	 * Takes the same parameters as onGiftNotifyEx plus a trailing giftFlags int, so each gift
	 * variant needs its own handler.
	 */
	void onGiftNotifyJson(long incomeID, long outgoID, int giftId,
			String giftName, int giftNum, int priceSum, int giftType,
			int charmValue, int count, String sIncomeID, String sOutgoID,
			byte isSingle, String sSource, int giftFlags);
}
