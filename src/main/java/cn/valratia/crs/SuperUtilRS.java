/*
 * Message 0x163F whose public fields suid, duid, type, url and data are assigned directly.
 */
package cn.valratia.crs;

public class SuperUtilRS extends CRSBase {

	public static final int CRS_MSG = 0x163F;
	public long suid;
	public long duid;
	public int type;
	public String url;
	public ResultForUtil data;
	
	@Override
	public int getMsg() {
		return CRS_MSG;
	}
	
	/**
	 * A non-static inner class, so creating one needs an enclosing instance, as in msg.new
	 * ResultForUtil().
	 */
	public class ResultForUtil
	{
		public String nettype;
		public String ngburl;
		public String roomip;
		public String appinfo;
	}

}
