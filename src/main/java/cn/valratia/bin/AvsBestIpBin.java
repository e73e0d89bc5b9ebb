/*
 * Asks a lookup service for the preferred line's ISP number and stores it in Constant.BestIp.
 * AvsBestIpData sets the flag and starts the worker, which repeats a GET until a reply arrives or
 * four tries return nothing; it sends no Handler message, and without a network connection it does
 * nothing.
 */
package cn.valratia.bin;

import cn.valratia.util.Constant;
import cn.valratia.util.UtilHttp;

/**
 * 查询最优线路的isp编号
 * 
 * 
 */
public class AvsBestIpBin {
	public static final int MSG_AVS_BEST_IP_NET = 800;
	private static final String TAG = AvsBestIpBin.class.getSimpleName();
	private boolean isRunningAvsBestIp = true;
	
	
    public void AvsBestIpData(){
    	   isRunningAvsBestIp=true;
	       new Thread(new AvsBestIpThread()).start();
    }

	private class AvsBestIpThread implements Runnable {

		public AvsBestIpThread() {

		}

		@Override
		public void run() {
			// Exceptions are printed and leave xml null, so they count toward the same four-try
			// limit as empty replies.
			int mtime = 0;
			String  xml=null;
			if (Constant.isNetConnect) {
				while (isRunningAvsBestIp) {
					try {
						String	wurl = String.format("http://lookup.example/cgi-bin/query_isp.fcgi");
						xml = UtilHttp.queryStringForGet(wurl);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (xml != null) {
						isRunningAvsBestIp = false;
						 // The value is the one character right after the last "isp_nu=", and the
						 // length check requires that character to exist; for example
						 // "...isp_nu=2" yields "2", and a missing marker leaves Constant.BestIp
						 // unchanged.
						 int	ispIdx = xml.lastIndexOf("isp_nu=");
						 String	isp_nu = (ispIdx >= 0 && xml.length() >= ispIdx + 8) ? xml.substring(ispIdx) : null;
						 String	lastisp_nu = isp_nu != null ? isp_nu.substring(7, 8) : null;
						 System.out.println("最优ip的isp_nu==============================" + lastisp_nu);
							if (isp_nu != null) {
								Constant.BestIp = lastisp_nu;
							}
					}else {
						if (mtime == 3) {
							isRunningAvsBestIp = false;
						}
						mtime++;
					}
			}
			}
		}
}
}
