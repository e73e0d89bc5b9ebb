package cn.valratia.sroom;

import cn.valratia.zhiboactivity.ZhiboBaseActivity;

import norvitec.iroom.ISdkProcess;

/**
 * Task-event sink of the OMG kernel, registered together with OBaseProcess. Like SdkProcess it
 * only signals the activity's static handler, here with the OMG message code.
 */
public class OMGProcess implements ISdkProcess {

	@Override
	public void onNewTaskEvent() {
		// This only posts a message, so the work runs on the static handler's looper thread, not
		// on the calling thread.
		ZhiboBaseActivity.handler.sendEmptyMessage(ZhiboBaseActivity.TASK_TYPE_MAINTHREAD_CALLBACK_OMGPROCESS);
	}

}
