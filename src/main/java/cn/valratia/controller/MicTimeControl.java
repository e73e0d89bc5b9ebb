/*
 * Drives two countdown text views, one for mic slot 1 and one for slot 2, from mic-time events.
 * The constructor registers a listener with the JNI callback manager. Each event arrives as an
 * Object array laid out by GenrateMicTimeInfo, and its first element selects the handler. Handlers
 * first check whether the relevant user is a room manager: a manager's slot timer is stopped, and
 * otherwise it starts from the mic time length multiplied by 60. Starting a timer also makes only
 * the view for the activity's main mic visible.
 */
package cn.valratia.controller;

import android.view.View;

import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhibo.JNICallBackManager;
import cn.valratia.zhibo.LogicCenter;
import cn.valratia.zhiboactivity.LookRoomActivity;
import cn.valratia.zhiboutil.TimeTextView;

import norvitec.info.MicInfo;
import norvitec.info.SpeakerInfo;
import norvitec.info.UserLiveInRoom;

public class MicTimeControl {
/**
 * Timer view for mic index 1.
 */
private TimeTextView mTimeTextView;
/**
 * Timer view that startViewMicTime uses for every index other than 1.
 */
private TimeTextView mTimeTextView2;
private LookRoomActivity mLookRoomActivity;


	/**
	 * 计时事件处理
	 * @param timeView
	 * @param tv_room_time2
	 * @param lookRoomActivity
	 */
	public MicTimeControl(TimeTextView timeView, TimeTextView tv_room_time2, LookRoomActivity lookRoomActivity) {
		mTimeTextView = timeView;
		mLookRoomActivity = lookRoomActivity;
		mTimeTextView2 = tv_room_time2;
		// The listener is registered here, so events reach this object only after construction.
		initCallBack();
	}
	/**
	 * 初始化计时器
	 */
	public void initCallBack() {
		LogicCenter.getInstance().getJniCallBackManager().setOnMicTimeChange(new JNICallBackManager.IJNIListner() {
			@Override
			public void onCallBack(boolean bRet, Object obj) {
				// The layout must match GenrateMicTimeInfo: element 0 is the MictimeEnum, element
				// 1 the MicInfo, and element 2 the SpeakerInfo (lookmic only). A mictimechange
				// type matches no case and is ignored.
				Object[] objects = (Object[]) obj;
				MictimeEnum type = (MictimeEnum) objects[0];
				switch (type) {
				case beginspeak:
					onBeginSpeak((MicInfo) objects[1]);
					break;
				case downmic:
					onDownMic((MicInfo) objects[1]);
					break;
				case lookmic:
					onLookMic((MicInfo) objects[1], (SpeakerInfo) objects[2]);
					break;
				}
			}
		});
	}
	public void swichtMic(){
		int nMic = mLookRoomActivity.getVideoGet().getMainMic();
		// Main mic 1 shows the first view and 2 shows the second; any other value hides both.
		mTimeTextView.setVisibilityEx(nMic==1?View.VISIBLE:View.INVISIBLE);
		mTimeTextView2.setVisibilityEx(nMic==2?View.VISIBLE:View.INVISIBLE);
	}
	/**
	 * 说话事件处理
	 * @param micInfo
	 */
	public void onBeginSpeak(MicInfo micInfo) {
		boolean isManger = false;
		// Any failure in this lookup, such as a missing map entry giving a null user, is caught
		// and leaves isManger false, so the timer starts.
		try {
			long nUserId = AppKernelManager.localUserInfo.getAiUserId();
			UserLiveInRoom userInRoom = (UserLiveInRoom) AppKernelManager.localUserInfo.getInfoRoom().getUserLiveMap().get(nUserId+"");
			isManger = userInRoom.isRoomManager();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!isManger) {
			// The length is multiplied by 60; for example, a length of 5 starts the timer at 300.
			startViewMicTime(micInfo.getMbyMicIndex(), micInfo.getMwMicTimeLen() * 60);
		}
		else {
			stopViewMicTime(micInfo.getMbyMicIndex());
		}
	}
	/**
	 * 下麦事件处理
	 * @param micInfo
	 */
	public void onDownMic(MicInfo micInfo) {
		mLookRoomActivity.getVideoGet().getMainMic();
		stopViewMicTime(micInfo.getMbyMicIndex());
	}
	/**
	 * 查看麦序事件处理
	 * @param micInfo
	 * @param speakerInfo
	 */
	public void onLookMic(MicInfo micInfo, SpeakerInfo speakerInfo) {
		boolean isManger = false;
		try {
			// Unlike onBeginSpeak, the manager check here uses the speaker's id, not the local
			// user's.
			long nUserId = speakerInfo.getMi64SpeakerUserID();
			UserLiveInRoom userInRoom = (UserLiveInRoom) AppKernelManager.localUserInfo.getInfoRoom().getUserLiveMap().get(nUserId+"");
			isManger = userInRoom.isRoomManager();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!isManger) {
			int nMicTime = micInfo.getMwMicTimeLen() * 60;
			int nLeftTime = micInfo.getMlDeltaSpeakTime();
			// A nonzero remaining time overrides the full length. With length 5 and delta 120 the
			// timer starts at 120; with delta 0 it starts at 300.
			if (!(nLeftTime == 0)) {
				nMicTime = nLeftTime;
			}
			startViewMicTime(micInfo.getMbyMicIndex(), nMicTime);
		}
		else {
			stopViewMicTime(micInfo.getMbyMicIndex());
		}
	}
	public void onSetManager(long nUserId) {
		
	}

	/**
	 * 添加计时
	 * @param nMicIndex
	 * @param nTime
	 */
	public void startViewMicTime(int nMicIndex, int nTime) {
		// Any index other than 1, such as 0 or 3, starts the second view. stopViewMicTime instead
		// ignores indexes other than 1 and 2.
		if(nMicIndex==1){
			mTimeTextView.start(nTime);
		}else{
			mTimeTextView2.start(nTime);
		}
		swichtMic();
	}
	/**
	 * 停止计时
	 * @param nMicindex
	 */
	public void stopViewMicTime(int nMicindex) {
		if (nMicindex == 1) {
			mTimeTextView.stop();
		}
		else if (nMicindex == 2) {
			mTimeTextView2.stop();
		}
	}
	public void clear() {
		mTimeTextView.stop();
		mTimeTextView2.stop();
	}
	/**
	 * Builds the event array read by the listener in initCallBack. beginspeak and downmic get two
	 * slots; lookmic gets three, including the speaker.
	 */
	public static Object GenrateMicTimeInfo(MicInfo micInfo, SpeakerInfo speakerInfo, MictimeEnum mictype) {
		Object[] ret = null;
		switch (mictype) {
			case beginspeak:
			case downmic:
				ret = new Object[2];
				ret[1] = micInfo; 
				break;
			case lookmic:
				ret = new Object[3];
				ret[1] = micInfo;
				ret[2] = speakerInfo;
				break;
		}
		ret[0] = mictype;
		return ret;
	}
	public enum MictimeEnum{
		beginspeak,downmic,lookmic,mictimechange
	}
}
