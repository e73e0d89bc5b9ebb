/*
 * Declares per-stream media callbacks for audio bytes, video frames as int arrays with width and
 * height, and coded messages; MICTYPE names the stream states.
 */
package norvitec.iroom;

public interface IMedia {
	public enum MICTYPE{
		STREAM_CONN,
		STREAM_PUBLISH,
		STREAM_STOP,
		AUDIO_PACKET,
		VIDEO_PACKET,
		BUF_STATUS,
		CONN_FAILED
	}
	abstract public int audio_data_cb(short stream_id,final byte[]p,final int len);
	abstract public int video_data_cb(short stream_idthreadId,final int[]p,final int width,final int height,final int k);
	abstract public int message_cb(short stream_id,short msg_code,byte[]msg,int length);
}
