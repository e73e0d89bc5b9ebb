/*
 * Plain result object for message 0x1636, giving the final state of a red packet. Its public
 * fields are assigned directly, and getMsg only returns the code.
 */
package cn.valratia.crs;

/**
 * 服务器返回抢红包结束数据
 */
public class CrsRedPacketEndRS extends CRSBase {

    public static final int CRS_MSG = 0x1636;
    //红包发送者ID
    public long redPacketSenderId;
    //红包总数
    public int redPacketNum;
    //红包总金额
    public long redPacketSumMoney;
    //红包已抢个数
    public int alreadyRobNum;
    //红包已抢金额
    public long alreadyRobMoney;
    //红包剩余个数
    public int redPacketResidueNum;
    //红包剩余金额
    public long redPacketResidueSumMoney;

    @Override
    public int getMsg() {
        return CRS_MSG;
    }
}
