/*
 * Carries one chat message broadcast inside a room as code 0x1626 and turns it into an InfoMsg.
 * Setters store the sender, receiver and anchor names as received, and the matching getters
 * URL-decode them on each call; content, macMood and macControl are returned as stored. toChatMsg
 * reads the names through those getters and passes type, ids, mood, control, content, photo and
 * the sender's sbase and slevel to InfoMsg. It does not pass dbase, dlevel, dexp, sexp, roomid or
 * anchorid.
 */
package cn.valratia.crs;

import cn.valratia.info.InfoMsg;

import java.io.Serializable;
import java.net.URLDecoder;

//成员在房间内的消息广播
public class CrsPCHuTongMsgBroadcast extends CRSBase implements Serializable {

	private long uid;
	private String name;
	private long destuid;
	private String destname;
	private long anchorid;
	private int roomid;
	private String anchorname;
	/**
	 * Read and written through getType and setType. toChatMsg narrows it to a byte, so only -128
	 * to 127 pass unchanged.
	 */
	private int mType;

	private String macMood;
	private String macControl;
	private String content;
	private int photo;
	private int sbase;
	private int slevel;
	private long sexp;
	private int dbase;
	private int dlevel;
	private long dexp;
	private int source;


	public static final int CRS_MSG = 0x1626;
	@Override
	public int getMsg() {
		return CRS_MSG;
	}
	public long getUid() {
		return uid;
	}
	public String getName() {
		// URLDecoder.decode(String) uses the platform default charset and turns '+' into a space
		// and %xx escapes into bytes, so "Li+Ming%21" gives "Li Ming!". A malformed escape, such
		// as a lone trailing '%', throws IllegalArgumentException.
		return URLDecoder.decode(name);
	}
	public long getDestuid() {
		return destuid;
	}
	public String getDestname() {
		return URLDecoder.decode(destname  );
	}
	public long getAnchorid() {
		return anchorid;
	}
	public int getRoomid() {
		return roomid;
	}
	public String getAnchorname() {
		return URLDecoder.decode(anchorname);
	}

	public String getMacMood() {
		return macMood;
	}
	public String getMacControl() {
		return macControl;
	}
	public String getContent() {
		return content;
	}
	public int getPhoto() {
		return photo;
	}
	public int getSbase() {
		return sbase;
	}
	public int getSlevel() {
		return slevel;
	}
	public long getSexp() {
		return sexp;
	}
	public int getDbase() {
		return dbase;
	}
	public int getDlevel() {
		return dlevel;
	}
	public long getDexp() {
		return dexp;
	}
	public int getSource() {
		return source;
	}
	public int getType() {
		return mType;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setDestuid(long destuid) {
		this.destuid = destuid;
	}
	public void setDestname(String destname) {
		this.destname = destname;
	}
	public void setAnchorid(long anchorid) {
		this.anchorid = anchorid;
	}
	public void setRoomid(int roomid) {
		this.roomid = roomid;
	}
	public void setAnchorname(String anchorname) {
		this.anchorname = anchorname;
	}

	public void setMacMood(String macMood) {
		this.macMood = macMood;
	}
	public void setMacControl(String macControl) {
		this.macControl = macControl;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setPhoto(int photo) {
		this.photo = photo;
	}
	public void setSbase(int sbase) {
		this.sbase = sbase;
	}
	public void setSlevel(int slevel) {
		this.slevel = slevel;
	}
	public void setSexp(long sexp) {
		this.sexp = sexp;
	}
	public void setDbase(int dbase) {
		this.dbase = dbase;
	}
	public void setDlevel(int dlevel) {
		this.dlevel = dlevel;
	}
	public void setDexp(long dexp) {
		this.dexp = dexp;
	}
	public void setSource(int source) {
		this.source = source;
	}
	public void setType(int type) {
		this.mType = type;
	}

	/**
	 * photo is cast to short, so a value above 32767 wraps; for example, 70000 becomes 4464.
	 * source is not among the constructor arguments, so it is copied afterwards with setSource.
	 */
	public InfoMsg toChatMsg(){
		InfoMsg mInfoMsg = new InfoMsg((byte)mType, uid,  destuid,
				macMood,  macControl, (content),  (short)photo,
				getName(), getAnchorname(),
				0, 0,
				sbase, slevel, 0);
		mInfoMsg.setSource(this.getSource());
		return mInfoMsg;
	}

	public CrsSuperDanmuBroadcast toSuperDanmuMsg() {
		CrsSuperDanmuBroadcast info = new CrsSuperDanmuBroadcast();

		return info;
	}

}
