/*
 * Base activity that starts ControllerService whenever it or a subclass is created. Its static
 * handler reacts only to TASK_TYPE_MAINTHREAD_CALLBACK_SDKPROCESS by calling the room kernel's
 * solveTask; the other two task codes are declared but fall through with no action.
 */
package cn.valratia.zhiboactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.valratia.activity.custom.ActivityEx;
import cn.valratia.controller.ControllerService;
import cn.valratia.manager.AppKernelManager;

public class ZhiboBaseActivity extends ActivityEx {

	public static final int TASK_TYPE_MAINTHREAD_CALLBACK_SDKPROCESS = 2;
	public static final int TASK_TYPE_MAINTHREAD_CALLBACK_OMGPROCESS = 3;
	public static final int TASK_TYPE_MAINTHREAD_CALLBACK_ONSTATUSCHG = 4;
	
	private Context _base;
	private Intent intent;
	private Handler _handler = new Handler() {
		public void handleMessage(Message msg) {
		}
	};

	/**
	 * Static, so code can post to it without an activity reference; it is created on the thread
	 * that loads the class.
	 */
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			msg.getData();
			switch (msg.what) {
				case TASK_TYPE_MAINTHREAD_CALLBACK_SDKPROCESS: {
					AppKernelManager.jRoomKernel.solveTask();
					break;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_base = this;
		intent = new Intent(_base, ControllerService.class);
		_base.startService(intent);
	}


}
