package cn.valratia.crs.req;

import cn.valratia.crs.CRSBase;

/**
 * Operation request from one user on another, identified to the base class through getMsg as 5695.
 */
public class SuperUtilRQ extends CRSBase {
    public static final int CRS_MSG = 5695;


    private long suid;	       //操作者的用户ID
    private long duid;	       //操作对象的用户ID
    private int type;	          //操作类型
    private String url;//图片地址

    /**
     * @param suid	       操作者的用户ID
     * @param duid	       操作对象的用户ID
     * @param type	          操作类型
     */

    public SuperUtilRQ(long suid, long duid, int type) {
        // url stays null with this constructor, and only the four-argument form sets it.
        this.suid = suid;
        this.duid = duid;
        this.type = type;
    }

    /**
     * @param suid	       操作者的用户ID
     * @param duid	       操作对象的用户ID
     * @param type	          操作类型
     * @param url	          图片地址
     */

    public SuperUtilRQ(long suid, long duid, int type, String url) {
        // The url field has no getter or setter, so this constructor is the only way to give it a
        // value.
        this.suid = suid;
        this.duid = duid;
        this.type = type;
        this.url = url;
    }

    public long getDuid() {
        return duid;
    }

    @Override
    public int getMsg() {
        return CRS_MSG;
    }

    public long getSuid() {
        return suid;
    }

    public int getType() {
        return type;
    }

    public void setDuid(long duid) {
        this.duid = duid;
    }

    public void setSuid(long suid) {
        this.suid = suid;
    }

    public void setType(int type) {
        this.type = type;
    }
}
