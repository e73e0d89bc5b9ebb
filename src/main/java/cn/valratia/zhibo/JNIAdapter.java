/*
 * Serializes calls into the native room, media and value-added kernels on one background
 * HandlerThread, created once through getInstance. Each public operation wraps its kernel call in
 * a CurRun and hands it to dealRun. dealRun runs the task on the worker looper, then posts the
 * CurRun's result flag and object to the handler of the thread that first called getInstance.
 * Tasks therefore run in the order they are submitted, and callers never block on the kernel.
 * reConnect is the exception: it calls the kernels directly on the calling thread and relies on
 * the visitor flag that LoginRoom stored.
 */
package cn.valratia.zhibo;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import cn.valratia.controller.TaskManager;
import cn.valratia.info.InfoLocalUser;
import cn.valratia.info.InfoRoomLocal;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhibo.media.MediaCtrlCenter;
import cn.valratia.zhiboentity.UserLevelInfo;
import cn.valratia.zhiboentity.ZhiboContext;
import cn.valratia.zhiboutil.UtilLog;

public class JNIAdapter extends HandlerThread {
	
	/**
	 * Handler bound to the worker looper; set in onLooperPrepared on the worker thread, or lazily
	 * in dealRun if a task arrives first.
	 */
	private Handler mHander = null;
	
	/**
	 * Lazily created singleton; getInstance has no locking, so the first call is expected to come
	 * from a single thread.
	 */
	static JNIAdapter sAdapter = null;
	
	public static int ZHIBO_ROOM = 999999; 
	
	private MediaCtrlCenter mCenter = null;


	private JNIAdapter() {
		super("avsadapter");
		mCenter = new MediaCtrlCenter();
	}
	
	@Override
	protected void onLooperPrepared() {
		super.onLooperPrepared();
		
		// The no-argument Handler binds to the looper of the current thread, which here is the
		// worker thread itself.
		mHander = new Handler();
	}
	
	public static JNIAdapter getInstance() {
		
		if (sAdapter == null) {
			// uiHander binds to the looper of whichever thread makes the first call, so that
			// thread must already have a Looper or the Handler constructor throws; every later
			// listener callback is delivered to that thread.
			uiHander = new Handler();
			sAdapter = new JNIAdapter();
			sAdapter.start();
            // getLooper blocks until the worker thread has prepared its looper, so once
            // getInstance returns the worker can accept posted tasks.
            sAdapter.getLooper();//获取当前的Looper
		}
		
		return sAdapter;
	}
	
	
	
	/**
	 * 开始说话
	 * @param nMicIndex 当前麦序
	 * @param curListner 回调函数
	 */
	public void beginSpeak(final int nMicIndex, IListner curListner) {
		
		dealRun(new CurRun() {
			
			@Override
			public void run() {
				// The result of beginSpeak is kept in the CurRun's bret, and dealRun hands it to
				// curListner on the UI thread.
				bret = mCenter.beginSpeak(nMicIndex);
			}
		}, curListner);
	}
	
	
	
	/**
	 * 关于登陆房间
	 * @param pszToken 令牌
	 * @param pszTheme 标题
	 * @param bVistor 是否游客
	 */
	public void LoginRoom(final String pszToken, final String pszTheme, final boolean bVistor) {
		
		dealRun( new CurRun() {

            @Override
            public void run() {
            	
            	InfoLocalUser pInfoLocalUser = AppKernelManager.localUserInfo;
            	//取当前用户的等级信息
            	UserLevelInfo pUserLevelInfo = pInfoLocalUser.getUserLevelInfo();

        		// Without level info all four levels fall back to 0, so initUserInfo still gets a
        		// complete argument list.
        		int nUserBaseLevel = pUserLevelInfo != null ? pUserLevelInfo.consumebase : 0;
        		int nUserLevel     = pUserLevelInfo != null ? pUserLevelInfo.consumelevle : 0;
        		int nAchorBaseLevel= pUserLevelInfo != null ? pUserLevelInfo.incomebase : 0;
        		int nAchroLevel    = pUserLevelInfo != null ? pUserLevelInfo.incomelevle : 0;
            	
            	
                AppKernelManager.jRoomKernel.initUserInfo(pInfoLocalUser.getAiUserId(), pInfoLocalUser.getApszNickName(),
            		pInfoLocalUser.getPassword(), (short) pInfoLocalUser.getAusPhotoNumber(),
            			"2.45.390", 
            			false, (short) 11, 
            			nUserBaseLevel, nUserLevel, nAchorBaseLevel, nAchroLevel);

            	
            	// The visitor flag is stored before logging in so that reConnect can later choose
            	// the same login path without being told again.
            	pInfoLocalUser.setVistor(bVistor);
            	InfoRoomLocal mRoom = pInfoLocalUser.getInfoRoom();
            	
            	// Visitors join through loginRoom with the anchor id; owners go through
            	// LiveShowOwnerLogin, which takes the token and theme instead and receives the
            	// port narrowed to short.
            	if(bVistor){
					UtilLog.log("Login", "loginRoom ********************");
            		AppKernelManager.jBaseKernel.loginRoom((int)mRoom.getId(), mRoom.getIp(), mRoom.getPort(), mRoom.getPassword(), ZhiboContext.getMac(), mRoom.getAnchorId());
            		
            	} else {
					UtilLog.log("Login", "LiveShowOwnerLogin ********************");
            	    AppKernelManager.jBaseKernel.LiveShowOwnerLogin((int) mRoom.getId(),
        						mRoom.getIp(), (short) mRoom.getPort(),
        						mRoom.getPassword(), ZhiboContext.getMac(), pszToken, pszTheme);
            	}

            	
            }
            
        }, null);
	}

	//重连
	public void reConnect(){
		// Unlike the other operations this runs synchronously on the caller's thread. It repeats
		// LoginRoom's user setup and login, taking the token from the stored user and using a
		// fixed theme.
		InfoLocalUser pInfoLocalUser = AppKernelManager.localUserInfo;
		//取当前用户的等级信息
		UserLevelInfo pUserLevelInfo = pInfoLocalUser.getUserLevelInfo();

		int nUserBaseLevel = pUserLevelInfo != null ? pUserLevelInfo.consumebase : 0;
		int nUserLevel     = pUserLevelInfo != null ? pUserLevelInfo.consumelevle : 0;
		int nAchorBaseLevel= pUserLevelInfo != null ? pUserLevelInfo.incomebase : 0;
		int nAchroLevel    = pUserLevelInfo != null ? pUserLevelInfo.incomelevle : 0;
		AppKernelManager.jRoomKernel.initUserInfo(pInfoLocalUser.getAiUserId(), pInfoLocalUser.getApszNickName(),
				pInfoLocalUser.getPassword(), (short) pInfoLocalUser.getAusPhotoNumber(),
				"2.45.390",
				false, (short) 11,
				nUserBaseLevel, nUserLevel, nAchorBaseLevel, nAchroLevel);

		InfoRoomLocal mRoom = pInfoLocalUser.getInfoRoom();

		// The login path follows whatever isVistor returns now, normally the flag set by the last
		// LoginRoom.
		if(pInfoLocalUser.isVistor()){
			AppKernelManager.jBaseKernel.loginRoom((int)mRoom.getId(), mRoom.getIp(), mRoom.getPort(), mRoom.getPassword(), ZhiboContext.getMac(), mRoom.getAnchorId());

		} else {
			UtilLog.log("JNIAdapter", "LiveShowOwnerLogin begin");
			AppKernelManager.jBaseKernel.LiveShowOwnerLogin((int) mRoom.getId(),
					mRoom.getIp(), (short) mRoom.getPort(),
					mRoom.getPassword(), ZhiboContext.getMac(), pInfoLocalUser.getToken(), "Test");
		}
	}

	
	public void UploadConnAvsSuc() {
    	// Posted with no listener, so callers get no result; the kernel call just runs after any
    	// earlier tasks.
    	dealRun( new CurRun() {
			
			@Override
			public void run() {	
				AppKernelManager.jBaseKernel.LiveShowOwnerLoginReady();
			}
		}, null);
	}

	
	
	/**
	 * 离开房间
	 */
	public void LeaveRoom() {
		dealRun( new CurRun() {
			
			@Override
			public void run() {
				AppKernelManager.jBaseKernel.GetLiveShowData();
			}
		}, null);
		
	}

	
	/**
	 * 结束连接
	 */
	public void CloseConnect() {
		dealRun( new CurRun() {
			
			@Override
			public void run() {
                // Hands the UI-thread handler captured in getInstance to TaskManager.roomLogout.
                TaskManager.roomLogout(uiHander);
			}
		}, null);
	}
	

	/**
	 * 申请麦序
	 */
	public void applyMic() {
		dealRun( new CurRun() {
			
			@Override
			public void run() {
				AppKernelManager.jMediaKernel.applyMic();
			}
		}, null);
		
	}

	/**
	 * 直播中的视频
	 */
	public void OpenVideo(final int nMicIndex) {
		dealRun( new CurRun() {

			@Override
			public void run() {
				AppKernelManager.jAvsMedia.suspendAvsVideo(nMicIndex, (short) 1, false);
			}
		}, null);
		
	}
	
	public void stopSpeak(final int nMicIndex, IListner l) {
		dealRun( new CurRun() {
			
			@Override
			public void run() {
				// As with beginSpeak, the kernel result reaches l through bret.
				bret = mCenter.stopSpeak(nMicIndex);
			}
		}, l);
	}
	
	
	public void sendLike() {
		dealRun( new CurRun() {
			
			@Override
			public void run() {
				AppKernelManager.jValueAddedKernel.SendLike();
			}
		}, null);
	}
	
	
	public void sendGift(final long user_id, final int gift_id, final String gift_name, final int user_count, 
			final byte au8Secret, final String aszGreeting) {
		dealRun( new CurRun() {
			
			@Override
			public void run() {
				AppKernelManager.jValueAddedKernel.sendGiftEx(user_id, gift_id, gift_name, user_count, au8Secret, aszGreeting);
			}
		}, null);
	}
	
	
	public void SendChatMsg(final long user_id, final String faces, final String content) {
		dealRun( new CurRun() {
			
			@Override
			public void run() {
				// SendChatDanmu makes the same call with 0x10 instead of 0 as the first byte.
				// faces must be non-null, because toString is called on it inside the task.
				AppKernelManager.jBaseKernel.sendChat((byte)0, user_id, "%1对%2说: ", faces.toString(), content);
			}
		}, null);
	}
	
	
	public void SendChatDanmu(final long user_id, final String faces, final String content ) {
		dealRun( new CurRun() {
			
			@Override
			public void run() {
				AppKernelManager.jBaseKernel.sendChat((byte)0x10, user_id, "%1对%2说: ", faces.toString(), content);
			}
		}, null);
	}
	
	
	public void jinYan(final long ai64UserID, final byte byType, final int otherParam, final String strText) {
		dealRun( new CurRun() {
			
			@Override
			public void run() {
				// jinYan, tiren and renming all make this same manageUser call; which action is
				// taken depends only on the byType the caller passes.
				AppKernelManager.jBaseKernel.manageUser(ai64UserID, byType, otherParam, strText);
			}
		}, null);
	}
	
	
	public void tiren(final long ai64UserID, final byte byType, final int otherParam, final String strText) {
		dealRun( new CurRun() {
			
			@Override
			public void run() {
				AppKernelManager.jBaseKernel.manageUser(ai64UserID, byType, otherParam, strText);
			}
		}, null);
	}
	
	public void renming(final long ai64UserID, final byte byType, final int otherParam, final String strText) {
		dealRun( new CurRun() {
			
			@Override
			public void run() {
				AppKernelManager.jBaseKernel.manageUser(ai64UserID, byType, otherParam, strText);
			}
		}, null);
	}
	
	
	
	public void setKeyFrame(final byte[] buffer) {
		dealRun( new CurRun() {
			
			@Override
			public void run() {
				// The array reference is captured, so changes the caller makes before the task
				// runs are what the kernel sees.
				AppKernelManager.jAvsMedia.SetKeyFrameSL(buffer);
			}
	
		}, null);
	}
	
	public void InsertMic(final long userId, final byte micIndex) {
		dealRun( new CurRun() {
			
			@Override
			public void run() {
				AppKernelManager.jMediaKernel.insertMic(userId, micIndex);
			}
		}, null);
	}
	
	
	
	public void manageMic(final long userId, final byte byType, final byte byMicIndex) {
		dealRun( new CurRun() {
			
			@Override
			public void run() {
				AppKernelManager.jMediaKernel.manageMic(userId, byType, byMicIndex);
			}
		}, null);
	}
	

	/**
	 * Shared by all tasks for delivering results; assigned only on the first getInstance call.
	 */
	private static Handler uiHander = null;
	
	
	private void dealRun(final CurRun r, final IListner l) {
		// Covers a task submitted before onLooperPrepared has run; getLooper waits for the looper,
		// so the fallback Handler targets the worker thread too.
		if (mHander == null) {
			Log.e("AVSAdapter", "mHander is null");
			mHander = new Handler(getLooper());
		}
		mHander.post(new Runnable() {
			
			
			
			@Override
			public void run() {
				// If r.run throws, the UI post below is never made and the listener receives
				// nothing.
				r.run();
				uiHander.post(new Runnable() {

					@Override
					public void run() {
						// A post still happens for a null listener; it simply does nothing.
						if (l != null) {
							l.iCallBack(r.isret(), r.getObjRet());
						}
					}
				});
		
				
			}
		});
	}
	
	

	public static interface IListner{
		public void iCallBack(boolean bRet, Object obj);
	}

	/**
	 * Base for every task: subclasses override run and may set bret and mObjRet. These default to
	 * false and null, so tasks that never set them report false with no object.
	 */
	private class CurRun implements Runnable {
		
		protected boolean bret;

		protected Object mObjRet;
		
		private Runnable r;
		
		public boolean isret() {
			return bret;
		}
		
		@Override
		public void run() {
		}
		
		public void setret(boolean bRret) {
			bret = bRret;
		}

		public Object getObjRet() {
			return mObjRet;
		}

		public void setObjRet(Object objRet) {
			mObjRet = objRet;
		}
		

		
	}

	
	
	
	

}
