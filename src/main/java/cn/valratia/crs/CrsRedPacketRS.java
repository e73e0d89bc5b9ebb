/*
 * Reply to sending a red packet, message 0x1632. Callers fill and read the public fields directly,
 * and getMsg returns the fixed code.
 */
package cn.valratia.crs;

/**
 * 服务器收到用户发送红包后的返回
 */
public class CrsRedPacketRS extends CRSBase {

    public static final int CRS_MSG = 0x1632;
    //错误码
    public int err_code;
    //错误信息
    public String msg;
    //大红包Id
    public long bigRedPacketId;
    //红包发送者ID
    public long redPacketSenderId;
    //红包总金额
    public long redPacketSumMoney;
    //红包个数
    public int redPacketNum;
    //红包类型
    public int redPacketSplitMethod;

    @Override
    public int getMsg() {
        return CRS_MSG;
    }
}
