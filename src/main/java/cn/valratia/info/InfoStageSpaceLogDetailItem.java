/*
 * One comment under a space log. It names three users by id, nick and avatar (space_user_*,
 * user_*, reply_uid_*) and adds the comment id, text and time, all strings set one at a time.
 * InfoStageSpacePhotoDetailItem extends this class, so a field change here also changes photo
 * comments.
 */
package cn.valratia.info;

/**
 * 空间日志评论
 */
public class InfoStageSpaceLogDetailItem {
	private String cid;
	private String content;
	private String space_user_id;
	private String space_user_nick;
	private String space_user_avatar;
	private String user_id;
	private String user_nick;
	private String user_avatar;
	/**
	 * The reply fields are set separately and stay null unless their own setters run.
	 */
	private String reply_uid;
	private String reply_uid_nick;
	private String reply_uid_avatar;
	/**
	 * Raw time string, stored without parsing.
	 */
	private String comment_dt;

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setSpace_user_id(String space_user_id) {
		this.space_user_id = space_user_id;
	}

	public void setSpace_user_nick(String space_user_nick) {
		this.space_user_nick = space_user_nick;
	}

	public void setSpace_user_avatar(String space_user_avatar) {
		this.space_user_avatar = space_user_avatar;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setUser_nick(String user_nick) {
		this.user_nick = user_nick;
	}

	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}

	public void setReply_uid(String reply_uid) {
		this.reply_uid = reply_uid;
	}

	public void setReply_uid_nick(String reply_uid_nick) {
		this.reply_uid_nick = reply_uid_nick;
	}

	public void setReply_uid_avatar(String reply_uid_avatar) {
		this.reply_uid_avatar = reply_uid_avatar;
	}

	public void setComment_dt(String comment_dt) {
		this.comment_dt = comment_dt;
	}
}
