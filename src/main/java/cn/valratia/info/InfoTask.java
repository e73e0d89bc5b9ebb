/*
 * Background job made of a type code, the Handler to report back on, and an untyped argument.
 * MediaData pairs one frame object with its key-frame flag.
 */
package cn.valratia.info;

import android.os.Handler;

/**
 * 后台任务：任务类型、回调Handler和任务参数
 */
public class InfoTask {
	public int taskType;
	public Handler handler;
	public Object taskObj;

	public InfoTask(int taskType, Handler handler, Object taskObj) {
		this.taskType = taskType;
		this.handler = handler;
		this.taskObj = taskObj;
	}

	/**
	 * 待发送的媒体帧
	 */
	public static class MediaData {
		/**
		 * Untyped frame payload. The reader must cast it to whatever type the producer stored.
		 */
		private Object objData;
		private boolean bKeyFrame;

		public MediaData(Object objData, boolean bKeyFrame) {
			this.objData = objData;
			this.bKeyFrame = bKeyFrame;
		}

		public Object getObjData() {
			return objData;
		}

		public boolean isbKeyFrame() {
			return bKeyFrame;
		}
	}
}
