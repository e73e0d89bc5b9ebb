package cn.valratia.info;

/**
 * 最近访问记录的基类
 */
public class InfoLatest {
}
