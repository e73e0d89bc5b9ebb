/*
 * Reply to grabbing a red packet, message 0x1634. All fields are public and written directly, and
 * getMsg is the only method.
 */
package cn.valratia.crs;

/**
 * 服务器收到用户抢的红包后的返回
 */
public class CrsRedPacketResultRS extends CRSBase {

    public static final int CRS_MSG = 0x1634;

    //错误码
    public int err_code;
    //错误信息
    public String msg;
    //大红包Id
    public long bigRedPacketId;
    //小红包Id
    public long smallRedPacketId;
    //抢到的点数
    public long robpoint;
    /**
     * Set and read directly, like the other public fields.
     */
    public long robRedPacketId;
    //红包发送者ID
    public long redPacketSenderId;
    //红包发送者姓名
    public String redPacketSenderName;
    //头像地址
    public String senderHeaderImage;

    @Override
    public int getMsg() {
        return CRS_MSG;
    }
}
