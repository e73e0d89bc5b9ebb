/*
 * Describes one lobby room in two parts: fixed data (id, capacity, name, node, picture) and live
 * data (current user count, address, lock state, port), with an optional anchor. setTrendsRoomInfo
 * fills the live part in one call after the short constructor. Rooms sort by current user count,
 * largest first. Two rooms are equal when their ids match, and the hash comes from the id, so sets
 * and maps treat them as one room. The constants name columns of the "lateroom" table.
 */
package cn.valratia.info;

/**
 * Class:    InfoRoom
 * Function:大厅房间信息
 *
 */

public class InfoRoom extends InfoLatest implements Comparable {

	private long id;
	private int maxUser; // 容量
	private String name; // 名称
	private int node; // 服务器节点
	private String picUrl; // 图片
	private int cur_user; // 当前用户
	private String ip;
	private int lock; // 是否私有房间
	private int port;

	/**
	 * Stored apart from anchorInfo; setting either one leaves the other unchanged.
	 */
	private long mAnchorId;
	private String property;// 表示房间的类型
	private InfoAnchor anchorInfo;

	public static final String TAB_NAME = "lateroom";
	public static final String VAR_ROOMID = "roomid";
	public static final String VAR_ROOMNAME = "roomname";
	public static final String VAR_MAXUSER = "maxuser";
	public static final String VAR_PICURL = "picurl";
	public static final String VAR_CUR_USER = "cur_user";
	public static final String VAR_LOCK = "lock";
	public static final String VAR_USERID = "userid";
	public static final String VAR_LOGINTIME = "loginTime";
	public static final String VAR_COLUMN1 = "column1";
	public static final String VAR_COLUMN2 = "column2";

	public InfoRoom() {

	}

	public InfoRoom(long id, int maxUser, String name, int node, String picUrl) {
		this.id = id;
		this.maxUser = maxUser;
		this.name = name;
		this.node = node;
		this.picUrl = picUrl;
	}

	/**
	 * Sets the four live values that the five-argument constructor leaves at zero or null.
	 */
	public void setTrendsRoomInfo(int cur_user, String ip, int lock, int port) {
		this.cur_user = cur_user;
		this.ip = ip;
		this.lock = lock;
		this.port = port;
	}

	public InfoRoom(long id, int maxUser, String name, int node,
			String picUrl, int cur_user, String ip, int lock, int port,
			InfoAnchor anchorInfo) {
		this.id = id;
		this.maxUser = maxUser;
		this.name = name;
		this.node = node;
		this.picUrl = picUrl;
		this.cur_user = cur_user;
		this.ip = ip;
		this.lock = lock;
		this.port = port;
		this.anchorInfo = anchorInfo;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getMaxUser() {
		return maxUser;
	}

	public void setMaxUser(int maxUser) {
		this.maxUser = maxUser;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNode() {
		return node;
	}

	public void setNode(int node) {
		this.node = node;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public int getCur_user() {
		return cur_user;
	}

	public void setCur_user(int cur_user) {
		this.cur_user = cur_user;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getLock() {
		return lock;
	}

	public void setLock(int lock) {
		this.lock = lock;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	@Override
	public String toString() {
		return "HallRoomInfo [cur_user=" + cur_user + ", id=" + id + ", ip="
				+ ip + ", lock=" + lock + ", maxUser=" + maxUser + ", name="
				+ name + ", node=" + node + ", picUrl=" + picUrl + ", port="
				+ port + "]";
	}

	/**
	 * Sorts by cur_user, descending: for this room at 5 users and another at 12, 12 - 5 = 7 is
	 * positive, so the busier room sorts first. Any argument that is not an InfoRoom throws
	 * ClassCastException.
	 */
	@Override
	public int compareTo(Object another) {
		InfoRoom o = (InfoRoom) another;
		return o.getCur_user() - this.getCur_user();
	}

	/**
	 * Compares ids only. The cast makes a comparison with any other type throw ClassCastException,
	 * and a null argument throws NullPointerException.
	 */
	@Override
	public boolean equals(Object o) {
		return this.id == ((InfoRoom) o).id;
	}

	/**
	 * Folds the 64-bit id into 32 bits by XOR of its high and low halves, as Long.hashCode does;
	 * for example id 5 gives 5, so equal ids always give equal hashes.
	 */
	@Override
	public int hashCode() {
		return (int) (id ^ (id >>> 32));
	}

	public InfoAnchor getAnchorInfo() {
		return anchorInfo;
	}

	public void setAnchorInfo(InfoAnchor anchorInfo) {
		this.anchorInfo = anchorInfo;
	}

	public long getAnchorId() {
		return mAnchorId;
	}

	public void setAnchorId(long anchorId) {
		this.mAnchorId = anchorId;
	}

}
