/*
 * Turns UI requests into InfoTask objects and queues them with ControllerService.addTask. Each
 * method fixes three things: a type code from the constants below, the Handler that gets the
 * result (null where none is wanted) and one payload object. Only the type code tells these tasks
 * apart, so changing a constant changes what the queue receives.
 */
package cn.valratia.controller;

import android.os.Handler;

import cn.valratia.info.InfoTask;

/**
 * Builds the tasks that ControllerService runs, one static call per task type.
 */
public class TaskManager {

	/**
	 * Type codes that the InfoTask objects built here carry; each task kind has its own value.
	 */
	public static final int TYPE_ROOM_LOGOUT = 31;
	public static final int TYPE_ROOM_MEIDA_OPEN = 50;
	public static final int TYPE_ROOM_MEIDA_CREATEMIC = 51;
	public static final int TYPE_ROOM_MEIDA_OPENVIDEO = 53;
	public static final int TYPE_ROOM_MEIDA_CONN_AVS = 61;
	public static final int TYPE_ROOM_MEIDA_SEND_VIDEO = 63;
	public static final int TYPE_ROOM_MEIDA_SEND_AUDIO = 64;
	public static final int TYPE_TASK_REPORD = 213;

	public static void roomLogout(Handler handler) {
		ControllerService.addTask(new InfoTask(TYPE_ROOM_LOGOUT, handler, null));
	}

	/**
	 * The media library is opened on the worker; handler then gets 350, or 351 on failure.
	 */
	public static void meidaOpen(Handler handler) {
		ControllerService.addTask(new InfoTask(TYPE_ROOM_MEIDA_OPEN, handler, null));
	}

	/**
	 * There is no Handler here: the task carries only the mic index, boxed to an Integer payload.
	 */
	public static void meidaCreateMic(int micIndex) {
		ControllerService.addTask(new InfoTask(TYPE_ROOM_MEIDA_CREATEMIC, null, micIndex));
	}

	public static void meidaOpenVideo(int micIndex) {
		ControllerService.addTask(new InfoTask(TYPE_ROOM_MEIDA_OPENVIDEO, null, micIndex));
	}

	public static void connAvs(Handler handler) {
		ControllerService.addTask(new InfoTask(TYPE_ROOM_MEIDA_CONN_AVS, handler, null));
	}

	/**
	 * The frame bytes and the key-frame flag travel together as one InfoTask.MediaData payload.
	 */
	public static void SendVideoByte(Handler handler, byte[] data, boolean bKeyFrame) {
		ControllerService.addTask(new InfoTask(TYPE_ROOM_MEIDA_SEND_VIDEO, handler,
				new InfoTask.MediaData(data, bKeyFrame)));
	}

	/**
	 * Audio has no key-frame flag, so the raw byte array itself is the payload.
	 */
	public static void SendAudeoByte(Handler handler, byte[] data) {
		ControllerService.addTask(new InfoTask(TYPE_ROOM_MEIDA_SEND_AUDIO, handler, data));
	}

	/**
	 * Reports progress of a user task: { user id, task id, type }.
	 */
	public static void taskReport(Handler handler, long userId, int taskId, int type) {
		// userId is boxed to Long and taskId and type to Integer, so whoever reads this array must
		// cast each slot to that type.
		ControllerService.addTask(new InfoTask(TYPE_TASK_REPORD, handler,
				new Object[] { userId, taskId, type }));
	}
}
