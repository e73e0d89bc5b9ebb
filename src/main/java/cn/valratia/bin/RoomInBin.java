/*
 * Registers itself as the room callback of five process singletons and turns each event into a
 * numeric code sent through hook. hook offers the event to the JNICallBackManager first, then
 * posts it to the current Handler, and drops it when neither takes it. Along the way it keeps the
 * logged-in user's InfoRoomLocal in step: the user map, the mic list, the mic URLs and the
 * chat-ban bits. It drives MediaCtrlCenter and records which mics it created and opened, so
 * closeAvsMic and closeMedia undo only those. Room requests go straight to the kernel objects held
 * by AppKernelManager.
 */
package cn.valratia.bin;

import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;

import cn.valratia.callback.RoomMsgCallback;
import cn.valratia.controller.MicTimeControl;
import cn.valratia.info.InfoAwardMe;
import cn.valratia.info.InfoAwardNotify;
import cn.valratia.info.InfoMsg;
import cn.valratia.info.InfoRoomLocal;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.sroom.BaseProcess;
import cn.valratia.sroom.Media;
import cn.valratia.sroom.MediaProcess;
import cn.valratia.sroom.OBaseProcess;
import cn.valratia.sroom.ValueAddedProcess;
import cn.valratia.util.Constant;
import cn.valratia.util.UtilManager;
import cn.valratia.util.UtilSharedP;
import cn.valratia.zhibo.JNICallBackManager;
import cn.valratia.zhibo.media.MediaCtrlCenter;
import cn.valratia.zhiboentity.MicUserInfo;
import cn.valratia.zhiboentity.UserSet;
import cn.valratia.zhiboutil.UtilLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import norvitec.info.MicInfo;
import norvitec.info.MicUrlInfo;
import norvitec.info.SpeakerInfo;
import norvitec.info.UserLiveInRoom;
import norvitec.iroom.IMedia;

/**
 * The room, once logged in: receives every room event from the process objects and raises it as
 * the JNICallBackManager code the screens listen for (or, with no listener, as a message to the
 * handler given by initHandler_new), and runs the room's media and room requests that
 * ControllerService hands it.
 */
public class RoomInBin implements RoomMsgCallback {

	private static final String TAG = RoomInBin.class.getSimpleName();

	/** Chat prefix the room server expects with every chat line. */
	private static final String CHAT_MOOD = "%1对%2说: ";

	/** manageUser / onUserBeOperatedNotify operations. */
	public static final byte OP_APPOINT = 10;
	public static final byte OP_FORBID_CHAT = 12;
	public static final byte OP_ALLOW_CHAT = 13;
	public static final byte OP_KICK = 14;

	/** Set by a logout; RoomLoginBin clears it when it starts a login. */
	public static boolean logoutLock = false;

	/**
	 * Gets each event first; when its hook returns true, the event goes no further.
	 */
	private JNICallBackManager mJniCallBackManager;
	/**
	 * Starts as true (watching); createAvsMicIndex uses it to choose between pull and push setup.
	 */
	private boolean mVisitor = true;
	private boolean mRtmpServer;
	private Handler _handler;

	private MediaCtrlCenter mMediaCtrl = new MediaCtrlCenter();
	private boolean isEnableHardwareEncode = true;
	private boolean isStop = true;
	private boolean isMediaOpened = false;
	/**
	 * Mic indexes for which createMic succeeded; closeAvsMic calls closeMic only for these.
	 */
	private Set<Integer> mCreatedMics = new HashSet<Integer>();
	/**
	 * Mic indexes for which openMic succeeded; netChange3G applies the 3G switches to each of
	 * them.
	 */
	private Set<Integer> mOpenedMics = new HashSet<Integer>();
	/**
	 * URLs by mic index. They outlive mic-list refreshes, so a MicInfo that arrives after its URL
	 * still gets it. closeMedia clears them.
	 */
	private SparseArray<String> mMicUrls = new SparseArray<String>();

	/**
	 * Each process object holds a single callback, so constructing another RoomInBin would take
	 * over all five from this one.
	 */
	RoomInBin() {
		BaseProcess.getInstance()._roomMsgCallback = this;
		MediaProcess.getInstance()._roomMsgCallback = this;
		ValueAddedProcess.getInstance()._roomMsgCallback = this;
		Media.getInstance()._roomMsgCallback = this;
		OBaseProcess.getInstance()._roomMsgCallback = this;
	}

	/**
	 * A null manager stops the screens' interception. bVisitor: watching (pull) rather than
	 * broadcasting; bRtmpServer: streams go through an RTMP server, so the media is ready once
	 * opened.
	 */
	public void setJniCallBackManager(JNICallBackManager jniCallBackManager, boolean bVisitor,
			boolean bRtmpServer, boolean bRoomType) {
		mJniCallBackManager = jniCallBackManager;
		mVisitor = bVisitor;
		mRtmpServer = bRtmpServer;
	}

	private boolean hook(int nMsg, Object obj, boolean bRet) {
		// The return tells callers such as onUserLeave whether anyone took the event.
		if (mJniCallBackManager != null && mJniCallBackManager.hook(nMsg, obj, bRet)) {
			return true;
		}
		if (_handler != null) {
			// The message carries only what and obj; bRet does not reach the handler.
			_handler.obtainMessage(nMsg, obj).sendToTarget();
			return true;
		}
		return false;
	}

	private InfoRoomLocal room() {
		// Null when no user is logged in, so the event code below checks it before touching room
		// state.
		return AppKernelManager.localUserInfo != null ? AppKernelManager.localUserInfo.getInfoRoom() : null;
	}

	private long localUserId() {
		// 0 means no logged-in user; onChatMessage excludes fromId 0 so that it never matches this
		// value.
		return AppKernelManager.localUserInfo != null ? AppKernelManager.localUserInfo.getAiUserId() : 0;
	}

	// ---------------------------- handlers ----------------------------

	public void initHandler_new(Handler handler) {
		_handler = handler;
	}

	public void initHandlerReconnected(Handler handler) {
		_handler = handler;
	}

	public void releaseHandler() {
		// From here on, events reach only the manager, if one is set; any it declines are dropped.
		_handler = null;
		logoutLock = true;
	}

	// ---------------------------- media ----------------------------

	public void setIsEnableHardwareEncode(boolean enable) {
		isEnableHardwareEncode = enable;
	}

	public boolean isEnableHardwareEncode() {
		return isEnableHardwareEncode;
	}

	/** While stopped, frames handed to sendVideo / sendAudio are dropped. */
	public void setStop(boolean stop) {
		isStop = stop;
	}

	/**
	 * Opens the media library with the room token. The handler gets 350 (351 on failure); with an
	 * RTMP server the token is usable at once, so 383 follows after the handler has seen 350.
	 */
	public void openAvsMeida(final Handler handler) {
		// Remembered even when handler is null, so queryConnAvs and closeMedia know whether the
		// library is open.
		isMediaOpened = mMediaCtrl.openMedia(isEnableHardwareEncode);
		if (handler == null) {
			return;
		}
		if (!isMediaOpened) {
			handler.sendEmptyMessage(351);
			return;
		}
		handler.sendEmptyMessage(350);
		if (mRtmpServer) {
			postAvsReady(handler);
		}
	}

	/** Without an RTMP server: reports whether the opened media can be used. */
	public void queryConnAvs(Handler handler) {
		// With no handler, the ready event cannot be posted, so 384 is raised just as when the
		// media is not open.
		if (isMediaOpened && handler != null) {
			postAvsReady(handler);
		} else {
			hook(384, null, true);
		}
	}

	/** 383 with 0: the broadcaster still has to tell the room server it is ready. */
	private void postAvsReady(Handler handler) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				hook(383, 0, true);
			}
		});
	}

	/**
	 * Creates the mic and sets it up from the room's mic description: to pull it when watching, to
	 * push it when broadcasting. 269 on success, 384 when the mic cannot be created.
	 */
	public void createAvsMicIndex(int micIndex) {
		byte index = (byte) micIndex;
		boolean bRet = false;
		InfoRoomLocal room = room();
		// All three must hold: a logged-in room, a description for this mic, and a successful
		// createMic. Only then is the index remembered for closing.
		if (room != null && room.getMicInfo(index) != null && mMediaCtrl.createMic(index)) {
			mCreatedMics.add(micIndex);
			if (mVisitor) {
				bRet = mMediaCtrl.setWatchMicInfo(index);
			} else {
				// Speaker setup returns nothing to check, so broadcasting counts as success once
				// the mic exists.
				mMediaCtrl.setSpeakerMicInfo(index);
				bRet = true;
			}
		}
		UtilLog.log(TAG, "createAvsMicIndex " + micIndex + " : " + bRet);
		// The payload is the int index exactly as passed in.
		hook(bRet ? 269 : 384, micIndex, true);
	}

	public void openAvsVideo(int micIndex) {
		byte index = (byte) micIndex;
		// The set limits openMic to once per mic until closeAvsMic; enableVideo runs on every call
		// either way.
		if (!mOpenedMics.contains(micIndex) && mMediaCtrl.openMic(index)) {
			mOpenedMics.add(micIndex);
		}
		mMediaCtrl.enableVideo(index, true);
	}

	public void pauseAvsVideo(int micIndex) {
		mMediaCtrl.enableVideo((byte) micIndex, false);
	}

	public void openAvsAudio(int micIndex) {
		mMediaCtrl.enableAudio((byte) micIndex, true);
	}

	public void pauseAvsAudio(int micIndex) {
		mMediaCtrl.enableAudio((byte) micIndex, false);
	}

	public void closeAvsMic(int micIndex) {
		// remove returns true only for a mic created here, so an unknown or already-closed index
		// never reaches closeMic.
		if (mCreatedMics.remove(micIndex)) {
			mMediaCtrl.closeMic((byte) micIndex);
		}
		mOpenedMics.remove(micIndex);
	}

	/** Moves the stream from one mic to another. */
	public void changeAvsMic(int fromMicIndex, int toMicIndex) {
		// The old mic is closed and forgotten before the new one is created, set up and opened.
		closeAvsMic(fromMicIndex);
		createAvsMicIndex(toMicIndex);
		openAvsVideo(toMicIndex);
	}

	/** On mobile data, audio and video follow the user's 3G switches. */
	public void netChange3G(Handler handler) {
		UtilSharedP sp = UtilManager.getInstance()._utilSharedP;
		// Each open mic gets both switches, e.g. video off and voice on leaves audio only.
		for (Integer micIndex : new ArrayList<Integer>(mOpenedMics)) {
			mMediaCtrl.enableVideo(micIndex.byteValue(), sp.is3G_VIDEO());
			mMediaCtrl.enableAudio(micIndex.byteValue(), sp.is3G_VOICE());
		}
	}

	public void closeMedia() {
		// A copy is iterated because closeAvsMic removes entries from mCreatedMics.
		for (Integer micIndex : new ArrayList<Integer>(mCreatedMics)) {
			closeAvsMic(micIndex);
		}
		if (isMediaOpened) {
			mMediaCtrl.closeMedia();
			isMediaOpened = false;
		}
		// After this, a new mic list gets only the URLs the server sends again.
		mMicUrls.clear();
	}

	/** Before logging in again: the media is reopened once the room sends its mics. */
	public void closeMediaReconnected() {
		closeMedia();
	}

	/** Channel 0: the local speaker's own video (or audio) channel. */
	public void sendVideo(long channelId, byte[] data, long timeStamp, boolean bKeyFrame) {
		if (!isStop) {
			// Channel id 0 is replaced by the library's own channel, index 0 for video and 1 for
			// audio.
			AppKernelManager.jAvsMedia.SendAvsVideoFrameSL(channelId != 0 ? channelId
					: AppKernelManager.jAvsMedia.GetAVidSL(0), data, timeStamp, bKeyFrame);
			// Only frames actually sent are counted; frames dropped while stopped add nothing.
			Constant.video_today += data.length;
			Constant.video_month += data.length;
		}
	}

	public void sendAudio(long channelId, byte[] data, long timeStamp) {
		if (!isStop) {
			AppKernelManager.jAvsMedia.SendAvsAudioFrameSL(channelId != 0 ? channelId
					: AppKernelManager.jAvsMedia.GetAVidSL(1), data, timeStamp);
			Constant.audio_today += data.length;
			Constant.audio_month += data.length;
		}
	}

	/** Keeps the traffic counters. */
	public void saveFlow() {
		if (UtilManager.getInstance()._utilSharedP != null) {
			UtilManager.getInstance()._utilSharedP.set3G();
		}
	}

	// ---------------------------- room requests ----------------------------

	public void applyMic() {
		AppKernelManager.jMediaKernel.applyMic();
	}

	public void sendMsg(Handler handler, String text) {
		// Public chat: type 0 and receiver 0.
		AppKernelManager.jBaseKernel.sendChat((byte) 0, 0L, CHAT_MOOD, "", text);
	}

	public void sendMsgPrivate(Handler handler, String text, Boolean isPrivate, Long toUserId) {
		// The private flag becomes chat type 1; isPrivate and toUserId must not be null, since
		// both are unboxed.
		AppKernelManager.jBaseKernel.sendChat((byte) (isPrivate ? 1 : 0), toUserId, CHAT_MOOD, "", text);
	}

	public void userHideChange(Handler handler) {
		// A toggle: the state is flipped from the local copy, sent, and stored locally without
		// waiting for a reply; it needs a logged-in user.
		boolean hide = !AppKernelManager.localUserInfo.isHide();
		AppKernelManager.jBaseKernel.changeHermitState(hide);
		AppKernelManager.localUserInfo.setHide(hide);
	}

	public void sendGift(Handler handler, Long toUserId, Integer giftId, String giftName, Integer count,
			Integer giftPrice, Boolean secret) {
		// secret is sent as byte 1 or 0.
		AppKernelManager.jValueAddedKernel.sendGiftEx(toUserId, giftId, giftName, count,
				(byte) (secret ? 1 : 0), "");
	}

	public void sendFlower(Handler handler, Long toUserId, Integer count) {
		AppKernelManager.jBaseKernel.sendFlower(toUserId, count.byteValue());
	}

	public void managerHandle(Handler handler, Long userId, Integer operation, Integer param, String text) {
		// operation is one of the OP_ codes above, sent as a byte.
		AppKernelManager.jBaseKernel.manageUser(userId, operation.byteValue(), param, text);
	}

	/** The server address of these requests is not known to the app. */
	public void roomStoreChange_new(Handler handler, Boolean store, Integer roomId) {
		UtilLog.log(TAG, "roomStoreChange_new: no server address");
	}

	public void juBaoUser(Handler handler, Long userId, Long targetId, String reason, Long roomId, File picture) {
		UtilLog.log(TAG, "juBaoUser: no server address");
	}

	public void checkId(long userId, Handler handler) {
		UtilLog.log(TAG, "checkId: no server address");
	}

	public void getOnMicUserPhoto(Handler handler) {
		UtilLog.log(TAG, "getOnMicUserPhoto: no server address");
	}

	// ---------------------------- room events ----------------------------

	private void addUser(UserLiveInRoom user) {
		InfoRoomLocal room = room();
		if (room != null) {
			// Keyed by the user id as a decimal string, so a repeated enter replaces the earlier
			// entry.
			room.getUserLiveMap().put("" + user.getUserId(), user);
		}
		// 253 is raised even when no room is held.
		hook(253, user, true);
	}

	@Override
	public void onLiveShowUserList(Object[] userList, int iCount) {
		// Both the count and the array length bound the loop, so a count larger than the array
		// stops at the array's end.
		for (int i = 0; i < iCount && i < userList.length; i++) {
			addUser((UserLiveInRoom) userList[i]);
		}
	}

	@Override
	public void onLiveShowUserEnter(Object userEnter) {
		addUser((UserLiveInRoom) userEnter);
	}

	/** The screen removes the user from the room's map; with no screen it is done here. */
	@Override
	public void onUserLeave(long userId, byte isLookLeave, String usrKey) {
		if (!hook(254, userId, true)) {
			InfoRoomLocal room = room();
			if (room != null) {
				room.getUserLiveMap().remove("" + userId);
			}
		}
	}

	@Override
	public void onUserListEx(Object[] usrs, short num, byte isLookListEx) {
		// Only the count is logged; these users are not stored.
		UtilLog.log(TAG, "onUserListEx " + num);
	}

	@Override
	public void onUserDataExList(Object[] usrs, short num, byte isLookListEx) {
		UtilLog.log(TAG, "onUserDataExList " + num);
	}

	/** The sender's own lines are already on its screen. */
	@Override
	public void onChatMessage(byte type, long fromId, long toId, String mood, String control, String content) {
		// fromId 0 is never taken as the local user, so such lines are always passed on.
		if (fromId != 0 && fromId == localUserId()) {
			return;
		}
		hook(257, new InfoMsg(type, fromId, toId, mood, control, content), true);
	}

	/**
	 * Every broadcast form reaches the screens as a list of lines under code 274.
	 */
	private void broadcast(List<String> lines) {
		hook(274, lines, true);
	}

	@Override
	public void onBroadCast(long id, String msg) {
		List<String> lines = new ArrayList<String>();
		lines.add(msg);
		broadcast(lines);
	}

	@Override
	public void onBroadCastNewID(int iType, String sMessage, int lenth) {
		List<String> lines = new ArrayList<String>();
		lines.add(sMessage);
		broadcast(lines);
	}

	@Override
	public void onLiveShowRoomBroadcast(Object[] oJson, int nLen) {
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < nLen && i < oJson.length; i++) {
			// A null entry becomes the text "null".
			lines.add(String.valueOf(oJson[i]));
		}
		broadcast(lines);
	}

	@Override
	public void onSendLikeNotify(long userId) {
		hook(270, userId, true);
	}

	@Override
	public void onSendGiftResult(byte result, long toUserID, int giftID, String sGiftName, int count) {
		// bRet is true only for result 0; the payload is receiver, gift id, gift name and count.
		hook(266, new Object[] { toUserID, giftID, sGiftName, count }, result == 0);
	}

	@Override
	public void onBalanceNotify(long money) {
		// The balance is stored as text before the screens hear 380.
		UserSet.instatnce().getCurUserAcount().setTotalVirtualRemain(String.valueOf(money));
		hook(380, money, true);
	}

	/** Payload: the arguments in order (sender, receiver, gift id, gift name, count, ..., names). */
	@Override
	public void onGiftNotifyEx(long fromId, long toId, int giftID, String giftName, int count,
			int packMark, int packBeginNum, int packUseNum, int recvCount, String fromName,
			String toName, byte secret, String greetings) {
		hook(262, new Object[] { fromId, toId, giftID, giftName, count, packMark, packBeginNum,
				packUseNum, recvCount, fromName, toName, secret, greetings }, true);
	}

	@Override
	public void onGiftNotifyJson(long fromId, long toId, int giftID, String giftName, int count,
			int packMark, int packBeginNum, int packUseNum, int recvCount, String fromName,
			String toName, byte secret, String greetings, int packType) {
		// Same code and order as onGiftNotifyEx, plus packType at the end: 14 elements instead of
		// 13.
		hook(262, new Object[] { fromId, toId, giftID, giftName, count, packMark, packBeginNum,
				packUseNum, recvCount, fromName, toName, secret, greetings, packType }, true);
	}

	@Override
	public void onAwardPropNotify(int packMark, long userId, String userName, int giftId,
			int maxTimes, int extraCount, Object[] extraData) {
		// Code 265 with InfoAwardMe; onAwardPropInfo builds InfoAwardNotify from the same
		// arguments and raises code 10.
		hook(265, new InfoAwardMe(userId, giftId, extraData, userName, maxTimes), true);
	}

	@Override
	public void onAwardPropInfo(int packMark, long userId, String userName, int giftId,
			int maxTimes, int extraCount, Object[] extraData) {
		hook(10, new InfoAwardNotify(userId, giftId, extraData, userName, maxTimes), true);
	}

	@Override
	public void onLiveShowMoneyChangeNotify(String sType) {
		Bundle bundle = new Bundle();
		bundle.putString("m", sType);
		hook(272, bundle, true);
	}

	@Override
	public void onLiveShowLevelExpChangeNotify(short nType, long nUserId, String sInfo, int arg1,
			int arg2, long uParam, short bShowLevel) {
		Bundle bundle = new Bundle();
		bundle.putInt("t", nType);
		bundle.putLong("u", nUserId);
		bundle.putString("n", sInfo);
		bundle.putInt("b", arg1);
		bundle.putInt("i", arg2);
		bundle.putLong("e", uParam);
		// The short is stored with putInt.
		bundle.putInt("f", bShowLevel);
		hook(271, bundle, true);
	}

	/** End of a broadcast: what the show gathered. */
	@Override
	public void onGetLiveShowData(String iPerson, String iTime, String sURLs, String iStimlate) {
		Bundle bundle = new Bundle();
		// Keys follow what the screens read, not the parameter names: iTime goes under money and
		// sURLs under duration.
		bundle.putString("audience", iPerson);
		bundle.putString("money", iTime);
		bundle.putString("duration", sURLs);
		bundle.putString("fans", iStimlate);
		hook(391, bundle, true);
	}

	@Override
	public void onConnetAborted() {
		hook(250, null, true);
	}

	/** Failure of a manage operation on the chat rights. */
	@Override
	public void onManageUserResult(long userId, byte operation, byte result, String targetName) {
		// Success raises nothing, and failures of other operations are ignored; the payload is the
		// target's name, with bRet false.
		if (result != 0 && (operation == OP_FORBID_CHAT || operation == OP_ALLOW_CHAT)) {
			hook(376, targetName, false);
		}
	}

	@Override
	public void onUserBeOperatedNotify(long operatorId, long targetUserId, byte operation, String reason) {
		InfoRoomLocal room = room();
		UserLiveInRoom user = room != null ? room.getUserLiveMap().get("" + targetUserId) : null;
		boolean isMe = targetUserId == localUserId();
		switch (operation) {
		case OP_FORBID_CHAT:
		case OP_ALLOW_CHAT: {
			boolean forbid = operation == OP_FORBID_CHAT;
			if (user != null) {
				// Bit 0 of the state is the chat ban; the other bits are kept, e.g. a ban turns
				// state 6 into 7 and a lift turns it back to 6.
				user.setState(forbid ? (user.getState() | 1) : (user.getState() & ~1));
			}
			if (isMe) {
				AppKernelManager.localUserInfo.setGad(forbid);
			}
			// 375 for a ban, 377 for a lift, both with [forbid, targetUserId].
			hook(forbid ? 375 : 377, new Object[] { forbid, targetUserId }, true);
			break;
		}
		case OP_APPOINT:
			if (user != null) {
				// An appointment sets power 30 and raises no event.
				user.setPower(30);
			}
			break;
		case OP_KICK:
			if (isMe) {
				// The local user gets the server's reason, or a default when it is null or empty;
				// for anyone else a notice names the user by nickname, or by id when the user is
				// not in the map.
				hook(255, reason != null && reason.length() > 0 ? reason : "您已被踢出房间", true);
			} else {
				String name = user != null ? user.getUserNickName() : "" + targetUserId;
				hook(249, String.format("[%s]已被踢出房间", name), true);
			}
			break;
		default:
			break;
		}
	}

	// ---------------------------- mics ----------------------------

	/** Mics are kept by mic index - 1, each with a speaker (empty while nobody speaks on it). */
	private void setMicList(Object[] micList, int count) {
		InfoRoomLocal room = room();
		if (room == null) {
			return;
		}
		SparseArray<MicInfo> mics = room.getMicList();
		// The list is rebuilt each time, so mics missing from a new list disappear.
		mics.clear();
		for (int i = 0; i < count && i < micList.length; i++) {
			MicInfo mic = (MicInfo) micList[i];
			if (mic.getmSpeaker() == null) {
				// An empty SpeakerInfo marks a free mic, so readers need not check for null.
				mic.setmSpeaker(new SpeakerInfo());
			}
			// Applies a URL that arrived before this list.
			String url = mMicUrls.get(mic.getMbyMicIndex());
			if (url != null) {
				mic.setRtmpUrl(url);
			}
			mics.put(mic.getMbyMicIndex() - 1, mic);
		}
		// Both codes carry the count as passed in, even when the array is shorter.
		hook(275, count, true);
		hook(358, count, true);
	}

	@Override
	public void onMicList(Object[] oMicinfo, int nLen) {
		setMicList(oMicinfo, nLen);
	}

	@Override
	public void onMicListJson(Object[] oMicinfo, int nLen, int i2, int i3, int i4) {
		setMicList(oMicinfo, nLen);
	}

	private void setMicUrl(byte micIndex, String url) {
		// Kept even when the mic is not yet in the list, so setMicList can apply it later.
		mMicUrls.put(micIndex, url);
		InfoRoomLocal room = room();
		MicInfo mic = room != null ? room.getMicInfo(micIndex) : null;
		if (mic != null) {
			mic.setRtmpUrl(url);
		}
	}

	@Override
	public void onLiveShowGetVideoPullURL(String sURL, byte micIndex) {
		setMicUrl(micIndex, sURL);
	}

	@Override
	public void onLiveShowGetVideoPushURL(String sURL, byte micIndex) {
		setMicUrl(micIndex, sURL);
	}

	@Override
	public void onLiveShowGetVideoPullURLList(Object[] sURLs, int iCount) {
		for (int i = 0; i < iCount && i < sURLs.length; i++) {
			MicUrlInfo info = (MicUrlInfo) sURLs[i];
			setMicUrl(info.getMicIndex(), info.getUrlInfo());
		}
	}

	/**
	 * Who speaks on which mic now: each mic is raised as a mic user (user id 0 = free), for the
	 * seats (276), for the local speaker's own mic (277) and for the mic timers (356).
	 */
	@Override
	public void onSpeakerList(Object[] speakerList, int iCount) {
		InfoRoomLocal room = room();
		if (room != null) {
			SparseArray<MicInfo> mics = room.getMicList();
			// Every mic is reset: one with no matching speaker gets an empty SpeakerInfo and user
			// id 0.
			for (int i = 0; i < mics.size(); i++) {
				MicInfo mic = mics.valueAt(i);
				SpeakerInfo speaker = null;
				for (int j = 0; j < iCount && j < speakerList.length; j++) {
					SpeakerInfo s = (SpeakerInfo) speakerList[j];
					// If several speakers name the same mic, the last one in the array wins.
					if (s.getMbyMicIndex() == mic.getMbyMicIndex()) {
						speaker = s;
					}
				}
				mic.setmSpeaker(speaker != null ? speaker : new SpeakerInfo());
				long userId = speaker != null ? speaker.getMi64SpeakerUserID() : 0;
				hook(276, new MicUserInfo.MicUser(mic.getMbyMicIndex(), userId), true);
				hook(277, new MicUserInfo.MicUser(mic.getMbyMicIndex(), userId), true);
				// The timer info is built as lookmic for an occupied mic and downmic for a free
				// one.
				hook(356, MicTimeControl.GenrateMicTimeInfo(mic, speaker, speaker != null
						? MicTimeControl.MictimeEnum.lookmic : MicTimeControl.MictimeEnum.downmic), true);
			}
		}
		// Raised after all per-mic events, and even when no room is held.
		hook(359, iCount, true);
	}

	/** The queue of users waiting for a mic, looked up among the room's users. */
	@Override
	public void onMicOrderList(long[] iMicID, int iCount) {
		InfoRoomLocal room = room();
		ArrayList<UserLiveInRoom> users = new ArrayList<UserLiveInRoom>();
		for (int i = 0; i < iCount && i < iMicID.length; i++) {
			UserLiveInRoom user = room != null ? room.getUserLiveMap().get("" + iMicID[i]) : null;
			// An id missing from the room map gets a new UserLiveInRoom whose name is the id as
			// text, so every queued id keeps its place.
			users.add(user != null ? user : new UserLiveInRoom(iMicID[i], "" + iMicID[i], (short) 0));
		}
		hook(357, users, true);
	}

	/** 0: the server took the request (on a mic or in the queue). */
	@Override
	public void onApplyMicRs(byte rs) {
		hook(361, rs == 0, true);
	}

	@Override
	public void onBeginSpeak(byte nMicIndex) {
		// 362 with the mic index first, then a beginspeak timer event when the mic is in the list.
		hook(362, nMicIndex, true);
		InfoRoomLocal room = room();
		MicInfo mic = room != null ? room.getMicInfo(nMicIndex) : null;
		if (mic != null) {
			hook(356, MicTimeControl.GenrateMicTimeInfo(mic, null, MicTimeControl.MictimeEnum.beginspeak), true);
		}
	}

	/** The broadcaster's login: the room token, or a failure code. */
	@Override
	public void OnLiveShowOwnerLogin(long iId, byte iAdmin, int iTotal) {
		// Uses the same code 362 as onBeginSpeak, with iTotal as payload and success when iAdmin
		// is 0.
		hook(362, iTotal, iAdmin == 0);
	}

	// ---------------------------- media data ----------------------------

	@Override
	public int audio_data_cb(short iChn, byte[] data, int count) {
		// Audio frames are not passed on.
		return 0;
	}

	/** A decoded frame for mic iChn (0 = the local user's own mic). */
	@Override
	public int video_data_cb(short iChn, int[] data, int size, int width, int height) {
		// width and height tell the listener how to read the pixels in data.
		Bundle bundle = new Bundle();
		bundle.putIntArray("videoBuffer", data);
		bundle.putInt("index", iChn);
		bundle.putInt("width", width);
		bundle.putInt("height", height);
		hook(355, bundle, true);
		return 0;
	}

	@Override
	public int message_cb(short iChn, short iType, byte[] data, int count) {
		// Only connection failures are reported, as 384 with the channel as an int, the same code
		// createAvsMicIndex uses for a mic it cannot create.
		if (iType == IMedia.MICTYPE.CONN_FAILED.ordinal()) {
			hook(384, (int) iChn, true);
		}
		return 0;
	}

	// ---------------------------- events no screen shows ----------------------------

	@Override
	public void onUserGeneralInfo(long nUserId, int nNumber) {
	}

	@Override
	public void onUserHermitStateChanged(long iUserID, boolean bHermit) {
	}

	@Override
	public void onFlower(long from_id, long to_id, int flower) {
	}

	@Override
	public void onViewerApplyWatchRQ(long userId, long iBacId) {
	}

	@Override
	public void onVipCancleWatching(long userId, long iBacId) {
	}

	@Override
	public void onSellerNotify(long uid, boolean bLvter) {
	}

	@Override
	public void onGiveMic(long iSourceUserID, long userTargetID) {
	}

	@Override
	public void onLoudSpeakerNotify_2011(Object info) {
	}

	@Override
	public void onLiveShowIntimacyNotify(long iChange) {
	}

	@Override
	public void onAVSChanged(int iChannelType, int iAVStatus, Object[] oMicinfo) {
	}

	@Override
	public void onMicTimeChanged(long nUserId, byte nTime, byte nType) {
	}

	@Override
	public void onFireWorksNotifyEx(long iFromAccountID, String sFromNickName, int iLevel, int iCount,
			long iToAccountID, String nToNickName) {
	}

	@Override
	public void onBigGiftNotifyEx(Object jsonObj) {
	}

	@Override
	public void onStoreRoom(long iId, int iOpt, byte iAdmin, String iTotal) {
	}

	@Override
	public void onRoomStateChangedNotify(long iRoomId, int state, boolean bIsOK) {
	}

	@Override
	public void onVipActorOperateID(long uid, byte opt, byte nIndex) {
	}

	@Override
	public void onApplyWatchVipRS(long iAnchorID, long iVipID, byte nPos, byte nPrice) {
	}
}
