/*
 * Holds one gift event sent as message code 0x1627. It records the sending user (uid, name, photo)
 * with the room and anchor, the receiving side (destuid, destname, destphoto, destAnchor,
 * dest_exp), the gift (propid, propname, rcount, ucount) and the pack counters. Each field is
 * written only by its setter and read by its getter, with no checks or conversions, so whoever
 * fills the object decides every value.
 */
package cn.valratia.crs;

public class CrsPCHuTongGift extends CRSBase {
	/**
	 * getMsg returns this for every instance, and it is the only thing here that marks an object
	 * as this message type.
	 */
	public static final int CRS_MSG = 0x1627;
	
	/**
	 * Fields that are never set keep Java defaults: 0 for the numbers and secret, and null for
	 * name, anchorname, destname, dest_exp, greeting and propname, so those getters can return
	 * null.
	 */
	private long uid;
	private int roomid;
	private String name;
	private int photo;
	private long anchorid;
	private String anchorname;
	public long getAnchorid() {
		return anchorid;
	}
	public String getAnchorname() {
		return anchorname;
	}
	public long getDestAnchor() {
		return destAnchor;
	}
	public String getDest_exp() {
		return dest_exp;
	}
	public String getDestname() {
		return destname;
	}
	public int getDestphoto() {
		return destphoto;
	}
	public long getDestuid() {
		return destuid;
	}
	private long destAnchor;
	private String dest_exp;
	private String destname;
	private int destphoto;
	private long destuid;
	private String greeting;
	private int propid;
	private String propname;
	public String getGreeting() {
		return greeting;
	}
	public int getPropid() {
		return propid;
	}
	public String getPropname() {
		return propname;
	}
	public int getRcount() {
		return rcount;
	}
	private int rcount;
	/**
	 * Stored as a byte, so setSecret only takes -128 to 127. A wider int must be cast, which keeps
	 * its low 8 bits; for example, 200 becomes -56.
	 */
	private byte secret;
	private int source;
	private int ucount;
	public int getRoomid() {
		return roomid;
	}
	public byte getSecret() {
		return secret;
	}
	public int getSource() {
		return source;
	}
	public int getUcount() {
		return ucount;
	}
	public long getUid() {
		return uid;
	}
	public String getName() {
		return name;
	}
	public int getPhoto() {
		return photo;
	}
	
	@Override
	public int getMsg() {
		return CRS_MSG;
	}
	public void setDest_exp(String dest_exp) {
		this.dest_exp = dest_exp;
	}
	public void setDestAnchor(long destAnchor) {
		this.destAnchor = destAnchor;
	}
	public void setDestname(String destname) {
		this.destname = destname;
	}
	public void setGreeting(String greeting) {
		this.greeting = greeting;
	}
	public void setPropid(int propid) {
		this.propid = propid;
	}
	public void setPropname(String propname) {
		this.propname = propname;
	}
	public void setRcount(int rcount) {
		this.rcount = rcount;
	}
	public void setSecret(byte secret) {
		this.secret = secret;
	}
	public void setSource(int source) {
		this.source = source;
	}
	public void setUcount(int ucount) {
		this.ucount = ucount;
	}
	public void setPhoto(int photo) {
		this.photo = photo;
	}
	public void setAnchorid(long anchorid) {
		this.anchorid = anchorid;
	}
	public void setAnchorname(String anchorName) {
		this.anchorname = anchorName;
	}
	public void setUid(long uid){
		this.uid=uid;
	}
	public void setRoomid(int roomid) {
		this.roomid = roomid;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setDestuid(long destuid) {
		this.destuid = destuid;
	}
	public void setDestphoto(int destPhoto) {
		this.destphoto = destPhoto;
	}
	public void setPackBeginNum(int packBeginNum) {
		this.packBeginNum = packBeginNum;
	}
	/**
	 * Declared between accessors like packUseNum and packmark. Where it is placed does not matter,
	 * and it still starts at 0.
	 */
	private int packBeginNum;
	public int getPackBeginNum() {
		return packBeginNum;
	}
	public int getPackUseNum() {
		return packUseNum;
	}
	private int packUseNum;
	public void setPackUseNum(int packUseNum) {
		this.packUseNum = packUseNum;
	}
	public int getPackmark() {
		return packmark;
	}
	private int packmark;
	public void setPackmark(int packmark){
		this.packmark=packmark;
	}
	
}
