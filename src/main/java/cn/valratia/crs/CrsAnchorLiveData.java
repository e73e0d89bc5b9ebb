/*
 * Holds one anchor-live-data message, code 5644, which CRSBase.parse fills from JSON by field name
 * through Gson. Most values are kept as strings; only activetime is an int.
 */
package cn.valratia.crs;

public class CrsAnchorLiveData extends CRSBase {

	public static final int CRS_MSG = 5644;
	/**
	 * Left at 0 by Gson when the JSON has no activetime. The string fields stay null when missing.
	 */
	private int activetime;
	private String audience;
	private String liketimes;
	private String m;
	private String newfans;
	private String relation;
	private String showtimes;
	public int getActivetime() {
		return activetime;
	}
	public String getAudience() {
		return audience;
	}
	public String getLiketimes() {
		return liketimes;
	}
	public String getM() {
		return m;
	}
	@Override
	public int getMsg() {
		return CRS_MSG;
	}
	public String getNewfans() {
		return newfans;
	}
	public String getRelation() {
		return relation;
	}
	public String getShowtimes() {
		return showtimes;
	}
	public void setActivetime(int activetime) {
		this.activetime = activetime;
	}
	public void setAudience(String audience) {
		this.audience = audience;
	}
	public void setLiketimes(String liketimes) {
		this.liketimes = liketimes;
	}
	public void setM(String m) {
		this.m = m;
	}
	public void setNewfans(String newfans) {
		this.newfans = newfans;
	}
	public void setRelation(String relation) {
		this.relation = relation;
	}
	public void setShowtimes(String showtimes) {
		this.showtimes = showtimes;
	}
}
