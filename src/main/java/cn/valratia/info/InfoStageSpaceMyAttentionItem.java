/*
 * One user in a space follow list, with uid, rid, nick, avatar and isspace.
 * InfoStageSpaceVisitorsItem reuses these fields by extending this class.
 */
package cn.valratia.info;

/**
 * 空间关注的人
 */
public class InfoStageSpaceMyAttentionItem {
	private String uid;
	private String rid;
	private String nick;
	private String avatar;
	private String isspace;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setIsspace(String isspace) {
		this.isspace = isspace;
	}
}
