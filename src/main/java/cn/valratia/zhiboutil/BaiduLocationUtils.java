/*
 * Keeps one Baidu LocationClient per process, built on the application context, and registers
 * itself as that client's only listener. Callers set a listener, then call startLocation. Each fix
 * arrives in onReceiveLocation and goes to locationResult, followed by updateLocation only while
 * mIsLocationSuccess is true. startLocation clears the flag and only setmIsLocationSuccess sets
 * it, so a listener that calls setmIsLocationSuccess(true) inside locationResult gets
 * updateLocation for that same fix.
 */
package cn.valratia.zhiboutil;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 百度定位：一个进程只有一个定位客户端，结果交给当前设置的监听者
 */
public class BaiduLocationUtils implements BDLocationListener {

	public interface IMyBdLocationListener {
		/** 每次定位结果，可能为空 */
		void locationResult(BDLocation bdLocation);

		/** 定位成功后，结果已经交给了监听者 */
		void updateLocation();
	}

	private static BaiduLocationUtils sInstance;
	private LocationClient mLocationClient;
	private IMyBdLocationListener iMyBdLocationListener;
	private boolean mIsLocationSuccess;

	private BaiduLocationUtils(Context context) {
		mLocationClient = new LocationClient(context);
		mLocationClient.registerLocationListener(this);
	}

	public static synchronized BaiduLocationUtils getInstance(Context context) {
		if (sInstance == null) {
			// Using the application context keeps this process-wide singleton from holding on to
			// an activity.
			sInstance = new BaiduLocationUtils(context.getApplicationContext());
		}
		return sInstance;
	}

	public void setiMyBdLocationListener(IMyBdLocationListener listener) {
		iMyBdLocationListener = listener;
	}

	public void setmIsLocationSuccess(boolean isLocationSuccess) {
		mIsLocationSuccess = isLocationSuccess;
	}

	public void startLocation() {
		mIsLocationSuccess = false;
		mLocationClient.start();
	}

	public void stop() {
		mLocationClient.stop();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		UtilLog.log("BaiduLocationUtils", "onReceiveLocation " + location);
		// The field is read once, so both callbacks below go to the same listener even if it is
		// replaced meanwhile.
		IMyBdLocationListener listener = iMyBdLocationListener;
		if (listener == null) {
			return;
		}
		listener.locationResult(location);
		if (mIsLocationSuccess) {
			listener.updateLocation();
		}
	}
}
