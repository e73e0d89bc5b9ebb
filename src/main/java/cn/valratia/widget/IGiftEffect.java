/*
 * Contract for a gift-effect view: take gift notifications, set the stopped state, and pause.
 */
package cn.valratia.widget;

import android.content.Context;

import cn.valratia.info.InfoGiftNotify;

public interface IGiftEffect {
	boolean showGiftNotify(Context context,InfoGiftNotify notify);
	void setStopped(boolean stopped);
	void pause();
}
