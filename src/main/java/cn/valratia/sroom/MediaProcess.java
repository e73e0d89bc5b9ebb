/*
 * Receives media and microphone signalling events through IMediaProcess and relays most of them
 * unchanged to the one RoomMsgCallback held in _roomMsgCallback. The single shared instance comes
 * from getInstance, and outside code must assign _roomMsgCallback before events arrive, because
 * every forwarding handler checks it for null and drops the event when it is unset. A few
 * handlers, such as onGiveMic and onApplyWatchVipRS, also write a UtilLog line, while
 * onManageMicStateNotify only logs. Both mic-list JSON variants end in the same callback method.
 */
package cn.valratia.sroom;

import cn.valratia.callback.RoomMsgCallback;
import cn.valratia.zhiboutil.UtilLog;

import norvitec.iroom.IMediaProcess;

/**
 * 媒体信令交互事件
 */
public class MediaProcess  implements IMediaProcess{

    private static final String TAG=MediaProcess.class.getSimpleName();

    private static MediaProcess mediaProcess = null;

    private MediaProcess() {

    }

    /**
     * Creates the instance on the first call and returns that same object afterwards, so the event
     * source and the code that sets _roomMsgCallback share one receiver.
     */
    public static MediaProcess getInstance() {
        if (mediaProcess == null) {
            mediaProcess = new MediaProcess();
        }
        return mediaProcess;
    }
    
    /**
     * Public and assigned from outside; while it is null, every forwarding handler below drops its
     * event without notice, and reassigning it sends all later events to the new receiver.
     */
    public RoomMsgCallback _roomMsgCallback;
  
    
	
	@Override
	public void onMicOrderList(long[] apList, int usCount) {
		if(_roomMsgCallback!=null)
        {
            _roomMsgCallback.onMicOrderList(apList, usCount);
        }
		
	}

	@Override
	public void onMicList(Object[] apMicList, int usCount) {
		if(_roomMsgCallback!=null)
        {
            _roomMsgCallback.onMicList(apMicList, usCount);
        }
	}

	@Override
	public void onSpeakerList(Object[] apSpeakerList, int usCount) {
		if(_roomMsgCallback!=null)
        {
            _roomMsgCallback.onSpeakerList(apSpeakerList, usCount);
        }
	}

	@Override
	public void onApplyMicRs(byte abyMicIndex) {
		if(_roomMsgCallback!=null)
        {
            _roomMsgCallback.onApplyMicRs(abyMicIndex);
        }
	}

	@Override
	public void onBeginSpeak(byte abyMicIndex) {
		if(_roomMsgCallback!=null)
        {
            _roomMsgCallback.onBeginSpeak(abyMicIndex);
        }
	}

	@Override
	public void onVoiceChatRQ(long ai64UserID) {

	}

	@Override
	public void onVoiceChatRS(byte abyResult, long ai64SrcUserID, long ai64DestUserID) {

	}

	@Override
	public void onVoiceChatStop(long ai64UserID) {

	}

	@Override
	public void onInsertMicNotify(long ai64ManagerID, long ai64DestUserID, byte abyIndex) {

	}

	@Override
	public void onGiveMic(long ai64ManagerID, long aiUserID) {
		// The log labels the second id as ai64DestUserID, but it is the aiUserID argument that is
		// forwarded below.
		UtilLog.log(TAG, "递麦通知[Method]MediaProcess.onGiveMic, params[ai64ManagerID="+ai64ManagerID+",ai64DestUserID="+aiUserID);
		if(_roomMsgCallback!=null)
        {
          _roomMsgCallback.onGiveMic(ai64ManagerID, aiUserID);
        }
	}

	@Override
	public void onMicTimeChanged(long ai64ManagerID, byte abyIndex, byte abyMinute) {
		if(_roomMsgCallback!=null)
   		{
			_roomMsgCallback.onMicTimeChanged(ai64ManagerID, abyIndex, abyMinute);
   		}
	}

	@Override
	public void onUserStateRS(long ai64UserID, int alState) {

	}

	@Override
	public void onManageMicStateNotify(long ai64ManagerID, byte abyIndex, byte abyOpType, boolean abState) {
		UtilLog.log(TAG, "管理员管麦通知[Method]MediaProcess.onManageMicStateNotify, params[ai64ManagerID="+ai64ManagerID
				                                   +",abyIndex="+abyIndex+",abyOpType="+abyOpType+",abState="+abState+"]");
	}

	@Override
	public void onUserVocieStateChanged(long ai64UserID, byte abyState) {

	}

	@Override
	public void onAVSChanged(int aiType, int ausCount, Object[] pAvsList) {
		if(_roomMsgCallback!=null)
        {
            _roomMsgCallback.onAVSChanged(aiType, ausCount, pAvsList);
        }
	}

    @Override
    public void onMicListJson(Object[] apMicList, int usCount, int mbSupportSplit, int mwMicSplitType, int miVipExp) {
        if(_roomMsgCallback!=null)
        {
            _roomMsgCallback.onMicListJson(apMicList, usCount,mbSupportSplit,mwMicSplitType,miVipExp);
        }

    }

    @Override
    public void onMicListJson2015(Object[] apMicList, int usCount, int mbSupportSplit, int mwMicSplitType, int miVipExp) {
        // Takes the same parameters as onMicListJson and forwards them to the same onMicListJson
        // callback, so the receiver cannot tell the two variants apart.
        if(_roomMsgCallback!=null)
        {
            _roomMsgCallback.onMicListJson(apMicList, usCount,mbSupportSplit,mwMicSplitType,miVipExp);
        }
    }

    @Override
    public void onVipActorOperateID(long ai64UserID, byte abyIndex, byte abyType) {

    }

    @Override

    public void onApplyWatchVipRS(long ai64UserID, long ai64DestUserID, byte abyIndex, byte abyRes) {
          // Logged before the null check, so the response is recorded even when no callback is
          // set.
          UtilLog.log(TAG,"zc 2015.8.15onApplyWatchVipRS回调，ai64UserID:"+ai64UserID+",ai64DestUserID:"+ai64DestUserID
                   +",abyIndex:"+abyIndex+",abyRes:"+abyRes);
        if(_roomMsgCallback!=null)
        {
            _roomMsgCallback.onApplyWatchVipRS(ai64UserID, ai64DestUserID, abyIndex, abyRes);
        }
    }

    @Override
    public void onViewerApplyWatchRQ(long ai64UserID, long ai64DestUserID) {

        if(_roomMsgCallback!=null)
        {
            _roomMsgCallback.onViewerApplyWatchRQ(ai64UserID,ai64DestUserID);
        }
    }

    @Override
    public void onVipCancleWatching(long ai64UserID, long ai64DestUserID) {


        if(_roomMsgCallback!=null)
        {
            _roomMsgCallback.onVipCancleWatching(ai64UserID, ai64DestUserID);
        }


    }


}
