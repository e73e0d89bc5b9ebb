/*
 * Lets UI code intercept specific native callbacks by numeric id. init registers this manager with
 * the two room bins of BinManager, which then pass each callback id, payload and result flag to
 * hook. hook looks up a listener for that id and, if one exists, posts onCallBack to the thread
 * that constructed the manager and reports true. The setOn methods bind fixed ids to listeners in
 * one map holding one listener per id. uninit empties the map and detaches the manager from both
 * bins.
 */
package cn.valratia.zhibo;

import android.content.Context;
import android.os.Handler;

import cn.valratia.bin.BinManager;

import java.util.HashMap;
import java.util.Map;

public class JNICallBackManager {
	
	
	private Context mContext = null;
	
	private Map<Integer, IJNIListner> mMapLinstner = null;
	
	private Handler mUIHandler = null;
	
	
	public JNICallBackManager(Context context) {
		mContext = context;
		// Binds to the constructing thread's looper, so the manager must be built on a thread that
		// has a Looper.
		mUIHandler = new Handler();
		mMapLinstner = new HashMap<Integer, IJNIListner>();
	}
	
	/**
	 * 初始化回调对象，用于BINMANAGER拦截回调消息
	 */
	public void init(boolean mIsFirstSdkCallBack, boolean mStreamServerBusy,
			boolean mAllowGetForbidAnchor) {
		// The three flags go straight to the room-in bin; uninit resets them to true, false,
		// false.
		BinManager.getInstance()._roomInBin.setJniCallBackManager(this,
				mIsFirstSdkCallBack, mStreamServerBusy,
				mAllowGetForbidAnchor);
		BinManager.getInstance()._roomBin.setJniCallBackManager(this);
	}

	/**
	 * 清空对象，不再拦截
	 */
	public void uninit() {
		mMapLinstner.clear();
		BinManager.getInstance()._roomInBin.setJniCallBackManager(
				null, true, false,
				false);
		BinManager.getInstance()._roomBin.setJniCallBackManager(null);
	}


	public static interface IJNIListner {
		void onCallBack(boolean bRet, Object obj);
	}
	/**
	 * 接收Callback函数UI拦截入口
	 * @param iCallBack
	 * @param bRet
	 * @param obj
	 * @return
	 */
	public boolean hook(Integer iCallBack, Object obj, boolean bRet) {
		boolean ret = false;
		// True means the callback is claimed, even though the listener runs later on the handler's
		// thread rather than before hook returns.
		if (mMapLinstner.containsKey(iCallBack)) {
			final IJNIListner iLinstner = mMapLinstner.get(iCallBack);
			if (mUIHandler != null) {
				mUIHandler.post(new Runnable() {
					@Override
					public void run() {
						iLinstner.onCallBack(bRet, obj);
					}
				});
			}
			ret = true;
		}
		return ret;
	}

	/**
	 * 为某一个回调函数登记一个监听器
	 * @param iCallBack
	 * @param iListner
	 * @return
	 */
	public boolean registListner(Integer iCallBack, IJNIListner iListner) {
		// put replaces any listener already bound to the id, and the result is true only when the
		// id had none.
		return mMapLinstner.put(iCallBack, iListner) == null;
	}

	/**
	 * 为某一个回调函数移除监听器
	 * @param iCallBack
	 */
	public void unregistListner(Integer iCallBack) {
		if (mMapLinstner.containsKey(iCallBack)) {
			mMapLinstner.remove(iCallBack);
		}
	}
	

	
	
	public void setOnBeginSpeakListner(IJNIListner iJNIListner) {
		unregistListner(362);
		registListner(362, iJNIListner);
	}

	
	/**
	 * 监听视频地址监听 
	 */
	public void setOnBroadCastListner(IJNIListner iJNIListner) {
		registListner(274, iJNIListner);
	}
	
	/**
	 * 监听麦序未开流地址拉取
	 * @param iJNIListner
	 */
	public void setOnMicUrlListListner(IJNIListner iJNIListner) {
		// Shares id 275 with setOnMicLisnter, so whichever of the two is called last replaces the
		// other's listener.
		registListner(275, iJNIListner);
	}

    /**
     * 麦序列表更新
     * @param iJNIListner
     */
    public void setOnMicOrderListListner(IJNIListner iJNIListner) {
        registListner(357, iJNIListner);
    }
	
	/**
	 * 麦序按钮开始闪动
	 */
	public void setOnMicLisnter(IJNIListner iJNIListner) {
		registListner(275, iJNIListner);
	}

	/**
	 * 监听当前时间用户，可以根据id进行比较
	 */
	public void setOnMicUserListner(IJNIListner iJNIListner) {
		registListner(276, iJNIListner);
	}

	/**
	 * 监听麦序超时
	 * @param iJNIListner
	 */
	public void setOnMicOutofTimeListner(IJNIListner iJNIListner) {
		registListner(277, iJNIListner);
	}
	

	/**
	 * The only dedicated removal here; other ids stay bound until they are overwritten,
	 * unregistListner is called, or uninit clears the map.
	 */
	public void removeOnMicOutofTimeListner() {
		unregistListner(277);
	}
	
	/**
	 * 收到被踢下麦的消息
	 */
	public void setOnUserKickListner(IJNIListner iJNIListner) {
		registListner(373, iJNIListner);
	}
	
	/**
	 * 对自己施行踢下麦序消息结果通知
	 */
	public void setOnUserKickedResultListner(IJNIListner iJNIListner) {
		registListner(255, iJNIListner);
	}
	
	

	
	/**
	 * 对其他人施行踢下麦序消息结果通知
	 */
	public void setOnUserKickedOtherResultListner(IJNIListner iJNIListner) {
		registListner(249, iJNIListner);
	}
	
	
	/**
	 * 申请麦序或者说话
	 * @param iJNIListner
	 */
	public void setOnApplyMicResultListner(IJNIListner iJNIListner) {
		registListner(361, iJNIListner);
	}
	
	/**
	 * 通知麦序时间发生变化
	 */
	public void setOnMicTimeChange(IJNIListner iJNIListner) {
		registListner(356, iJNIListner);
	}
	

	

	/**
	 *主播收到打赏消息
	 */
	public void setOnAwardNotify(IJNIListner iJNIListner) {
		registListner(265, iJNIListner);
	}

	
	/**
	 * 麦序到时间后结束消息
	 */
	public void setOnStopSpeak(IJNIListner iJNIListner) {
		registListner(363, iJNIListner);
	}

	
	
	/**
	 * 收到连续飞赠送消息通知
	 */
	public void setOnAwardMultipleNotify(IJNIListner iJNIListner) {
		registListner(10, iJNIListner);
	}

	/**
	 * 重连通知
	 * @param iJNIListner
     */
	public void setReConnectNotify(IJNIListner iJNIListner){
		registListner(250,iJNIListner);
	}

	
	
}
