/*
 * One photo of a space: aid, pid, description, photo path, comments and upload time. It has the
 * same fields as InfoStageSpacePhotoDetailListItem, except that aid takes the place of sid.
 */
package cn.valratia.info;

/**
 * 空间照片
 */
public class InfoStageSpaceTaPhotoItem {
	private String aid;
	private String pid;
	private String description;
	private String photo_path;
	private String comments;
	private String upload_dt;

	public void setAid(String aid) {
		this.aid = aid;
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
