/*
 * Holds the large-gift and No.1 message, code 5589, which CRSBase.parse fills through Gson. The
 * fields describe a gift (id, name, count, content) and two parties, f and t, each with id, name,
 * two level values, a number and an identity list. There are also an a id and name, a display type
 * and a scope. toString prints every field for logging.
 */
package cn.valratia.crs;

import cn.valratia.zhiboentity.IdentityInfo;

import java.util.List;

/**
 * 大额礼物与 NO.1消息
 */
public class CrsBigGiftAndNo1 extends CRSBase {

	/**
	 * The key under which CRSBase maps this class. getMsg and the static getCrsMsg both return it.
	 */
	public static final int CRS_MSG = 5589;
	
	/**
	 * The fields have no access modifier, so other classes in this package can read and write them
	 * directly. Gson sets them by name regardless of access.
	 */
	long aid;
	String aname;
	int distype;
	long fid;
	String fname;
	/**
	 * Gson uses the declared element type to build IdentityInfo objects. The list stays null when
	 * the key is absent, so callers must check before iterating.
	 */
	List<IdentityInfo> fidentity;
	int fpl1;
	int fpl2;
	int fpnum;
	String gcontent;
	int gcount;
	int gid;
	String gname;
	int scope;
	int thl1;
	int thl2;
	long tid;
	String tname;
	int tpnum;
	List<IdentityInfo> tidentity;
	
	/**
	 * Static, so the code can be read without an instance, and it matches the value getMsg
	 * returns.
	 */
	public static int getCrsMsg() {
		return CRS_MSG;
	}
	public long getAid() {
		return aid;
	}
	public String getAname() {
		return aname;
	}
	public int getDistype() {
		return distype;
	}
	public long getFid() {
		return fid;
	}
	public List<IdentityInfo> getFidentity() {
		return fidentity;
	}
	public String getFname() {
		return fname;
	}
	public int getFpl1() {
		return fpl1;
	}
	public int getFpl2() {
		return fpl2;
	}
	public int getFpnum() {
		return fpnum;
	}
	public String getGcontent() {
		return gcontent;
	}
	public int getGcount() {
		return gcount;
	}
	public int getGid() {
		return gid;
	}
	public String getGname() {
		return gname;
	}
	@Override
	public int getMsg() {
		return CRS_MSG;
	}
	public int getScope() {
		return scope;
	}
	public int getThl1() {
		return thl1;
	}
	public int getThl2() {
		return thl2;
	}
	public long getTid() {
		return tid;
	}
	public List<IdentityInfo> getTidentity() {
		return tidentity;
	}
	public String getTname() {
		return tname;
	}
	public int getTpnum() {
		return tpnum;
	}
	public void setAid(long aid) {
		this.aid = aid;
	}
	public void setAname(String aname) {
		this.aname = aname;
	}
	public void setDistype(int distype) {
		this.distype = distype;
	}
	public void setFid(long fid) {
		this.fid = fid;
	}
	public void setFidentity(List<IdentityInfo> fidentity) {
		this.fidentity = fidentity;
	}
	public void setFname(String fname) {
		this.fname = fname;
	}
	public void setFpl1(int fpl1) {
		this.fpl1 = fpl1;
	}
	public void setFpl2(int fpl2) {
		this.fpl2 = fpl2;
	}
	public void setFpnum(int fpnum) {
		this.fpnum = fpnum;
	}
	public void setGcontent(String gcontent) {
		this.gcontent = gcontent;
	}
	public void setGcount(int gcount) {
		this.gcount = gcount;
	}
	public void setGid(int gid) {
		this.gid = gid;
	}
	public void setGname(String gname) {
		this.gname = gname;
	}
	public void setScope(int scope) {
		this.scope = scope;
	}
	public void setThl1(int thl1) {
		this.thl1 = thl1;
	}
	public void setThl2(int thl2) {
		this.thl2 = thl2;
	}
	public void setTid(long tid) {
		this.tid = tid;
	}
	public void setTidentity(List<IdentityInfo> tidentity) {
		this.tidentity = tidentity;
	}
	public void setTname(String tname) {
		this.tname = tname;
	}
	public void setTpnum(int tpnum) {
		this.tpnum = tpnum;
	}
	/**
	 * Lists are printed through their own toString, so each IdentityInfo appears in whatever form
	 * that class gives.
	 */
	@Override
	public String toString() {
		return "CrsBigGiftAndNo1{" +
				"aid=" + aid +
				", aname='" + aname + '\'' +
				", distype=" + distype +
				", fid=" + fid +
				", fidentity=" + fidentity +
				", fname='" + fname + '\'' +
				", fpl1=" + fpl1 +
				", fpl2=" + fpl2 +
				", fpnum=" + fpnum +
				", gcontent='" + gcontent + '\'' +
				", gcount=" + gcount +
				", gid=" + gid +
				", gname='" + gname + '\'' +
				", scope=" + scope +
				", thl1=" + thl1 +
				", thl2=" + thl2 +
				", tid=" + tid +
				", tidentity=" + tidentity +
				", tname='" + tname + '\'' +
				", tpnum=" + tpnum +
				'}';
	}
}
