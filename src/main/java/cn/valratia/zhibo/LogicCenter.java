/*
 * Drives a live-room session on top of a native adapter: it fetches a room allocation, logs into
 * the room's server, waits on numbered native callbacks, and then creates and opens mic and video
 * channels once the room allows it. One instance is built by init and returned by getInstance.
 * preEnterRoom, ReEnterRoom and EnterRoom each reset the callback manager and register listeners
 * before the adapter call that triggers them. Shared flags for mic created, visitor, speaking and
 * room type are set by those listeners and read by CheckBeginSpeak and OpenSpeakMic. Static
 * helpers copy login results into the process-wide local user and store it through the user DAO.
 */
package cn.valratia.zhibo;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.valratia.R;
import cn.valratia.controller.TaskManager;
import cn.valratia.dao.DaoManager;
import cn.valratia.info.InfoLocalUser;
import cn.valratia.info.InfoRoomLocal;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhiboentity.ShowLoginInfo;
import cn.valratia.zhiboutil.IllegalCheck;
import cn.valratia.zhiboutil.UserReport;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import norvitec.info.MicInfo;
import norvitec.jroom.JBaseKernel;

public class LogicCenter {
	/**
	 * Set by the 269 callback, or at once for visitors; both CheckBeginSpeak and OpenSpeakMic do
	 * nothing until it is true.
	 */
	private boolean bMicCreate = false;
	/**
	 * Room allocation currently in use; while it is null, getAnchorid returns 0 and getRoomId
	 * returns -1.
	 */
	private AllocRoomBin.alloc_room_rs mRoomInfo = null;

	private JNIAdapter mAdapter;
	private JNICallBackManager mJniCallBackManager;
	private RoomRequest mRoomRequest;
	private Context mContext;

	/**
	 * setKeyFrame reads the key-frame file only while this is true.
	 */
	private boolean mbKeyFrameDownload = false;
	private String mstrKeyFramePath;

	private boolean bVisitor = false;
	private boolean bSpeak = false;
	/**
	 * Passed to every JNICallBackManager.init call; while true, message 350 arms the token
	 * listener but does not start TaskManager.connAvs.
	 */
	private boolean mbRtmpSever = true;

	private boolean isRoomType;
	/**
	 * Kept after it runs, so a later mic-created callback can run the same action again.
	 */
	private Runnable mRunBeginSpeak;

	public interface ILoginResult {
		public void onFaild(int nLoginTime, String reason);

		public void onSuc(int nLoginTime);
	}

	/**
	 * Login count per allocation, passed to the login result; EnterRoom clears it and stores 0, so
	 * it only ever holds the current room.
	 */
	private Map<AllocRoomBin.alloc_room_rs, Integer> mLoginTimes = new HashMap<AllocRoomBin.alloc_room_rs, Integer>(4);

	/**
	 * For a host, optionally reports the upload, then creates and opens channel 1 and waits for
	 * callback 269 to mark the mic created and retry the stored begin-speak action. A visitor is
	 * marked created at once and goes straight to OpenSpeakMic, which still needs bSpeak.
	 */
	public void uploadAVSTokenSuc(boolean neadUpdate) {
		if (!bVisitor) {
			if (neadUpdate) {
				getAdapter().UploadConnAvsSuc();

			}

			TaskManager.meidaCreateMic(1);
			TaskManager.meidaOpenVideo(1);

			getJniCallBackManager().registListner(269, new JNICallBackManager.IJNIListner() {

				@Override
				public void onCallBack(boolean bRet, Object obj) {
					bMicCreate = true;
					CheckBeginSpeak(null);
				}
			});
		} else {
			bMicCreate = true;
			OpenSpeakMic();
		}
	}

	/**
	 * The 383 value decides whether the upload is reported: 0 gives neadUpdate true, and any other
	 * value skips UploadConnAvsSuc. The cast assumes the callback delivers an Integer.
	 */
	public void registAvsTokenSuc() {
		getJniCallBackManager().registListner(383, new JNICallBackManager.IJNIListner() {
			@Override
			public void onCallBack(boolean bRet, Object obj) {
				int nObj = (Integer) obj;
				uploadAVSTokenSuc(nObj == 0);
			}
		});
	}

	/**
	 * Loads the whole key-frame file into memory, hands the bytes to the adapter, and deletes the
	 * file, so each download is used once; a missing or empty file has length 0 and does nothing.
	 */
	public void setKeyFrame() {
		if (mbKeyFrameDownload) {
			File file = new File(mstrKeyFramePath);
			int nSize = (int) file.length();
			if (nSize != 0) {
				FileInputStream fi = null;
				try {
					byte[] audioData = new byte[nSize];
					fi = new FileInputStream(file);
					fi.read(audioData);
					getAdapter().setKeyFrame(audioData);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						if (fi != null) {
							fi.close();
						}
						// Runs in finally, so the file is removed even when reading it failed.
						file.delete();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * A non-null argument replaces the stored action, while null just retries the stored one,
	 * which is how the 269 callback uses it. The action is never cleared, so every call made after
	 * the mic exists runs it again.
	 */
	public void CheckBeginSpeak(Runnable run) {
		if (run != null) {
			mRunBeginSpeak = run;
		}
		if (bMicCreate) {
			if (mRunBeginSpeak != null)
				mRunBeginSpeak.run();
		}

	}

	/**
	 * Needs both bSpeak (set by callback 359) and bMicCreate. Because the loop sits inside the
	 * !isRoomType branch, nMicList is always 1, so only valueAt(0) is used; a mic list keyed 3 and
	 * 5 gives the entry at key 3, and its mic index is created and opened.
	 */
	public void OpenSpeakMic() {
		if (bSpeak) {
			if (bMicCreate) {
				long anchorId = mRoomInfo.getAnchorid();
				SparseArray<MicInfo> mics = AppKernelManager.localUserInfo.getInfoRoom().getMicList();
				int mNum = mics.size();
				if (!isRoomType) {
					int nMicList = isRoomType ? 2 : 1;
					for (int i = 0; i < nMicList; ++i) {
						MicInfo info = AppKernelManager.localUserInfo.getInfoRoom().getMicList().valueAt(i);
						int index = info.getMbyMicIndex();
						TaskManager.meidaCreateMic(index);
						TaskManager.meidaOpenVideo(index);
					}

				}
			}
		}
	}

	/**
	 * Null until init runs.
	 */
	private static LogicCenter sLogicCenter;

	public JNIAdapter getAdapter() {
		return mAdapter;
	}

	/** Sends the room server's common (CRS) requests. */
	public JBaseKernel getCrsClient() {
		return AppKernelManager.jBaseKernel;
	}

	/**
	 * Only the first call builds the instance; the contexts of later calls are ignored.
	 */
	public static void init(Context context) {
		if (null == sLogicCenter) {
			sLogicCenter = new LogicCenter(context);
		}
	}

	public static LogicCenter getInstance() {
		return sLogicCenter;
	}

	private LogicCenter(Context context) {
		mContext = context;
		mJniCallBackManager = new JNICallBackManager(context);
		mAdapter = JNIAdapter.getInstance();
		mRoomRequest = new RoomRequest();
		// The no-argument Handler binds to the current thread's Looper, so init has to run on a
		// thread that has one, such as the main thread.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 351:
				case 371:
					ZhiboUIUtils.showShortCustomToast(mContext, R.string.roommain_error_initvideo);
					break;
				// The 383 listener is registered before connAvs starts, so the token reply has a
				// listener waiting for it.
				case 350:
					registAvsTokenSuc();
					if (!mbRtmpSever) {
						TaskManager.connAvs(mHandler);
					}
					break;
				default:
					break;
				}
			}

		};

	}

	private Handler mHandler;

	public JNICallBackManager getJniCallBackManager() {
		return mJniCallBackManager;
	}

	public RoomRequest getRoomRequest() {
		return mRoomRequest;
	}

	/**
	 * Fetches a room for the given user and token. On success it reports onSuc(0) and enters as a
	 * host in a non-room-type room; on failure it reports onFaild(0, ...) and drops mRoomInfo.
	 */
	public void preEnterRoom(long userId, String userName, int photonum, String roomTitle, String gpsAddr,
			String token, final ILoginResult iLoginResult) {
		final LogicCenter center = this;
		final AllocRoomBin roomlogin = mRoomRequest.getLoginRoomBin();
		roomlogin.setRoomParam(userId, userName, photonum, roomTitle, gpsAddr, token);
		final AllocRoomBin.ILisnter allocated = new AllocRoomBin.ILisnter() {

			@Override
			public void onSuc(AllocRoomBin.alloc_room_rs rs) {
				iLoginResult.onSuc(0);
				center.EnterRoom(rs, false, false, iLoginResult);
			}

			@Override
			public void onFailed() {
				iLoginResult.onFaild(0, "获取房间信息失败！");
				mRoomInfo = null;
			}
		};
		// Any previous connection is closed before room info is fetched again: the request goes
		// out once the logout is through (204), as in ReEnterRoom.
		mJniCallBackManager.init(false, mbRtmpSever, false);
		mJniCallBackManager.registListner(204, new JNICallBackManager.IJNIListner() {
			@Override
			public void onCallBack(boolean bRet, Object obj) {
				// One-shot: removed first, so a later 204 does not fetch the room again.
				mJniCallBackManager.unregistListner(204);
				roomlogin.getRoomInfoEx(allocated);
			}
		});
		getAdapter().CloseConnect();// 关闭上一次的连接
	}

	/**
	 * Only resets the callback manager and arms the 204 listener; nothing here closes the
	 * connection, so EnterRoom runs only once some other call produces callback 204. A failed 204
	 * reports onFaild with count 0, and only when a listener is given.
	 */
	public void ReEnterRoom(final AllocRoomBin.alloc_room_rs rs, final boolean bVisitor, final boolean isRoomType,
			final ILoginResult iLoginResult) {

		sLogicCenter.getJniCallBackManager().init(bVisitor, mbRtmpSever, isRoomType);
		mJniCallBackManager.registListner(204, new JNICallBackManager.IJNIListner() {
			@Override
			public void onCallBack(boolean bRet, Object obj) {
				if (bRet) {
					// 断开连接,开始 连接
					UtilLog.log("LogicCenter", "上一次退出成功开始登陆");
					EnterRoom(rs, bVisitor, isRoomType, iLoginResult);
				} else if (iLoginResult != null) {
					UtilLog.log("LogicCenter", "上一次退出成功开始是吧");
					iLoginResult.onFaild(0, "切换房间失败,退出失败!");
				}
			}
		});

	}

	/**
	 * Resets callbacks and stores the room and role. If the allocation lists at least one AVS
	 * server, it builds room info from the first one, wires the mic callback for non-room-type
	 * rooms, and logs in; the result arrives on callback 203. With no servers only a log line is
	 * written and no result is ever reported. Visitors also listen for 359, which sets bSpeak and
	 * tries to open the mic.
	 */
	public void EnterRoom(final AllocRoomBin.alloc_room_rs rs, final boolean bVisitor, final boolean bRoomType,
			final ILoginResult iLoginResult) {
		sLogicCenter.getJniCallBackManager().init(bVisitor, mbRtmpSever, bRoomType);
		// 设置关键帧
		mstrKeyFramePath = Environment.getExternalStorageDirectory() + "/videochache.k";
		mRoomInfo = rs;
		this.bVisitor = bVisitor;
		isRoomType = bRoomType;
		if (rs.avsCount() > 0) {
			rs.getAVS(0);
			initRoomInfo(rs, 0);
			if (!isRoomType)
				SetMicCallBack();

			mLoginTimes.clear();
			mLoginTimes.put(rs, 0);
			mJniCallBackManager.registListner(203, new JNICallBackManager.IJNIListner() {

				@Override
				public void onCallBack(boolean bRet, Object obj) {
					if (iLoginResult != null) {
						int nLoginTimes = mLoginTimes.get(rs);

						if (bRet) {
							iLoginResult.onSuc(nLoginTimes);
						} else {
							iLoginResult.onFaild(nLoginTimes, (String) obj);
						}
						// The reconnect runs only for counts 1 or 2; the 0 stored above skips it.
						if (nLoginTimes < 3 && nLoginTimes > 0) {
							getAdapter().reConnect();
						}
					}
				}
			});
			// The token comes from the global local user, so initUserInfo or loadLoalUserInfo must
			// have filled it before this call.
			getAdapter().LoginRoom(AppKernelManager.localUserInfo.getToken(), "rainbow", bVisitor);

		} else {
			UtilLog.log("LogicCenter", "rs.avsCount() > 0");
		}

		if (bVisitor) {
			mJniCallBackManager.registListner(359,
					new JNICallBackManager.IJNIListner() {
						@Override
						public void onCallBack(boolean bRet, Object obj) {
							UtilLog.log("LogicCenter", "发言人 列表");
							bSpeak = true;
							OpenSpeakMic();
						}
					});
		}
	}

	/**
	 * Builds a fresh room record from the room id and the AVS server at nIndex, and replaces the
	 * local user's current room with it. It reads bVisitor and isRoomType, so those must be set
	 * first, as EnterRoom does.
	 */
	public void initRoomInfo(AllocRoomBin.alloc_room_rs rs, int nIndex) {
		InfoRoomLocal mInfoRoom = new InfoRoomLocal();
		mInfoRoom.setId(rs.getRoomId());
		mInfoRoom.setName("");
		mInfoRoom.setPassword("1");
		mInfoRoom.setPicUrl("");

		mInfoRoom.setAnchorInfo(null);
		mInfoRoom.setCur_user(0);
		mInfoRoom.setLock(0);
		mInfoRoom.setIp(rs.getAVS(nIndex).getIpaddr());
		mInfoRoom.setPort(rs.getAVS(nIndex).getPort());

		if (!isRoomType && bVisitor) {
			mInfoRoom.setAnchorId(rs.getAnchorid()); // 需要开放摄像头的id
		} else {
			mInfoRoom.setAnchorId(0L);
		}
		mInfoRoom.clearReconnected();
		ArrayList<Integer> enableMicIndex = new ArrayList<Integer>();

		enableMicIndex.add(1);
		enableMicIndex.add(2);
		enableMicIndex.add(3);

		AppKernelManager.localUserInfo.setInfoRoom(mInfoRoom);

	}

	/**
	 * When callback 358 arrives, mHandler is handed to TaskManager.meidaOpen, so messages posted
	 * to it reach the switch in the constructor.
	 */
	public void SetMicCallBack() {
		mJniCallBackManager.registListner(358, new JNICallBackManager.IJNIListner() {

			@Override
			public void onCallBack(boolean bRet, Object obj) {

				TaskManager.meidaOpen(mHandler);
			}
		});
	}

	/**
	 * Fills the user fields first, then applies SDK settings and sends the logon report.
	 */
	public static void InitLoginSuc(Context _context, String pass, ShowLoginInfo info, boolean isBang, int nSignType) {
		initUserInfo(pass, info, isBang, nSignType);
		initRoomData(_context);

	}

	public static void initRoomData(Context _context) {
		AppKernelManager.initSDkJNISetting();
		// The file is loaded on its own thread, so the logon report below does not wait for it.
		Thread iCheckF = new Thread() {
			public void run() {
				IllegalCheck.loadIllegalFile();
			}
		};
		iCheckF.start();
		UserReport.Report(_context, UserReport.LOGON);

	}

	/**
	 * Creates the global user if there is none, overwrites it from the login response, and
	 * replaces the stored row. user_id and photo_num are parsed with valueOf, so non-numeric text
	 * throws NumberFormatException; user_sex "0" means false and any other value true.
	 */
	public static void initUserInfo(String pass, ShowLoginInfo info, boolean isBang, int nSignType) {
		if (AppKernelManager.localUserInfo == null) {
			AppKernelManager.localUserInfo = new InfoLocalUser();
		}

		AppKernelManager.localUserInfo.setPassword(pass);
		AppKernelManager.localUserInfo.setApszNickName(info.data.info.nick_nm);
		AppKernelManager.localUserInfo.setAiUserId(Long.valueOf(info.data.info.user_id));
		AppKernelManager.localUserInfo.setToken(info.data.token);
		AppKernelManager.localUserInfo.setAusPhotoNumber(Integer.valueOf(info.data.info.photo_num));
		AppKernelManager.localUserInfo.setMbSex(!info.data.info.user_sex.equals("0"));
		AppKernelManager.localUserInfo.setPhone(info.data.info.phone_num);
		AppKernelManager.localUserInfo.setSignType(nSignType);
		if (!TextUtils.isEmpty(info.data.info.user_birth)) {
			AppKernelManager.localUserInfo.setBirthdayDay(info.data.info.user_birth);
		}
		AppKernelManager.localUserInfo.setBang(isBang);
		if (!TextUtils.isEmpty(info.data.info.user_intro)) {
			AppKernelManager.localUserInfo.setQianMing(info.data.info.user_intro);
		}

		long now = System.currentTimeMillis();
		AppKernelManager.localUserInfo.setLoginTime(now);

		// More than 10 characters selects the date-time pattern. For "1990-05-17" this gives day
		// 17, month 4+1=5 and year 90+1900=1990. A null or unparsable birthday is caught and
		// leaves these fields as they were.
		Date date = null;
		try {
			SimpleDateFormat simpleDateFormat = null;
			if (info.data.info.user_birth.length() > 10) {
				simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			} else {
				simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			}
			date = simpleDateFormat.parse(info.data.info.user_birth);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (date != null) {
			AppKernelManager.localUserInfo.setMbyBirthdayDay((byte) date.getDate());
			AppKernelManager.localUserInfo.setMbyBirthdayMonth((byte) (date.getMonth() + 1));
			AppKernelManager.localUserInfo.setMwBirthdayYear(date.getYear() + 1900);
		}
		DaoManager.getInstance()._daoUser.delete();
		DaoManager.getInstance()._daoUser.save(AppKernelManager.localUserInfo);
	}

	/**
	 * Works like initUserInfo, but only non-empty values overwrite fields, and nothing happens
	 * when no user is loaded; sign type, bang flag and login time are always set.
	 */
	public static void UpdateUserInfo(ShowLoginInfo info, boolean isBang, int nSignType) {
		if (AppKernelManager.localUserInfo != null) {
			if (!TextUtils.isEmpty(info.data.info.nick_nm))
				AppKernelManager.localUserInfo.setApszNickName(info.data.info.nick_nm);
			if (!TextUtils.isEmpty(info.data.info.user_id))
				AppKernelManager.localUserInfo.setAiUserId(Long.valueOf(info.data.info.user_id));
			if (!TextUtils.isEmpty(info.data.token))
				AppKernelManager.localUserInfo.setToken(info.data.token);
			if (!TextUtils.isEmpty(info.data.info.photo_num))
				AppKernelManager.localUserInfo.setAusPhotoNumber(Integer.valueOf(info.data.info.photo_num));
			if (!TextUtils.isEmpty(info.data.info.user_sex))
				AppKernelManager.localUserInfo.setMbSex(!info.data.info.user_sex.equals("0"));

			// Trimmed before the check, so a phone number of only spaces is skipped.
			if (info.data.info.phone_num != null && info.data.info.phone_num.trim().length() > 0)
				AppKernelManager.localUserInfo.setPhone(info.data.info.phone_num);
			AppKernelManager.localUserInfo.setSignType(nSignType);
			if (!TextUtils.isEmpty(info.data.info.user_birth)) {
				AppKernelManager.localUserInfo.setBirthdayDay(info.data.info.user_birth);
			}
			AppKernelManager.localUserInfo.setBang(isBang);
			if (!TextUtils.isEmpty(info.data.info.user_intro)) {
				AppKernelManager.localUserInfo.setQianMing(info.data.info.user_intro);
			}

			long now = System.currentTimeMillis();
			AppKernelManager.localUserInfo.setLoginTime(now);

			Date date = null;
			try {
				SimpleDateFormat simpleDateFormat = null;
				if (info.data.info.user_birth.length() > 10) {
					simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				} else {
					simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
				}
				date = simpleDateFormat.parse(info.data.info.user_birth);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (date != null) {
				AppKernelManager.localUserInfo.setMbyBirthdayDay((byte) date.getDate());
				AppKernelManager.localUserInfo.setMbyBirthdayMonth((byte) (date.getMonth() + 1));
				AppKernelManager.localUserInfo.setMwBirthdayYear(date.getYear() + 1900);
			}
			saveUserInfo();
		}
	}

	/**
	 * Delete-then-save keeps exactly the current user as the only stored row.
	 */
	public static void saveUserInfo() {
		DaoManager.getInstance()._daoUser.delete();
		DaoManager.getInstance()._daoUser.save(AppKernelManager.localUserInfo);
	}

	/**
	 * Prefers the user already in memory, otherwise adopts the first stored row; returns false
	 * only when both are absent.
	 */
	public boolean loadLoalUserInfo() {
		boolean bRet = false;
		if (AppKernelManager.localUserInfo != null) {
			bRet = true;
		} else {
			ArrayList<InfoLocalUser> localUserInfo = DaoManager.getInstance()._daoUser.getAll();
			if (localUserInfo.size() > 0) {
				AppKernelManager.localUserInfo = localUserInfo.get(0);
				bRet = true;
			}
		}
		return bRet;
	}

	/**
	 * Keeps the user object and saves it back with empty credentials, so loadLoalUserInfo
	 * afterwards still finds a record whose token is empty. localUserInfo must be non-null.
	 */
	public void Logout() {
		DaoManager.getInstance()._daoUser.delete();
		AppKernelManager.localUserInfo.setToken("");
		AppKernelManager.localUserInfo.setPassword("");
		AppKernelManager.localUserInfo.setBigBitmap(null);
		AppKernelManager.localUserInfo.setSmallBitmap(null);
		AppKernelManager.localUserInfo.setAiUserId(0L);
		AppKernelManager.localUserInfo.setAusPhotoNumber(0);
		AppKernelManager.localUserInfo.setBang(false);
		DaoManager.getInstance()._daoUser.save(AppKernelManager.localUserInfo);

		UserReport.Report(mContext, UserReport.LOGOUT);
	}

	public void LeaveRoom() {

		UtilLog.log("EndSpeak", "call LeaveRoom");
		getAdapter().LeaveRoom();

	}

	/**
	 * Unlike preEnterRoom, no 204 listener is armed; the callback manager is uninitialised before
	 * the close.
	 */
	public void disConnect() {
		sLogicCenter.getJniCallBackManager().uninit();
		getAdapter().CloseConnect();
	}

	public long getAnchorid() {
		return mRoomInfo != null ? mRoomInfo.getAnchorid() : 0;
	}

	public int getRoomId() {

		return mRoomInfo != null ? mRoomInfo.getRoomId() : -1;
	}

}
