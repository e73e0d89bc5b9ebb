/*
 * Comment page of one photo: a result code, an aid, the cnum and pnum counts, and comment items
 * that share every field with log comments.
 */
package cn.valratia.info;

import java.util.List;

/**
 * 空间照片详情
 */
public class InfoStageSpacePhotoDetail {
	private String code;
	private String aid;
	private String cnum;
	private String pnum;
	private List<InfoStageSpacePhotoDetailItem> list;

	public void setCode(String code) {
		this.code = code;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setCnum(String cnum) {
		this.cnum = cnum;
	}

	public void setPnum(String pnum) {
		this.pnum = pnum;
	}

	public void setList(List<InfoStageSpacePhotoDetailItem> list) {
		this.list = list;
	}
}
