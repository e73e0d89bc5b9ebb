/*
 * Holds the three long ids for grabbing a red packet: who grabs, who sent it, and which packet.
 * The no-argument constructor leaves all three at zero for setters to fill, while the other
 * constructor sets them in one call.
 */
package cn.valratia.crs.req;

public class CRSRedPacketFairRQ {
    /**
     * Shared message code 5683 for this request type; being static, one value serves all
     * instances.
     */
    public static int CRS_MSG = 5683;
    private long robRedPacketId;//抢红包的id

    private long redPacketSenderId;//发红包的id

    private long bigRedPacketId;//该红包的唯一id

    public CRSRedPacketFairRQ(){

    }

    public CRSRedPacketFairRQ(long robRedPacketId, long redPacketSenderId, long bigRedPacketId) {
        this.robRedPacketId = robRedPacketId;
        this.redPacketSenderId = redPacketSenderId;
        this.bigRedPacketId = bigRedPacketId;
    }

    public long getBigRedPacketId() {
        return bigRedPacketId;
    }

    public long getRedPacketSenderId() {
        return redPacketSenderId;
    }

    public long getRobRedPacketId() {
        return robRedPacketId;
    }

    public void setBigRedPacketId(long bigRedPacketId) {
        this.bigRedPacketId = bigRedPacketId;
    }

    public void setRedPacketSenderId(long redPacketSenderId) {
        this.redPacketSenderId = redPacketSenderId;
    }

    public void setRobRedPacketId(long robRedPacketId) {
        this.robRedPacketId = robRedPacketId;
    }

    /**
     * Returns an empty string, so logging an instance shows none of its ids.
     */
    @Override
    public String toString() {
        return "";
    }
}
