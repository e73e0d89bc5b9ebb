package cn.valratia.info;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import norvitec.info.MicInfo;
import norvitec.info.UserLiveInRoom;

/**
 * The room the local user is in, with what the room server told this session: the token, the
 * room rights, the users present (keyed by their id as a decimal string) and the mics (keyed by
 * mic index - 1), plus the room's gift list loaded over HTTP.
 */
public class InfoRoomLocal extends InfoRoom {

	private String password;
	private int ulToken;
	private boolean roomCanChat;
	private boolean roomCanFlower;
	/**
	 * A ConcurrentHashMap, so entries can be read and changed from different threads. It rejects
	 * null keys and null values.
	 */
	private Map<String, UserLiveInRoom> userLiveMap = new ConcurrentHashMap<String, UserLiveInRoom>();
	/**
	 * Keyed by mic index - 1, so mic 1 sits at key 0.
	 */
	private SparseArray<MicInfo> micList = new SparseArray<MicInfo>();

	private Hashtable<String, InfoGift> giftMap;
	private ArrayList<InfoGiftType> giftTypeList;
	private Hashtable<Integer, List<InfoGift>> giftGifMap_new;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getUlToken() {
		return ulToken;
	}

	public void setUlToken(int ulToken) {
		this.ulToken = ulToken;
	}

	public void setRoomCanChat(boolean roomCanChat) {
		this.roomCanChat = roomCanChat;
	}

	public void setRoomCanFlower(boolean roomCanFlower) {
		this.roomCanFlower = roomCanFlower;
	}

	public Map<String, UserLiveInRoom> getUserLiveMap() {
		return userLiveMap;
	}

	public SparseArray<MicInfo> getMicList() {
		return micList;
	}

	/**
	 * Mic indexes start at 1; null when the server has not described that mic.
	 */
	public MicInfo getMicInfo(byte micIndex) {
		// The byte is signed, so an index above 127 goes negative: (byte) 200 is -56 and reads key
		// -57. An index of 0 reads key -1.
		return micList.get(micIndex - 1);
	}

	public void setGiftMap(Hashtable<String, InfoGift> giftMap) {
		this.giftMap = giftMap;
	}

	public void setGiftTypeList(ArrayList<InfoGiftType> giftTypeList) {
		this.giftTypeList = giftTypeList;
	}

	public Hashtable<Integer, List<InfoGift>> getGiftGifMap_new() {
		return giftGifMap_new;
	}

	public void setGiftGifMap_new(Hashtable<Integer, List<InfoGift>> giftGifMap_new) {
		this.giftGifMap_new = giftGifMap_new;
	}

	/**
	 * Forgets what the room server sent (token, rights, users, mics) before a login or a
	 * reconnect; the gift list stays.
	 */
	public void clearReconnected() {
		// Reset to 0, the value it has before the server sends any token.
		ulToken = 0;
		roomCanChat = false;
		roomCanFlower = false;
		// Cleared in place rather than replaced, so maps handed out earlier by getUserLiveMap and
		// getMicList also become empty.
		userLiveMap.clear();
		micList.clear();
	}

	/**
	 * Leaving the room: the session state and the gift list go.
	 */
	public void clear() {
		// Clears the session state through the same path a reconnect uses.
		clearReconnected();
		// Set to null, not emptied, so getGiftGifMap_new returns null after clear() and callers
		// must check for it.
		giftMap = null;
		giftTypeList = null;
		giftGifMap_new = null;
	}
}
