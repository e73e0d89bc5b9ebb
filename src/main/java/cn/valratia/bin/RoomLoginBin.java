/*
 * Drives entering and leaving a live room. loginRoom or loginRoomReconnected copies the room data
 * and starts one background thread, which calls the kernel's loginRoom every three seconds while
 * isLogining is true. A delayed timeout message on loginHandler cancels that thread after eight
 * seconds. The native layer answers through the UserLoginRoomCallback registered in the
 * constructor: onLoginSucc and onLoginFailed stop the loop, clear the timeout and report to the
 * caller's Handler, unless the JNICallBackManager hook claims the event. logoutRoom tears down
 * media and the kernel session, and afterLogined records the room or anchor in the recently
 * visited tables.
 */
package cn.valratia.bin;

import android.os.Handler;
import android.os.Message;

import cn.valratia.callback.UserLoginRoomCallback;
import cn.valratia.controller.TaskManager;
import cn.valratia.dao.DaoManager;
import cn.valratia.info.InfoAnchor;
import cn.valratia.info.InfoRoom;
import cn.valratia.info.InfoRoomLocal;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.sroom.BaseProcess;
import cn.valratia.util.Constant;
import cn.valratia.util.UtilManager;
import cn.valratia.zhibo.JNICallBackManager;
import cn.valratia.zhiboutil.UtilLog;

import java.util.ArrayList;

public class RoomLoginBin implements UserLoginRoomCallback {
	
	/**
	 * Message codes sent to the caller's Handler; MSG_ROOM_LOGIN_TIMEOUT is also used internally
	 * on loginHandler.
	 */
	public final static int MSG_ROOM_LOGIN_FAIL = 201;
	public final static int MSG_ROOM_LOGIN_TIMEOUT = 202;
	public final static int MSG_ROOM_LOGIN_SUC = 203;
	public final static int MSG_ROOM_LOGOUT = 204;
	public final static int MSG_ROOM_AFTERLOGINED_SUC = 205;
	public final static int MSG_ROOM_GUESTNOTIFY = 206;
	public final static int MSG_ROOM_GUESSYOULIKE = 207;

	/**
	 * Values placed in arg1 of a MSG_ROOM_LOGIN_FAIL message; only TYPE_LOGIN_FAIL_SERVICE is sent
	 * by the code here.
	 */
	public static final int TYPE_LOGIN_FAIL_NET = 1;
	public static final int TYPE_LOGIN_FAIL_ROOMNULL = 2;
	public static final int TYPE_LOGIN_FAIL_IPNULL = 3;
	public static final int TYPE_LOGIN_FAIL_SERVICE = 4;
	/**
	 * Login timeout in milliseconds; loginRoomThread schedules the timeout 2000 ms earlier, so it
	 * fires after 8000 ms.
	 */
	private static final int TIMEOUT_LOGIN = 10000;
	/**
	 * Pause between repeated kernel login attempts in the retry loop.
	 */
	private static final int TIME_LOGIN_SLEEP = 3000;
	private static final int TIME_GUESTNOTIFY = 15000;

	private static final String TAG = RoomLoginBin.class.getSimpleName();
	/**
	 * Caller's Handler, set by loginRoom; it receives the success, failure and timeout messages.
	 */
	private Handler _handler;
	private BinManager _manager;

	private JNICallBackManager mJniCallBackManager;
	/**
	 * Set by onLoginSucc; while it is true, a login that is not a reconnect logs out of the room
	 * first.
	 */
	private boolean isInRoom = false;
	/** 是否在进行登录 */
	private boolean isLogining = true;
	private boolean isRunningGetIP = true;
	private boolean isRunningGift = true;
	private boolean isRunningGuess = true;

	/** 重连接次数 */
	private int connectCount = 0;
	/**
	 * At most one login thread runs: loginRoomThread does nothing while this is non-null, and
	 * success, failure and timeout reset it to null.
	 */
	private Thread threadLoginRoom = null;
	/**
	 * Room being logged into; loginRoomPre builds it, and the login thread installs it as the
	 * user's current room.
	 */
	private InfoRoomLocal mInfoRoom;
	/**
	 * Guards connectCount in loginRoomReconnected.
	 */
	private Object lock = new Object();

	public RoomLoginBin(BinManager binManager) {
		_manager = binManager;

		// Registers this object as the login callback receiver on BaseProcess, so the last
		// constructed instance gets onLoginSucc and onLoginFailed.
		BaseProcess.getInstance()._userLoginRoomCallback = this;
	}
	
	/**
	 * Guests get a MSG_ROOM_GUESTNOTIFY 15 s later; recent-visit bookkeeping runs on its own
	 * thread, so the caller is not blocked by database work.
	 */
	public void afterLogined(Handler handler,long rId){
		if (Constant.isGuest()) {
			handler.sendEmptyMessageDelayed(MSG_ROOM_GUESTNOTIFY, TIME_GUESTNOTIFY);
		}
		afterLoginedThread(handler);
		isRunningGuess=true;

	
	}
	
	/**
	 * The new thread only posts to the handler, so the teardown runs on the handler's thread. It
	 * clears the login flags so a running retry loop exits, notifies the hook, and then sends
	 * MSG_ROOM_LOGOUT whatever the hook returns.
	 */
	public void logoutRoom(final Handler handler) {
		new Thread(){
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						isRunningGetIP = false;
						isLogining = false;
						isInRoom = false;
						UtilLog.log(TAG, "logoutRoom (hander) called ");
						logoutRoom();
						hook(MSG_ROOM_LOGOUT, "", true);
						handler.sendEmptyMessage(MSG_ROOM_LOGOUT);
					}
				});
			};
		}.start();

	}
	
	/**
	 * Starts a user-initiated login; the room's fields are copied into a new InfoRoomLocal
	 * together with the password.
	 */
	public void loginRoom(Handler handler, InfoRoom info,String password) {
		_handler = handler;
		loginRoomPre(info, password,false);
	}
	
	/** 重连时登陆房间 */
	public void loginRoomReconnected(InfoRoomLocal info) {
		UtilLog.log(TAG, "进行重新连接次数：" + connectCount);
		// Allows at most three reconnects in a row: counts 0, 1 and 2 each start a login and
		// become 1, 2 and 3. The fourth call finds 3, resets the count to 0 and logs out instead.
		synchronized (lock) {
			if (connectCount < 3) {
				connectCount++;
				loginRoomPre(info, "",true);
			} else {
				UtilLog.log(TAG, "退出房间：" + connectCount);
				connectCount = 0;
				isRunningGetIP = false;
				isLogining = false;
				isInRoom = false;
				logoutRoom();
			}
		}

	}
	
	/**
	 * Only clears the flags; the retry loop sees isLogining at its next check, which comes after
	 * its current sleep.
	 */
	public void stopLoginRoom() {
		isRunningGetIP = false;
		isLogining = false;
	}

	//登录房间成功后需要添加主播最近访问
	private void afterLoginedThread(final Handler handler) {
		new Thread() {
			public void run() {
				// With an anchor, the anchor is stored in the recent-anchor table; otherwise the
				// room itself goes in the recent-room table.
				if (AppKernelManager.localUserInfo.getInfoRoom()
						.getAnchorInfo() != null) {
					InfoAnchor anchorInfo = AppKernelManager.localUserInfo
							.getInfoRoom().getAnchorInfo();
					UtilLog.log(TAG, "添加主播最近访问：" + anchorInfo.toString());
					// A new entry is saved, and deleteOld is called first when isHaveData reports
					// existing rows; an entry already present is updated in place.
					if (DaoManager
							.getInstance()._daoLateAnchor
							.getById(anchorInfo.getM_i64AnchorID()) == null) {
						if (DaoManager
								.getInstance()._daoLateAnchor
								.isHaveData()) {
							DaoManager
									.getInstance()._daoLateAnchor
									.deleteOld();
						}
						DaoManager
								.getInstance()._daoLateAnchor
								.save(anchorInfo);
					} else {
						DaoManager
								.getInstance()._daoLateAnchor
								.update(anchorInfo);
					}
				} else {
					if (DaoManager.getInstance()._daoLateRoom
							.getById(AppKernelManager.localUserInfo
									.getInfoRoom().getId()) == null) {
						if (DaoManager
								.getInstance()._daoLateRoom.isHaveData()) {
							DaoManager
									.getInstance()._daoLateRoom
									.deleteOld();
						}
						DaoManager
								.getInstance()._daoLateRoom
								.save(AppKernelManager.localUserInfo
										.getInfoRoom());
						UtilLog.log(TAG, "添加房间最近访问："
								+ AppKernelManager.localUserInfo.getInfoRoom()
										.toString());
					} else {
						UtilLog.log(TAG, "添加房间最近访问："
								+ AppKernelManager.localUserInfo.getInfoRoom()
										.toString());
						DaoManager
								.getInstance()._daoLateRoom
								.update(AppKernelManager.localUserInfo
										.getInfoRoom());
					}
				}
			};
		}.start();
	}

	@Deprecated
	private ArrayList<InfoRoom> getRandomRoom(ArrayList<InfoRoom> arrRoom) {
		ArrayList<InfoRoom> mArrRoom = new ArrayList<InfoRoom>();
		ArrayList<Integer> tempInt = new ArrayList<Integer>();
		boolean isRunning = true;
		mArrRoom.clear();
		while (isRunning) {
			int position = (int) (Math.random() * arrRoom.size());
			if (!tempInt.contains(position)
					&& arrRoom.get(position).getId() != AppKernelManager.localUserInfo
							.getInfoRoom().getId()) {
				mArrRoom.add(arrRoom.get(position));
				tempInt.add(position);
				if (mArrRoom.size() >= 4 || tempInt.size() + 1 == arrRoom.size()) {
					isRunning = false;
				}
			}
		}
		return mArrRoom;
	}

	/**
	 * Synchronous teardown: stops the retry loop, saves flow and closes media through RoomInBin,
	 * sets the user's power to 0, then logs out of the kernel with the current room id before
	 * clearing that room. The login thread calls it too.
	 */
	public void logoutRoom() {	
		long s = System.currentTimeMillis();
		UtilLog.log(TAG, "zc 2015.9.29------logoutRoom开始---------------");
		stopLoginRoom();
		Constant.isBackFromRoom=false;
		_manager._roomInBin.saveFlow();
		_manager._roomInBin.closeMedia();
		_manager._roomInBin.releaseHandler();
		
		if (AppKernelManager.localUserInfo != null) {
			
			AppKernelManager.localUserInfo.setMbyPower((short) 0);
			if (AppKernelManager.localUserInfo.getInfoRoom() != null) {
				AppKernelManager.jBaseKernel.logOut((int) AppKernelManager.localUserInfo.getInfoRoom().getId());
				AppKernelManager.localUserInfo.getInfoRoom().clear();
			}
				
				long e = System.currentTimeMillis();
				UtilLog.log(TAG, "2015.9.29------退出房间logoutRoom完成！耗时：" + (e - s)
						/ 1000.0);
		}		
	}

	/**
	 * On reconnect, info must already be an InfoRoomLocal and is reused as is; otherwise info must
	 * be non-null, since its getters fill the fresh copy.
	 */
	private void loginRoomPre(InfoRoom info, String password, boolean isReconnected) {
		boolean isSuc = true;
		if (info == null) {
			isSuc = false;
		}
		if (isSuc) {
			if (!Constant.isNetConnect) {
			}
		}
		if (isReconnected) {
			mInfoRoom = (InfoRoomLocal) info;
			UtilLog.log(TAG, "isReconnected----------" + mInfoRoom.toString());
		} else {
			mInfoRoom = new InfoRoomLocal();
			mInfoRoom.setId(info.getId());
			mInfoRoom.setName(info.getName());
			mInfoRoom.setPassword(password);
			mInfoRoom.setPicUrl(info.getPicUrl());
			mInfoRoom.setAnchorInfo(info.getAnchorInfo());
			mInfoRoom.setCur_user(info.getCur_user());
			mInfoRoom.setLock(info.getLock());
			mInfoRoom.setName(info.getName());
			mInfoRoom.setIp(info.getIp());
			mInfoRoom.setPort(info.getPort());
			UtilLog.log(TAG, "不是isReconnected----------" + mInfoRoom.toString());
		}
		loginRoomThread(isReconnected);
	}

	/**
	 * Clearing isLogining ends the loop and interrupt cuts its sleep short; nulling the field lets
	 * the next login start a new thread.
	 */
	private void cancleLoginRoomThread() {
		if (threadLoginRoom != null) {
			isLogining = false;
			threadLoginRoom.interrupt();
			threadLoginRoom = null;
		}
	}

	private void loginRoomThread(final boolean isReconnected) {
		if (threadLoginRoom == null) {
			threadLoginRoom = new Thread() {
				public void run() {
					// A reconnect keeps the room session and only closes media; a fresh login
					// first logs out of any room it is still in.
					if (isReconnected) {
						isLogining = true;
						_manager._roomInBin.closeMediaReconnected();
					} else {
						if (isInRoom) {
							UtilLog.log(TAG, "如果没有退出房间 就先退出房间");
							logoutRoom();
						}
						isLogining = true;
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					mInfoRoom.clearReconnected();
					
					ArrayList<Integer> enableMicIndex = new ArrayList<Integer>();
					enableMicIndex.add(1);
					enableMicIndex.add(2);
					enableMicIndex.add(3);

					// Installed before any login call, because the callbacks and logoutRoom read
					// the current room from localUserInfo.
					AppKernelManager.localUserInfo.setInfoRoom(mInfoRoom);
					UtilLog.log(TAG, "RoomLoginBin-------------" + mInfoRoom.toString());

					// A guest without a user id gets the phone's guest id and the SDK settings are
					// initialised; a guest with an id reinitialises only while Constant.isInitUser
					// is false.
					if (Constant.isGuest()) {
						if (AppKernelManager.localUserInfo.getAiUserId() == 0) {
							AppKernelManager.localUserInfo.setAiUserId(UtilManager
									.getInstance()._utilPhone.getGuestId());
							AppKernelManager.initSDkJNISetting();
						} else {
							if (!Constant.isInitUser) {
								AppKernelManager.initSDkJNISetting();
							}
						}
					}

					RoomInBin.logoutLock = false;
					UtilLog.log(TAG, "isLogining 重连："+ isLogining);
					// Retries until a callback, stopLoginRoom, logout or the timeout clears
					// isLogining. Example with no callback: attempts at about 1 s, 4 s and 7 s,
					// then the 8 s timeout interrupts the sleep and the loop ends.
					while (isLogining) {
						UtilLog.log(TAG, "登录房间");
						UtilLog.log(TAG, "登录房间参数：mInfoRoom.getId():"+mInfoRoom.getId()+
								"mInfoRoom.getIp():"+mInfoRoom.getIp()+
								"mInfoRoom.getPort():"+mInfoRoom.getPort()+
								"UtilManager.getInstance()._utilPhone.getIMEI():"+UtilManager.getInstance()._utilPhone.getIMEI());
						AppKernelManager.jBaseKernel.loginRoom(
								(int) mInfoRoom.getId(),
								mInfoRoom.getIp(), mInfoRoom.getPort(),
								mInfoRoom.getPassword(),
								UtilManager.getInstance()._utilPhone.getIMEI(),
								mInfoRoom.getAnchorId());
						try {
							Thread.sleep(TIME_LOGIN_SLEEP);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				};
			};
			threadLoginRoom.start();
			// The timeout is armed only when a new thread was started; a call while a thread
			// exists is ignored entirely.
			Message msg = new Message();
			msg.what = MSG_ROOM_LOGIN_TIMEOUT;
			loginHandler.sendMessageDelayed(msg, TIMEOUT_LOGIN - 2000);
		}
	}

	/**
	 * Bound to the Looper of the thread that constructs this object, so that thread needs one; it
	 * handles only the login timeout.
	 */
	private Handler loginHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == MSG_ROOM_LOGIN_TIMEOUT) {
				// Stops the retry loop before telling the caller that the login timed out.
				cancleLoginRoomThread();
				if (_handler != null) {
					_handler.sendEmptyMessage(MSG_ROOM_LOGIN_TIMEOUT);
				}
			}
		};
	};

	private void reportTaskDays(final int type) {
		// Non-guests report task 1 with the given type, unless UserTaskBin says that task is
		// finished.
		if (!Constant.isGuest()) {
			if(!UserTaskBin.isTaskFinish(1)){
			TaskManager.taskReport(null,
					AppKernelManager.localUserInfo.getAiUserId(),
					1, type);
			}
		}
	}

	@Override
	public void onLoginFailed(String pszError) {
		isLogining = false;
		UtilLog.log("Login", "onLoginFailed ********************");
		UtilLog.log(TAG, "登录房间失败");
		// If the hook claims the event, nothing below runs. Otherwise both handlers' timeouts are
		// removed, the kernel session is closed, the room is cleared, and the caller gets
		// TYPE_LOGIN_FAIL_SERVICE with the translated error.
		if (!hook(MSG_ROOM_LOGIN_SUC, pszError, false)) {
			if(loginHandler !=null){
				loginHandler.removeMessages(MSG_ROOM_LOGIN_TIMEOUT);
			}
			threadLoginRoom = null;
			if (_handler != null) {
				_handler.removeMessages(RoomLoginBin.MSG_ROOM_LOGIN_TIMEOUT);
				UtilLog.log(TAG, "登录房间失败 onLoginFailed");
				// No failure message is sent when there is no current room.
				if (AppKernelManager.localUserInfo != null
						&& AppKernelManager.localUserInfo.getInfoRoom() != null) {
					long roomId = AppKernelManager.localUserInfo.getInfoRoom()
							.getId();
					AppKernelManager.jBaseKernel.logOut((int) roomId);
					AppKernelManager.localUserInfo.setInfoRoom(null);
					Message msg = new Message();
					msg.what = MSG_ROOM_LOGIN_FAIL;
					msg.arg1 = TYPE_LOGIN_FAIL_SERVICE;
					msg.obj = UtilManager.getInstance()._utilPhone
							.translate(pszError);
					_handler.sendMessage(msg);
				}
			}
		}
	}

	@Override
	public void onLoginSucc() {
		UtilLog.log(TAG, "登录房间成功");
		UtilLog.log("Login", "onLoginSucc ********************");
		isLogining = false;
		isInRoom = true;
		// As in onLoginFailed, a claimed event skips the cleanup; otherwise the caller gets
		// MSG_ROOM_LOGIN_SUC and the daily task is reported with type 0.
		if (!hook(MSG_ROOM_LOGIN_SUC, null, true)) {
			if(loginHandler !=null){
				loginHandler.removeMessages(MSG_ROOM_LOGIN_TIMEOUT);
			}
			threadLoginRoom = null;
			if (_handler != null) {
				_handler.removeMessages(MSG_ROOM_LOGIN_TIMEOUT);
				_handler.sendEmptyMessage(MSG_ROOM_LOGIN_SUC);
			}
			reportTaskDays(0);
		}
	}
	
	/**
	 * Returns false when no JNICallBackManager is set, so the default handling in the callers
	 * runs.
	 */
	public boolean hook(int nMsg, Object obj, boolean bRet) {
		boolean bResHandled = false;
		if (this.mJniCallBackManager != null) {
			bResHandled = this.mJniCallBackManager.hook(Integer.valueOf(nMsg), obj,
					bRet);
		}
		return bResHandled;
	}

	/**
	 * Same as the other hook, but the code and payload come from msg.what and msg.obj.
	 */
	public boolean hook(Message msg, boolean bRet) {
		boolean bResHandled = false;
		
		if (this.mJniCallBackManager != null) {
			bResHandled = this.mJniCallBackManager.hook(Integer.valueOf(msg.what), msg.obj,
					bRet);
		}
		return bResHandled;
		
	}
	
	public void setJniCallBackManager(JNICallBackManager jniCallBackManager) {
		this.mJniCallBackManager = jniCallBackManager;
	}

}
