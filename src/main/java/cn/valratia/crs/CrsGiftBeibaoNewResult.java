/*
 * Holds the result of using a gift-bag prop, code 5691, which CRSBase.parse fills from JSON
 * through Gson. It records the sender and receiver uids, the prop id and name, the return code
 * ret, and several counts: use count, residue, bag use, points used and bag remainder. toString
 * prints the fields for logging, starting with ret.
 */
package cn.valratia.crs;

/**
 * 礼物背包结果广播
 *
 */

public class CrsGiftBeibaoNewResult extends CRSBase {

	/**
	 * The key under which CRSBase maps this class. getMsg returns the same value.
	 */
	public static final int CRS_MSG = 5691;

	private int bagremain;
	private long destuid;
	private int propid;
	private String propname;
	private int residue;
	/**
	 * Stays 0 when the JSON has no "ret", so a missing code cannot be told apart from 0.
	 */
	private int ret;
	private long uid;
	private int usebag;
	private int usecount;
	private int usepoint;

	public int getBagremain() {
		return bagremain;
	}

	public long getDestuid() {
		return destuid;
	}

	@Override
	public int getMsg() {
		return CRS_MSG;
	}

	public int getPropid() {
		return propid;
	}

	public String getPropname() {
		return propname;
	}

	public int getResidue() {
		return residue;
	}

	public int getRet() {
		return ret;
	}

	public long getUid() {
		return uid;
	}

	public int getUsebag() {
		return usebag;
	}

	public int getUsecount() {
		return usecount;
	}

	public int getUsepoint() {
		return usepoint;
	}

	public void setBagremain(int bagremain) {
		this.bagremain = bagremain;
	}

	public void setDestuid(long destuid) {
		this.destuid = destuid;
	}

	public void setPropid(int propid) {
		this.propid = propid;
	}

	public void setPropname(String propname) {
		this.propname = propname;
	}

	public void setResidue(int residue) {
		this.residue = residue;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public void setUsebag(int usebag) {
		this.usebag = usebag;
	}

	public void setUsecount(int usecount) {
		this.usecount = usecount;
	}

	public void setUsepoint(int usepoint) {
		this.usepoint = usepoint;
	}

	/**
	 * Prints ret first and the counts last, which differs from the order in which the fields are
	 * declared.
	 */
	@Override
	public String toString() {
		return "CrsGiftBeibaoNewResult{" +
				"ret=" + ret +
				", uid=" + uid +
				", destuid=" + destuid +
				", propid=" + propid +
				", propname='" + propname + '\'' +
				", usecount=" + usecount +
				", residue=" + residue +
				", usebag=" + usebag +
				", usepoint=" + usepoint +
				", bagremain=" + bagremain +
				'}';
	}
}
