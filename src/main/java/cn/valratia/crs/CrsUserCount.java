/*
 * Room user-count message 0x1624. Its only constructor takes count, anchor id, room id and
 * timestamp in that order, so every instance starts filled, and the setters can change the values
 * later.
 */
package cn.valratia.crs;

public class CrsUserCount extends CRSBase {
	private int count;
	public int getCount() {
		return count;
	}
	
	private long anchorid;
	private int roomid;
	public long getAnchorid() {
		return anchorid;
	}

	public int getRoomid() {
		return roomid;
	}

	public long getTimestamp() {
		return timestamp;
	}

	private long timestamp;
	/**
	 * Arguments map by position; for example, new CrsUserCount(12, 7L, 3, t) gives count 12,
	 * anchorid 7 and roomid 3.
	 */
	public CrsUserCount(int userCount, long anchorId,int roomid,long timestamp) {
		count = userCount;
		anchorid = anchorId;
		this.roomid =roomid;
		this.timestamp=timestamp;
	}
	
	public static final int CRS_MSG = 0x1624;
	@Override
	public int getMsg() {
		return CRS_MSG;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setAnchorid(long anchorid) {
		this.anchorid = anchorid;
	}

	public void setRoomid(int roomid) {
		this.roomid = roomid;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	
}
