/*
 * Describes a red packet being sent: the sender id, the total amount as a long, the number of
 * packets, an amount-type code and a split-method code. An instance is built either in one call
 * with all five values or empty and then filled through setters, and each field has a matching
 * getter. No value is checked, so a zero count or a negative sum is stored as given.
 */
package cn.valratia.crs.req;

public class CRSRedPacketRQ {
    /**
     * Message code 5681, shared by all instances.
     */
    public static int CRS_MSG = 5681;
    private long redPacketSenderId;//发红包者的id
    private long redPacketSumMoney;//红包金额
    private int redPacketNum;//红包数量
    private int type;//金额类型
    private int redPacketSplitMethod;//分配方式

    /**
     * All numeric fields stay at zero until the setters run.
     */
    public CRSRedPacketRQ(){

    }

    public CRSRedPacketRQ(long redPacketSenderId, long redPacketSumMoney, int redPacketNum, int type, int redPacketSplitMethod) {
        this.redPacketSenderId = redPacketSenderId;
        this.redPacketSumMoney = redPacketSumMoney;
        this.redPacketNum = redPacketNum;
        this.type = type;
        this.redPacketSplitMethod = redPacketSplitMethod;
    }

    public int getRedPacketNum() {
        return redPacketNum;
    }

    public long getRedPacketSenderId() {
        return redPacketSenderId;
    }

    public int getRedPacketSplitMethod() {
        return redPacketSplitMethod;
    }

    public long getRedPacketSumMoney() {
        return redPacketSumMoney;
    }

    public int getType() {
        return type;
    }

    public void setRedPacketNum(int redPacketNum) {
        this.redPacketNum = redPacketNum;
    }

    public void setRedPacketSenderId(long redPacketSenderId) {
        this.redPacketSenderId = redPacketSenderId;
    }

    public void setRedPacketSplitMethod(int redPacketSplitMethod) {
        this.redPacketSplitMethod = redPacketSplitMethod;
    }

    public void setRedPacketSumMoney(long redPacketSumMoney) {
        this.redPacketSumMoney = redPacketSumMoney;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "";
    }
}
