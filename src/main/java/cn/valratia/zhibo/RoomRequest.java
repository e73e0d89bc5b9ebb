/*
 * Holds the AllocRoomBin that LogicCenter.preEnterRoom fills with room parameters and uses to
 * fetch room info.
 */
package cn.valratia.zhibo;

public class RoomRequest {
    private AllocRoomBin mLoginRoomBin;

    public RoomRequest() {
        setLoginRoomBin(new AllocRoomBin());
    }

    public AllocRoomBin getLoginRoomBin() {
        return mLoginRoomBin;
    }

    public void setLoginRoomBin(AllocRoomBin loginRoomBin) {
        this.mLoginRoomBin = loginRoomBin;
    }

}
