/*
 * Holds the fields of one family gift message as a plain mutable bean. It stores the sender (uid,
 * name, photo), the anchor and room, the receiver (destuid, destname, destphoto), counts, pack
 * usage and the prop given. Each field has a get/set pair with no checks or conversion, so
 * whatever a setter receives, including null strings or zero ids, is returned unchanged. Beyond
 * storage, its only behavior is reporting a fixed message code through getMsg.
 */
package cn.valratia.crs;

public class CrsFamilyGift extends CRSBase {

    /**
     * Class-level message code, the same for every instance. getMsg returns it, and callers can
     * also read it without an object as CrsFamilyGift.CRS_MSG.
     */
    public static final int CRS_MSG = 5665;
    private long uid;
    private String name;
    private int photo;
    private long anchorid;
    private String anchorname;
    private long destuid;
    private String destname;
    private int destphoto;

    private int rcount;
    private int ucount;

    private int packmark;
    private int roomid;
    private byte secret;
    private int packBeginNum;
    private int packUseNum;

    private String propname;
    private int propid;

    public String getGreeting() {
        return greeting;
    }

    public void setGreeting(String greeting) {
        this.greeting = greeting;
    }

    /**
     * Declared after its accessors but otherwise an ordinary field; it stays null until
     * setGreeting is called.
     */
    private String greeting;

    public int getPackBeginNum() {
        return packBeginNum;
    }

    public void setPackBeginNum(int packBeginNum) {
        this.packBeginNum = packBeginNum;
    }

    public int getPackUseNum() {
        return packUseNum;
    }

    public void setPackUseNum(int packUseNum) {
        this.packUseNum = packUseNum;
    }


    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPhoto() {
        return photo;
    }

    public void setPhoto(int photo) {
        this.photo = photo;
    }

    public long getAnchorid() {
        return anchorid;
    }

    public void setAnchorid(long anchorid) {
        this.anchorid = anchorid;
    }

    public String getAnchorname() {
        return anchorname;
    }

    public void setAnchorname(String anchorname) {
        this.anchorname = anchorname;
    }

    public long getDestuid() {
        return destuid;
    }

    public void setDestuid(long destuid) {
        this.destuid = destuid;
    }

    public String getDestname() {
        return destname;
    }

    public void setDestname(String destname) {
        this.destname = destname;
    }

    public int getDestphoto() {
        return destphoto;
    }

    public void setDestphoto(int destphoto) {
        this.destphoto = destphoto;
    }

    public int getRcount() {
        return rcount;
    }

    public void setRcount(int rcount) {
        this.rcount = rcount;
    }

    public int getUcount() {
        return ucount;
    }

    public void setUcount(int ucount) {
        this.ucount = ucount;
    }

    public int getPackmark() {
        return packmark;
    }

    /**
     * The parameter is spelled pckmark, but the value is stored in packmark and returned by
     * getPackmark.
     */
    public void setPackmark(int pckmark) {
        this.packmark = pckmark;
    }

    public int getRoomid() {
        return roomid;
    }

    public void setRoomid(int roomid) {
        this.roomid = roomid;
    }

    public byte getSecret() {
        return secret;
    }

    public void setSecret(byte secret) {
        this.secret = secret;
    }

    public String getPropname() {
        return propname;
    }

    public void setPropname(String propname) {
        this.propname = propname;
    }

    public int getPropid() {
        return propid;
    }

    public void setPropid(int propid) {
        this.propid = propid;
    }


    /**
     * Reports CRS_MSG without reading any instance field, so two gifts with different contents
     * give the same result.
     */
    @Override
    public int getMsg() {
        return CRS_MSG;
    }
}
