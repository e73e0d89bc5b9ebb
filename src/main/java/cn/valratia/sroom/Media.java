/*
 * Relays media callbacks (control messages, audio and video frames) from the IMedia interface to a
 * settable RoomMsgCallback through one shared instance, returning 0 whenever no callback is set.
 */
package cn.valratia.sroom;

import cn.valratia.callback.RoomMsgCallback;

import norvitec.iroom.IMedia;

public class Media implements IMedia{

	private static final String TAG = Media.class.getSimpleName();
    private static Media media = null;
	
	public RoomMsgCallback _roomMsgCallback;

	private Media(){
    	
    }
    public static Media getInstance() {
        if (null == media) {

            media = new Media();
        }
        return media;
    }
	
	@Override
	public int message_cb(short index, short type, byte[] data, int size){
        if(_roomMsgCallback!=null) {
        	return _roomMsgCallback.message_cb(index, type, data, size);
        } else {
            return 0;
        }
	}
	
	@Override
	public int audio_data_cb(short index, byte[] data, int size) {
		if(_roomMsgCallback != null){
			_roomMsgCallback.audio_data_cb(index, data, size);
		}
		// Audio always returns 0, even with a callback set, because the callback's result is
		// discarded.
		return 0;
	}

	@Override
	public int video_data_cb(short index, int[] data, int size, int width,
                             int height) {
        // Unlike audio, message and video results come from the callback itself.
        if(_roomMsgCallback != null){
            return _roomMsgCallback.video_data_cb(index, data, size, width, height);
        } else {
            return 0;
        }
	}
	

}
