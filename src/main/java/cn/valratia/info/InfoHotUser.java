/*
 * Describes one listed user: nickname, mic, room and user ids, an applause count, a picture, and a
 * layout width, height and Rect. Everything starts at zero or null until a setter runs.
 */
package cn.valratia.info;

import android.graphics.Rect;

/**
 * 热门用户
 */
public class InfoHotUser {
	private String nickName;
	/**
	 * Only written. No getter reads mic or applaud back.
	 */
	private int mic;
	private long roomId;
	private long uId;
	private int applaud;
	private String uPic;
	private int width;
	private int height;
	/**
	 * Null until setRect is called. The Rect passed in is stored as a reference, so later changes
	 * to it show here.
	 */
	private Rect rect;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setMic(int mic) {
		this.mic = mic;
	}

	public long getRoomId() {
		return roomId;
	}

	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}

	public long getuId() {
		return uId;
	}

	public void setuId(long uId) {
		this.uId = uId;
	}

	public void setApplaud(int applaud) {
		this.applaud = applaud;
	}

	public String getuPic() {
		return uPic;
	}

	public void setuPic(String uPic) {
		this.uPic = uPic;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public Rect getRect() {
		return rect;
	}

	public void setRect(Rect rect) {
		this.rect = rect;
	}
}
