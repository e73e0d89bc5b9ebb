/*
 * Time-sync message 0x163C carrying an anchor id and a server timestamp. The fields are public and
 * also have accessors, and either way reads the same value.
 */
package cn.valratia.crs;

/**
 * 时间同步消息
 */
public class CrsTime extends CRSBase {

    public static final int CRS_MSG = 0x163C;
    //主播ID
    public long anchorid;
    //服务器时间戳
    public long timestamp;

    public long getAnchorid() {
        return anchorid;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setAnchorid(long anchorid) {
        this.anchorid = anchorid;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int getMsg() {
        return CRS_MSG;
    }
}
