/*
 * Photos of one space: a result code, a sid and the list of photo items, set one field at a time.
 */
package cn.valratia.info;

import java.util.List;

/**
 * 空间ta的照片
 */
public class InfoStageSpaceTaPhoto {
	private String code;
	private String sid;
	private List<InfoStageSpaceTaPhotoItem> spaceTaPhotoItemsList;

	public void setCode(String code) {
		this.code = code;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setSpaceTaPhotoItemsList(List<InfoStageSpaceTaPhotoItem> spaceTaPhotoItemsList) {
		this.spaceTaPhotoItemsList = spaceTaPhotoItemsList;
	}
}
