/*
 * Declares three no-argument callbacks, one for each network state an implementer reacts to.
 */
package cn.valratia.callback;

public interface NetChangeCallback {
	void onNetConnected3G();
	void onNetConnectedWifi();
	void onNetCancle();
}
