/*
 * Declares one callback that delivers an Object array and an int.
 */
package cn.valratia.callback;

/**
 * @说明:收藏房间列表返回
 */
public interface UserStoreRoomListCallback {
	void onRoomlist(Object[] mic, int i);
}
