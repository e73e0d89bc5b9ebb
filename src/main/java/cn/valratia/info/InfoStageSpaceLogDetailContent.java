/*
 * Content of one space log: a result code, a bid, a nick, the text, the pnum and cnum counts, and
 * the ispraised flag, all strings.
 */
package cn.valratia.info;

/**
 * 空间日志内容
 */
public class InfoStageSpaceLogDetailContent {
	private String code;
	private String bid;
	private String nick;
	private String content;
	private String pnum;
	private String cnum;
	private String ispraised;

	/**
	 * The only getter here. Every other field is write-only in this class.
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

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPnum(String pnum) {
		this.pnum = pnum;
	}

	public void setCnum(String cnum) {
		this.cnum = cnum;
	}

	public void setIspraised(String ispraised) {
		this.ispraised = ispraised;
	}
}
