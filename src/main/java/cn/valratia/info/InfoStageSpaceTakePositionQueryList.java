package cn.valratia.info;

/**
 * 空间当前座位信息（字段与领取座位相同）
 */
public class InfoStageSpaceTakePositionQueryList extends InfoStageSpaceTakeOrAdd {
}
