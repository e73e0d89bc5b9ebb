/*
 * Holds a duobao id, an integer type and a text message as a mutable record filled through
 * setters. toString prints all three, labelling the id duobaoId_100 and the type type2.
 */
package cn.valratia.crs.duobaoentity;

public class DuobaoInfo_100 {
    private int duobaoId;
    private int type;
    private String msg;

    public int getDuobaoId() {
        return duobaoId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setDuobaoId(int duobaoId) {
        this.duobaoId = duobaoId;
    }

    /**
     * For id 5, message hi and type 1 this gives DuobaoInfo_100{duobaoId_100=5, msg='hi',
     * type2=1}.
     */
    @Override
    public String toString() {
        return "DuobaoInfo_100{" +
                "duobaoId_100=" + duobaoId +
                ", msg='" + msg + '\'' +
                ", type2=" + type +
                '}';
    }
}
