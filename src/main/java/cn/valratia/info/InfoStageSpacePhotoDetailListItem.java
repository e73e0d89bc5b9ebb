/*
 * One photo in that list: sid, pid, description, photo path, comments and upload time, each a
 * string set on its own.
 */
package cn.valratia.info;

/**
 * 空间照片详情列表项
 */
public class InfoStageSpacePhotoDetailListItem {
	private String sid;
	private String pid;
	private String description;
	private String photo_path;
	private String comments;
	private String upload_dt;

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPhoto_path(String photo_path) {
		this.photo_path = photo_path;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setUpload_dt(String upload_dt) {
		this.upload_dt = upload_dt;
	}
}
