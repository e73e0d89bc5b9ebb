/*
 * Carries one family chat broadcast: the sender with its level data (sbase, slevel, sexp), the
 * room and anchor, the receiver with its own level data, and the payload (macMood, macControl,
 * type, content). Names are stored raw by their setters, and getName, getAnchorname and
 * getDestname URL-decode them on every read. content and the other strings pass through unchanged.
 * toChatMsg turns the broadcast into an InfoMsg and reads the names through those decoding
 * getters, so the InfoMsg receives decoded text.
 */
package cn.valratia.crs;

import cn.valratia.info.InfoMsg;

import java.io.Serializable;
import java.net.URLDecoder;

public class CrsFamilyMsgBroadcast extends CRSBase implements Serializable{

    public static final int CRS_MSG = 5663;
    private long uid;
    private int photo;
    private String name;
    private int roomid;
    private long anchorid;
    private String anchorname;
    private int source;
    private int sbase;
    private int slevel;
    private long sexp;

    private long destuid;
    private String destname;
    private int dbase;
    private int dlevel;
    private long dexp;

    private String macMood;
    private String macControl;
    /**
     * Exposed through getType and setType rather than getMType and setMType, so JavaBeans
     * introspection sees this property as "type".
     */
    private int mType;
    private String content;


    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getPhoto() {
        return photo;
    }

    public void setPhoto(int photo) {
        this.photo = photo;
    }

    public String getName() {
        // Decodes on every call with the platform default charset, so a stored "a%20b" or "a+b"
        // both read back as "a b". The stored name must be non-null, because URLDecoder.decode
        // dereferences its argument.
        return URLDecoder.decode(name);

    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRoomid() {
        return roomid;
    }

    public void setRoomid(int roomid) {
        this.roomid = roomid;
    }

    public long getAnchorid() {
        return anchorid;
    }

    public void setAnchorid(long anchorid) {
        this.anchorid = anchorid;
    }

    public String getAnchorname() {

        // Uses the same decoding and non-null requirement as getName, applied to anchorname.
        return URLDecoder.decode(anchorname);

    }

    public void setAnchorname(String anchorname) {
        this.anchorname = anchorname;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getSbase() {
        return sbase;
    }

    public void setSbase(int sbase) {
        this.sbase = sbase;
    }

    public int getSlevel() {
        return slevel;
    }

    public void setSlevel(int slevel) {
        this.slevel = slevel;
    }

    public long getSexp() {
        return sexp;
    }

    public void setSexp(long sexp) {
        this.sexp = sexp;
    }

    public long getDestuid() {
        return destuid;
    }

    public void setDestuid(long destuid) {
        this.destuid = destuid;
    }

    public String getDestname() {
        return URLDecoder.decode(destname);
    }

    public void setDestname(String destname) {
        this.destname = destname;
    }

    public int getDbase() {
        return dbase;
    }

    public void setDbase(int dbase) {
        this.dbase = dbase;
    }

    public int getDlevel() {
        return dlevel;
    }

    public void setDlevel(int dlevel) {
        this.dlevel = dlevel;
    }

    public long getDexp() {
        return dexp;
    }

    public void setDexp(long dexp) {
        this.dexp = dexp;
    }

    public String getMacMood() {
        return macMood;
    }

    public void setMacMood(String macMood) {
        this.macMood = macMood;
    }

    public String getMacControl() {
        return macControl;
    }

    public void setMacControl(String macControl) {
        this.macControl = macControl;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    /**
     * Returns CRS_MSG for every instance, whatever the fields hold.
     */
    @Override
    public int getMsg() {
        return CRS_MSG;
    }
    public InfoMsg toChatMsg(){
        // Narrows mType to byte and photo to short, so values outside those ranges wrap: a photo
        // of 70000 arrives as 4464. Ids, mood, control text and content go across as stored, and
        // the sender and anchor names are decoded. Of the level data, only sbase and slevel are
        // passed; sexp and the receiver's dbase, dlevel and dexp are left out.
        InfoMsg msg = new InfoMsg((byte)mType,uid,destuid,macMood,macControl,content,(short)photo,getName(),getAnchorname(),0,0,sbase,slevel,0);
        // Source is not a constructor argument, so it is copied in after construction.
        msg.setSource(getSource());
        return msg;
    }
    public CrsSuperDanmuBroadcast toSuperDanmuMsg(){
        CrsSuperDanmuBroadcast msg = new CrsSuperDanmuBroadcast();
        return msg;
    }
}
