/*
 * Adds a push tag for the given context on a new background thread, printing any exception instead
 * of passing it to the caller.
 */
package cn.valratia.util;

import android.content.Context;

import com.umeng.message.PushAgent;

public class UtilUMeng {
	public static void addTag(final Context context, final String tag){
		new Thread(){

			@Override
			public void run() {
				try {
					PushAgent.getInstance(context).getTagManager().add(tag);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
