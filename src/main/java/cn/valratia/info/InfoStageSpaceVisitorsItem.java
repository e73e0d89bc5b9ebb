package cn.valratia.info;

/**
 * 空间来访用户（字段与关注的人相同）
 */
public class InfoStageSpaceVisitorsItem extends InfoStageSpaceMyAttentionItem {
}
