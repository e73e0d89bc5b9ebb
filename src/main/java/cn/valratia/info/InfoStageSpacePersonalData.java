/*
 * Profile data of a space: result code, sid, nick, rid, avatar, signature, utype, pnum, fans, and
 * the isfollow, ispraised and isspace flags. Every field is a string set through its own setter,
 * and none is read back here.
 */
package cn.valratia.info;

/**
 * 空间个人资料
 */
public class InfoStageSpacePersonalData {
	private String code;
	private String sid;
	private String nick;
	private String rid;
	private String avatar;
	private String signature;
	private String utype;
	private String pnum;
	/**
	 * Fan count stored as a string, so parse it before comparing or adding.
	 */
	private String fans;
	private String isfollow;
	private String ispraised;
	private String isspace;

	public void setCode(String code) {
		this.code = code;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setUtype(String utype) {
		this.utype = utype;
	}

	public void setPnum(String pnum) {
		this.pnum = pnum;
	}

	public void setFans(String fans) {
		this.fans = fans;
	}

	public void setIsfollow(String isfollow) {
		this.isfollow = isfollow;
	}

	public void setIspraised(String ispraised) {
		this.ispraised = ispraised;
	}

	public void setIsspace(String isspace) {
		this.isspace = isspace;
	}
}
