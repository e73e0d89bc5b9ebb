/*
 * Relays the SDK's new-task event as an empty message to ZhiboBaseActivity's shared handler,
 * tagged TASK_TYPE_MAINTHREAD_CALLBACK_SDKPROCESS.
 */
package cn.valratia.sroom;

import cn.valratia.zhiboactivity.ZhiboBaseActivity;

import norvitec.iroom.ISdkProcess;

public class SdkProcess implements ISdkProcess {

	private static final String TAG = SdkProcess.class.getSimpleName();

	@Override
	public void onNewTaskEvent() {
		// 通知直播界面收到新任务事件
		ZhiboBaseActivity.handler.sendEmptyMessage(ZhiboBaseActivity.TASK_TYPE_MAINTHREAD_CALLBACK_SDKPROCESS);
		
	}


}
