/*
 * Keeps one shared record of the device's connectivity state and reacts when the active network
 * changes. refreshNetworkState and isNetworkAvailable ask ConnectivityManager for the active
 * network and store the result in the same fields the receiver uses. Once registerReceiver has
 * run, each connectivity broadcast is compared with the last stored networkType. A switch to Wi-Fi
 * or mobile calls ZhiboUIUtils.a and resolveHostAddress, and losing the network shows the
 * no-network text. resolveHostAddress runs AvsBestIpData and then looks up hostName on a new
 * thread, so hostAddress fills in some time after the call returns.
 */
package cn.valratia.activity.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.valratia.bin.AvsBestIpBin;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import cn.valratia.R;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 网络变化广播
 */
public class SNetworkInfo {
	
	/**
	 * Created when the class loads, and the constructor is private, so every caller shares this
	 * one instance and its fields.
	 */
	private static SNetworkInfo instance = new SNetworkInfo();
	
	private SNetworkInfo(){}
	
	public static SNetworkInfo getInstance(){
		return instance;
	}
	
	private ConnectivityManager connectivityManager;
	private NetworkInfo networkInfo;
	/**
	 * Last seen ConnectivityManager type, or -1 after the network was lost. The starting 0 equals
	 * TYPE_MOBILE, so with no earlier refresh a first mobile broadcast counts as no change, while
	 * a Wi-Fi broadcast (type 1) does.
	 */
	private int networkType = 0;
	/**
	 * Starts at 3 and is replaced only when setRetryCount gets a parsable string.
	 */
	private int retryCount = 3;
	
	private boolean receiverRegistered = false;

    private AvsBestIpBin bestIpHelper = new AvsBestIpBin();
	/**
	 * 刷新网络信息
	 */
	public void refreshNetworkState(Context context){
		connectivityManager = (ConnectivityManager) context.
				getSystemService(Context.CONNECTIVITY_SERVICE);
		networkInfo = connectivityManager.getActiveNetworkInfo();
		if(networkInfo == null || !networkInfo.isAvailable()){
			
		}else{
			// Stores the current type so the receiver reacts only to later changes away from it.
			// With no network, nothing is stored and the old type stays.
			networkType = networkInfo.getType();
            resolveHostAddress();
		}
	}
	
	/**
	 * 设置重试次数
	 */
	public void setRetryCount(String strCount){
		try{
			// "5" gives 5. A non-numeric or null string throws NumberFormatException, which is
			// logged, and the previous count is kept.
			retryCount = Integer.valueOf(strCount);
		}catch (NumberFormatException e) {
			UtilLog.a("NetInfo", e.toString());
		}
	}
	
	public int getRetryCount() {
		return retryCount;
	}
	
	/**
	 * 是否有网络可用
	 */
	public boolean isNetworkAvailable(Context context){
		// Overwrites the shared connectivityManager and networkInfo fields as a side effect, just
		// as refreshNetworkState does.
		connectivityManager = (ConnectivityManager) context.
				getSystemService(Context.CONNECTIVITY_SERVICE);
		networkInfo = connectivityManager.getActiveNetworkInfo();
		if(networkInfo == null || !networkInfo.isAvailable()){
			return false;
		}
		return true;
	}

    String hostName = "media-host.example";
    String hostAddress ="";

    /**
     * AvsBestIpData runs on the calling thread before the lookup starts. Right after this returns,
     * hostAddress may still hold "" or the previous address.
     */
    public  void resolveHostAddress(){
          bestIpHelper.AvsBestIpData();
        new Thread(new Runnable() {

            @Override
            public void run()
            {
                try {
                 InetAddress add =   InetAddress.getByName(hostName);
                 // If the lookup fails with UnknownHostException, this line is skipped and
                 // hostAddress keeps its earlier value.
                 hostAddress  = add.getHostAddress();
                }
                catch (UnknownHostException e)
                {
                    e.printStackTrace();
                }
            }
        }).start();

    }
	
	public void registerReceiver(Context context){
		// The flag is set before registering so that unregisterReceiver knows there is something
		// to remove.
		receiverRegistered = true;
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(connectivityReceiver, filter);
	}
	
	public void unregisterReceiver(Context context){
		try{
			// Skips the call when registerReceiver was never run. Any exception from
			// unregistering, such as calling it with a different context, is caught and printed.
			if(connectivityReceiver != null && receiverRegistered){
				receiverRegistered = false;
				context.unregisterReceiver(connectivityReceiver);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				networkInfo = connectivityManager.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isAvailable()) {
					networkInfo.getTypeName();
					// Reacts only when the type differs from networkType. It notifies the UI and
					// re-resolves the host before recording the new type.
					if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI && 
							networkType != networkInfo.getType()) {
						ZhiboUIUtils.a(true);
                        resolveHostAddress();
						networkType = networkInfo.getType();
					} else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET && 
							networkType != networkInfo.getType()) {
					} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && 
							networkType != networkInfo.getType()) {
						ZhiboUIUtils.a(false);
                        resolveHostAddress();
						networkType = networkInfo.getType();
					}
				}else{
					// -1 matches no network type, so the next available Wi-Fi or mobile network
					// always counts as a change.
					networkType = -1;
					ZhiboUIUtils.a(context.getResources().getString(R.string.network_no));
				}
			}
		}
	};
	
}
