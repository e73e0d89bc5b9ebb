/*
 * Photo list for one aid: a result code and the photo items, each set by a setter.
 */
package cn.valratia.info;

import java.util.List;

/**
 * 空间照片详情列表
 */
public class InfoStageSpacePhotoDetailList {
	private String code;
	private String aid;
	private List<InfoStageSpacePhotoDetailListItem> list;

	public void setCode(String code) {
		this.code = code;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setList(List<InfoStageSpacePhotoDetailListItem> list) {
		this.list = list;
	}
}
