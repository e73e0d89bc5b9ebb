/*
 * Holds a family-login message with code 5672. It carries an anchor id and name, a user id and
 * name, a room id, and two groups of base, level and experience values (g and r). It is not in
 * CRSBase's code table, so parse returns null for 5672. Instances come only from the constructor.
 */
package cn.valratia.crs;

public class CrsFamilyLogin extends CRSBase {


	/**
	 * getMsg returns this code, but CRSBase.parse has no entry for it.
	 */
	public static final int CRS_MSG = 5672;

	private long anchorid;
	private String anchorname;
	private long uid;
	private String name;
	private int roomid;
	private int gbase;
	private int glevel;
	/**
	 * Both experience values are longs, while the base and level values are ints.
	 */
	private long gexp;
	private int rbase;
	private int rlevel;
	private long rexp;

	/**
	 * The only constructor, so every value must be given. The order is anchor, user, room, the
	 * three g values, then the three r values.
	 */
	public CrsFamilyLogin(long anchorid, String anchorname, long uid, String name, int roomid,  int gbase, int glevel, long gexp, int rbase, int rlevel, long rexp) {

		this.anchorid = anchorid;
		this.anchorname = anchorname;
		this.uid = uid;
		this.name = name;
		this.roomid = roomid;
		this.gbase = gbase;
		this.glevel = glevel;
		this.gexp = gexp;
		this.rbase = rbase;
		this.rlevel = rlevel;
		this.rexp = rexp;

	}

	public long getAnchorid() {
		return anchorid;
	}

	public String getAnchorname() {
		return anchorname;
	}

	public int getGbase() {
		return gbase;
	}

	public long getGexp() {
		return gexp;
	}

	public int getGlevel() {
		return glevel;
	}

	@Override
	public int getMsg() {
		return CRS_MSG;
	}

	public String getName() {
		return name;
	}

	public int getRbase() {
		return rbase;
	}

	public long getRexp() {
		return rexp;
	}

	public int getRlevel() {
		return rlevel;
	}

	public int getRoomid() {
		return roomid;
	}

	public long getUid() {
		return uid;
	}

	public void setAnchorid(long anchorid) {
		this.anchorid = anchorid;
	}

	public void setAnchorname(String anchorname) {
		this.anchorname = anchorname;
	}

	public void setGbase(int gbase) {
		this.gbase = gbase;
	}

	public void setGexp(long gexp) {
		this.gexp = gexp;
	}

	public void setGlevel(int glevel) {
		this.glevel = glevel;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRbase(int rbase) {
		this.rbase = rbase;
	}

	public void setRexp(long rexp) {
		this.rexp = rexp;
	}

	public void setRlevel(int rlevel) {
		this.rlevel = rlevel;
	}

	public void setRoomid(int roomid) {
		this.roomid = roomid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}
}
