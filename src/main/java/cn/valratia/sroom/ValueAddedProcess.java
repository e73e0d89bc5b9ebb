/*
 * Receives gift, balance, loudspeaker, like, live-show level and money events through
 * IValueAddedProcess and passes them unchanged to the RoomMsgCallback stored in _roomMsgCallback
 * on the single instance from getInstance. Each forwarding handler checks that field for null
 * first, so events that arrive before outside code assigns it are lost. Several handlers write a
 * UtilLog line before that check. The deprecated onGiftNotify and onFireWorksNotify only log, and
 * among the loudspeaker events only onLoudSpeakerNotify_2011 is forwarded.
 */
package cn.valratia.sroom;

import cn.valratia.callback.RoomMsgCallback;
import cn.valratia.zhiboutil.UtilLog;

import norvitec.iroom.IValueAddedProcess;

public class ValueAddedProcess implements IValueAddedProcess{
    private static final String TAG=ValueAddedProcess.class.getSimpleName();
    
    private static ValueAddedProcess valueAddedProcess = null;

    private ValueAddedProcess() {

    }

    /**
     * Lazily creates the one instance on the first call; later calls return the same object, so
     * the callback assigned on it serves every event.
     */
    public static ValueAddedProcess getInstance() {
        if (valueAddedProcess == null) {
            valueAddedProcess = new ValueAddedProcess();
        }
        return valueAddedProcess;
    }
    
    /**
     * Public and set by outside code; it stays null until assigned, and until then every handler
     * that forwards drops its event.
     */
    public RoomMsgCallback _roomMsgCallback;



	@Override
	@Deprecated
	public void onBigGiftNotify(Object apBigGiftNotify) {
		
	}

	@Override
	public void onBalanceNotify(long ai64Balance) {
		if(_roomMsgCallback!=null)
        {
            // The balance arrives as a long and is passed on as received, with no range check or
            // conversion.
            _roomMsgCallback.onBalanceNotify(ai64Balance);
        }
	}

	@Override
	public void onLoudSpeakerResult(byte abyResult, String apszReason) {
		
	}

	@Override
	public void onLoudSpeakerNotify(Object speakerNotifyInfo) {
		
	}
	
	@Override
	public void onLoudSpeakerNotify_2011(Object speakerNotifyInfo) {
		if(_roomMsgCallback!=null)
        {
            _roomMsgCallback.onLoudSpeakerNotify_2011(speakerNotifyInfo);
        }
	}

	@Override
	public void onSendGiftResult(byte abyResult, long ai64UserID, int aiGiftID, String apszGiftName, int aiUseCount) {
		if(_roomMsgCallback!=null)
        {
            _roomMsgCallback.onSendGiftResult(abyResult, ai64UserID, aiGiftID, apszGiftName, aiUseCount);
        }
		
	}

	@Override
	@Deprecated
	public void onGiftNotify(long ai64UserFrom, long ai64UserTo,
			int aiGiftID, String apszGiftName, int aiUseCount, int aiPackMark,
			int aiPackBeginNum, int aiPackUseNum, int aiRecvCount) {
		// Logs the full gift broadcast but forwards nothing; onGiftNotifyEx is the variant that
		// reaches _roomMsgCallback.
		UtilLog.log(TAG, "礼物广播[Method]ValueAddedProcess.onGiftNotify, params[ai64UserFrom="+ai64UserFrom+",ai64UserTo="+ai64UserTo+",aiGiftID="+aiGiftID+",apszGiftName="+apszGiftName
					+",aiUseCount="+aiUseCount+",aiPackMark="+aiPackMark+",aiPackBeginNum="+aiPackBeginNum+",aiPackUseNum="+aiPackUseNum+",aiRecvCount="+aiRecvCount+"]");
		
		
	}

	@Override
	public void onAwardPropNotify(int aiPackMark, long ai64UserID,
			String apszUserName, int aiGiftID, int aiMaxTimes,
			int aiExtraDataCount, Object[] apExtraDataArray) {
		// apExtraDataArray is concatenated directly, so the log shows the array's default
		// type-and-hash string rather than its elements.
		UtilLog.log(TAG, "幸运道具通知[Method]ValueAddedProcess.onAwardPropNotify, params[aiPackMark="+aiPackMark+",ai64UserID="+ai64UserID+",apszUserName="+apszUserName
				+",aiGiftID="+aiGiftID+",aiMaxTimes="+aiMaxTimes+"aiExtraDataCount="+aiExtraDataCount+",apExtraDataArray="+apExtraDataArray+"]");
        if(_roomMsgCallback!=null)
		{
            _roomMsgCallback.onAwardPropNotify(aiPackMark, ai64UserID, apszUserName, aiGiftID, aiMaxTimes, aiExtraDataCount, apExtraDataArray);
		}
		
	}

	@Override
	public void onAwardPropInfo(int aiPackMark, long ai64UserID,
			String apszUserName, int aiGiftID, int aiMaxTimes,
			int aiExtraDataCount, Object[] apExtraDataArray) {
		// Same argument layout and logging as onAwardPropNotify, but routed to the callback's
		// onAwardPropInfo method.
		UtilLog.log(TAG, "幸运道具统计[Method]ValueAddedProcess.onAwardPropInfo, params[aiPackMark="+aiPackMark+",ai64UserID="+ai64UserID+",apszUserName="+apszUserName
				+",aiGiftID="+aiGiftID+",aiMaxTimes="+aiMaxTimes+",aiExtraDataCount="+aiExtraDataCount+",apExtraDataArray="+apExtraDataArray+"]");
        if(_roomMsgCallback!=null)
   		{
            _roomMsgCallback.onAwardPropInfo(aiPackMark, ai64UserID, apszUserName, aiGiftID, aiMaxTimes, aiExtraDataCount, apExtraDataArray);
   		}
	}

	@Override
	@Deprecated
	public void onFireWorksNotify(long ai64UserID, String apszUserName, int aiGiftID, int aiUseCount, long ai64GainPoint) {
		// Only logged; onFireWorksNotifyEx below is the forwarded counterpart and also carries
		// greetings text.
		UtilLog.log(TAG, "烟花通知[Method]ValueAddedProcess.OnFireWorksNotify, params["
			      			+"ai64UserID="+ai64UserID+",apszUserName="+apszUserName
			      			+",aiGiftID="+aiGiftID+",aiUseCount="+aiUseCount+",ai64GainPoint="+ai64GainPoint+"]");	
		
	}
	
	@Override
	public void onBigGiftNotifyEx(Object apBigGiftNotify) {
		
		if(_roomMsgCallback!=null)
		{
			_roomMsgCallback.onBigGiftNotifyEx(apBigGiftNotify);
		}
		
	}

	@Override
	public void onGiftNotifyEx(long ai64UserFrom, long ai64UserTo,
				int aiGiftID, String apszGiftName, int aiUseCount, int aiPackMark,
				int aiPackBeginNum, int aiPackUseNum, int aiRecvCount,String aszUserName,String aszDestName,byte abySecret,String aszGreetings ) {
		
		// The log covers only the first nine arguments; the sender and receiver names, the secret
		// flag and the greetings are forwarded but not logged.
		UtilLog.log(TAG, "礼物广播[Method]ValueAddedProcess.onGiftNotifyEx, params[ai64UserFrom="+ai64UserFrom+",ai64UserTo="+ai64UserTo+",aiGiftID="+aiGiftID+",apszGiftName="+apszGiftName
				+",aiUseCount="+aiUseCount+",aiPackMark="+aiPackMark+",aiPackBeginNum="+aiPackBeginNum+",aiPackUseNum="+aiPackUseNum+",aiRecvCount="+aiRecvCount+"]");
		if(_roomMsgCallback!=null)
		{
			_roomMsgCallback.onGiftNotifyEx(ai64UserFrom, ai64UserTo, aiGiftID, apszGiftName, aiUseCount, aiPackMark, aiPackBeginNum, aiPackUseNum, aiRecvCount, aszUserName, aszDestName, abySecret, aszGreetings);
		}

	}

	@Override
	public void onFireWorksNotifyEx(long ai64UserID, String apszUserName,int aiGiftID, int aiUseCount, long ai64GainPoint, String apszGreetings) {
		
		if(_roomMsgCallback!=null)
		{
			_roomMsgCallback.onFireWorksNotifyEx(ai64UserID, apszUserName, aiGiftID, aiUseCount, ai64GainPoint, apszGreetings);
		}
		
	}

	@Override
	public void onGiftNotifyJson(long ai64UserFrom, long ai64UserTo,
			int aiGiftID, String apszGiftName, int aiUseCount, int aiPackMark,
			int aiPackBeginNum, int aiPackUseNum, int aiRecvCount,
			String aszUserName, String aszDestName, byte abySecret,
			String aszGreetings, int aiPackType) {
		// Only a marker is logged here, none of the arguments, while all fourteen, including
		// aiPackType, are passed on.
		UtilLog.log(TAG, "zc onGiftNotifyJson回调");
			
		
        if(_roomMsgCallback!=null)
        {
              _roomMsgCallback.onGiftNotifyJson(ai64UserFrom, ai64UserTo, aiGiftID, apszGiftName, aiUseCount, aiPackMark, aiPackBeginNum, aiPackUseNum, aiRecvCount, aszUserName, aszDestName, abySecret, aszGreetings, aiPackType);
        }
		
	}

	@Override
	public void onSendLikeNotify(long ai64Id) {
		UtilLog.log(TAG, "onSendLikeNotify回调");
		if(_roomMsgCallback!=null)
		{
			_roomMsgCallback.onSendLikeNotify(ai64Id);
		}
		
	}

	@Override
	public void onLiveShowLevelExpChangeNotify(short abyType, long ai64Id,
			String strNickName, int iBaseLevel, int ilevel, long ai64exp,
			short abyeffet) {
		
		if(_roomMsgCallback!=null)
		{
			// abyType and abyeffet arrive as short and are passed on as short, with no narrowing
			// to byte.
			_roomMsgCallback.onLiveShowLevelExpChangeNotify(abyType, ai64Id, strNickName, iBaseLevel, ilevel, ai64exp, abyeffet);
		}
		
		
	}

	@Override
	public void onLiveShowMoneyChangeNotify(String strTotalMoney) {
		if(_roomMsgCallback!=null)
		{
			// The total arrives as a String and is forwarded without parsing, so its format is
			// whatever the sender supplies.
			_roomMsgCallback.onLiveShowMoneyChangeNotify(strTotalMoney);
		}
	}


}
