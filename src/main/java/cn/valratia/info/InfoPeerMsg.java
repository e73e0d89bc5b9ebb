/*
 * A message entry about another user: that user's id, name and level, plus an isOut flag that
 * starts false. The three-argument constructor sets only the first three, and setOut changes the
 * flag.
 */
package cn.valratia.info;

import java.io.Serializable;

public class InfoPeerMsg extends InfoMsgBase implements	Serializable {

	private long ai64From;// 对象的id
	private int peerLevel;
	private String name;
	private boolean isOut=false;

	public InfoPeerMsg(long ai64From, String name, int peerLevel) {
		super();
		this.ai64From = ai64From;
		this.name = name;
		this.peerLevel = peerLevel;
	}

	public InfoPeerMsg() {
	}

	public long getAi64From() {
		return ai64From;
	}

	public void setAi64From(long ai64From) {
		this.ai64From = ai64From;
	}

	public int getPeerLevel() {
		return peerLevel;
	}

	public void setPeerLevel(int peerLevel) {
		this.peerLevel = peerLevel;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isOut() {
		return isOut;
	}

	public void setOut(boolean isOut) {
		this.isOut = isOut;
	}

	/**
	 * Labels itself RoomChatMsg and leaves out isOut, so logs show only the id, name and level.
	 */
	@Override
	public String toString() {
		return "RoomChatMsg [ai64From=" + ai64From + ", name=" + name
				+ ", peerLevel=" + peerLevel + "]";
	}
}
