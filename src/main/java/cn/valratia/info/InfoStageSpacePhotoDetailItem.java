package cn.valratia.info;

/**
 * 空间照片评论（字段与日志评论相同）
 */
public class InfoStageSpacePhotoDetailItem extends InfoStageSpaceLogDetailItem {
}
