/*
 * Comment page of one space log: a result code, a bid, two count strings cnum and pnum, and the
 * comment items.
 */
package cn.valratia.info;

import java.util.List;

/**
 * 空间日志详情
 */
public class InfoStageSpaceLogDetail {
	private String code;
	private String bid;
	private String cnum;
	private String pnum;
	private List<InfoStageSpaceLogDetailItem> list;

	/**
	 * The only getter here, so the result code is the one value that can be read back before using
	 * the rest.
	 */
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public void setCnum(String cnum) {
		this.cnum = cnum;
	}

	public void setPnum(String pnum) {
		this.pnum = pnum;
	}

	public void setList(List<InfoStageSpaceLogDetailItem> list) {
		this.list = list;
	}
}
