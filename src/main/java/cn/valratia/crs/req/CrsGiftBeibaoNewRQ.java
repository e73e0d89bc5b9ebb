/*
 * Request for using a backpack gift, built on CRSBase. It holds the sender and receiver uids, the
 * gift id and name, a use count and a usePacket flag. getMsg overrides the base to report the
 * fixed code 5690, and toString prints all six fields. An instance is built all at once or empty
 * and then filled through setters.
 */
package cn.valratia.crs.req;

import cn.valratia.crs.CRSBase;

/**
 * 使用背包礼物（新）
 */
public class CrsGiftBeibaoNewRQ extends CRSBase {

    public static final int CRS_MSG = 5690;


    /**
     * Values for usePacket. The field is a plain int, so nothing stops other values being stored.
     */
    public static final int NOT_USE_BEIBAO = 0;
    public static final int USE_BEIBAO = 1;

    private long uid;//发送者ID
    private long destUid;//接收者的id
    private int propid;//礼物的id
    private String propName;//礼物名字
    private int useCount;//使用个数
    private int usePacket;//0-否，1-是

    public CrsGiftBeibaoNewRQ() {

    }

    public CrsGiftBeibaoNewRQ(long uid, long destUid, int propid, String propName, int useCount, int usePacket) {
        this.uid = uid;
        this.destUid = destUid;
        this.propid = propid;
        this.propName = propName;
        this.useCount = useCount;
        this.usePacket = usePacket;
    }

    public long getDestUid() {
        return destUid;
    }

    /**
     * Returns the final constant, so every instance reports 5690 whatever its field values are.
     */
    @Override
    public int getMsg() {
        return CRS_MSG;
    }

    public String getPropName() {
        return propName;
    }

    public int getPropid() {
        return propid;
    }

    public long getUid() {
        return uid;
    }

    public int getUseCount() {
        return useCount;
    }

    public int getUsePacket() {
        return usePacket;
    }

    public void setDestUid(long destUid) {
        this.destUid = destUid;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public void setPropid(int propid) {
        this.propid = propid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUseCount(int useCount) {
        this.useCount = useCount;
    }

    public void setUsePacket(int usePacket) {
        this.usePacket = usePacket;
    }

    /**
     * With uid 1, destUid 2, propid 3, propName rose, useCount 4 and usePacket 1 this gives
     * CrsGiftBeibaoNew{uid=1, destUid=2, propid=3, propName='rose', useCount=4, usePacket=1}; the
     * prefix leaves out the RQ of the class name.
     */
    @Override
    public String toString() {
        return "CrsGiftBeibaoNew{" +
                "uid=" + uid +
                ", destUid=" + destUid +
                ", propid=" + propid +
                ", propName='" + propName + '\'' +
                ", useCount=" + useCount +
                ", usePacket=" + usePacket +
                '}';
    }
}
