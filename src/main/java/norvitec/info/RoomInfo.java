/*
 * Mutable holder for one room's connection details: service and room IDs, a server address string
 * with its port, and property and plugin integers. It does no validation or parsing; the address
 * is kept exactly as given.
 */
package norvitec.info;

public class RoomInfo {
	private int serviceID;//业务ID
	private int roomID;//房间ID
	private String serviceAddr;//服务器地址
	private int prot; //端口号
	private int property;//room property
	private int plugin;//业务类型
	
	public RoomInfo(){}
	
	/**
	 * Arguments map one-to-one onto the fields in declaration order; the no-argument constructor
	 * leaves the numbers at 0 and the address null.
	 */
	public RoomInfo(int _serviceID, int _roomID, String _serviceAddr, int _prot,
			int _property, int _plugin){
		this.serviceID = _serviceID;
		this.roomID = _roomID;
		this.serviceAddr = _serviceAddr;
		this.prot = _prot;
		this.property = _property;
		this.plugin = _plugin;
	}
	
	public int getServiceID() {
		return serviceID;
	}

	public void setServiceID(int serviceID) {
		this.serviceID = serviceID;
	}

	public int getRoomID() {
		return roomID;
	}

	public void setRoomID(int roomID) {
		this.roomID = roomID;
	}

	public String getServiceAddr() {
		return serviceAddr;
	}

	public void setServiceAddr(String serviceAddr) {
		this.serviceAddr = serviceAddr;
	}

	public int getProt() {
		return prot;
	}

	public void setProt(int prot) {
		this.prot = prot;
	}

	public int getProperty() {
		return property;
	}

	public void setProperty(int property) {
		this.property = property;
	}

	public int getPlugin() {
		return plugin;
	}

	public void setPlugin(int plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Lists the fields in alphabetical order rather than declaration order.
	 */
	@Override
	public String toString() {
		return "RoomInfo [plugin=" + plugin + ", property=" + property
				+ ", prot=" + prot + ", roomID=" + roomID + ", serviceAddr="
				+ serviceAddr + ", serviceID=" + serviceID + "]";
	}


}
