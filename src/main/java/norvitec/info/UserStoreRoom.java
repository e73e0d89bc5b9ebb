/*
 * Holds the room ID and room name of a user's own live room; setters can change either after
 * construction, and the no-argument constructor leaves ID 0 and name null.
 */
package norvitec.info;

public class UserStoreRoom {

	private int mlRoomID;  //该用户直播间房间号
	private String macRoomName; //该用户的直播间名称;

	public UserStoreRoom() {
	}

	public UserStoreRoom(int mlRoomID, String macRoomName) {
		super();
		this.mlRoomID = mlRoomID;
		this.macRoomName = macRoomName;
	}

	public int getMlRoomID() {
		return mlRoomID;
	}

	public void setMlRoomID(int mlRoomID) {
		this.mlRoomID = mlRoomID;
	}

	public String getMacRoomName() {
		return macRoomName;
	}

	public void setMacRoomName(String macRoomName) {
		this.macRoomName = macRoomName;
	}

	@Override
	public String toString() {
		// Prints the name before the ID; a null name appears as the text null.
		return "UserStoreRoom [macRoomName=" + macRoomName + ", mlRoomID="
				+ mlRoomID + "]";
	}
}
