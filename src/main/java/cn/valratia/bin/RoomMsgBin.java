/*
 * Accepts requests for hall data such as room lists, searches, charts, salary, themes, app lists
 * and game lists, and answers none of them. Each public method passes its own name to unknown,
 * which writes one log line, and ignores all of its arguments. No message is ever posted to the
 * given Handler, so a caller waiting for a reply gets none and has to cope without one.
 */
package cn.valratia.bin;

import android.content.Context;
import android.os.Handler;

import cn.valratia.info.InfoRoom;
import cn.valratia.zhiboutil.UtilLog;

/**
 * Room lists, rankings and other hall data requested through ControllerService. The server
 * addresses of these requests are not known to the app, so each request is only logged and no
 * answer reaches the handler.
 */
public class RoomMsgBin {

	/**
	 * Log tag, the simple class name "RoomMsgBin".
	 */
	private static final String TAG = RoomMsgBin.class.getSimpleName();

	/**
	 * Shared by every request below; the line is the request name plus a fixed suffix, e.g.
	 * "loadRoom: no server address".
	 */
	private void unknown(String request) {
		UtilLog.log(TAG, request + ": no server address");
	}

	/**
	 * page is not read, so every page gives the same outcome: one log line and no result.
	 */
	public void loadRoom(Handler handler, Integer page) {
		unknown("loadRoom");
	}

	public void findRoomById(Handler handler, Integer roomId) {
		unknown("findRoomById");
	}

	public void findRoomByName(Handler handler, String name) {
		unknown("findRoomByName");
	}

	public void loadHotUser(Handler handler) {
		unknown("loadHotUser");
	}

	public void loadLatestRoom(Handler handler) {
		unknown("loadLatestRoom");
	}

	/**
	 * room is not touched, so nothing is removed anywhere.
	 */
	public void removeLatestRoom(Handler handler, InfoRoom room) {
		unknown("removeLatestRoom");
	}

	public void loadStoreRoom(Handler handler) {
		unknown("loadStoreRoom");
	}

	public void loadRecommendRoom(Handler handler, String type) {
		unknown("loadRecommendRoom");
	}

	public void wageMsg(Handler handler, Long userId, Long anchorId) {
		unknown("wageMsg");
	}

	public void wageGet(Handler handler, Long userId, Long anchorId) {
		unknown("wageGet");
	}

	public void loadRoomTheme(Handler handler) {
		unknown("loadRoomTheme");
	}

	public void clean360Url(Handler handler, Context context) {
		unknown("clean360Url");
	}

	/**
	 * The one request without a Handler; it also only logs.
	 */
	public void loadRoomTTL() {
		unknown("loadRoomTTL");
	}

	public void loadDatasheet(Handler handler, Context context) {
		unknown("loadDatasheet");
	}

	public void loadActivityList(Handler handler) {
		unknown("loadActivityList");
	}

	public void loadHotRoom(Handler handler) {
		unknown("loadHotRoom");
	}

	public void loadAppList(Handler handler) {
		unknown("loadAppList");
	}

	public void getChartsByRich(Handler handler, String type) {
		unknown("getChartsByRich");
	}

	public void getChartsByGift(Handler handler, String type) {
		unknown("getChartsByGift");
	}

	public void getChartsByPerson(Handler handler, String type) {
		unknown("getChartsByPerson");
	}

	public void getChartsByHongBao(Handler handler, String type) {
		unknown("getChartsByHongBao");
	}

	public void loadValueList(Handler handler, String userId, String type) {
		unknown("loadValueList");
	}

	public void loadGameList(Handler handler) {
		unknown("loadGameList");
	}

	/**
	 * context and userId are ignored, so no answer about whether the user exists ever arrives.
	 */
	public void isHaveUser(Handler handler, Context context, Long userId) {
		unknown("isHaveUser");
	}
}
