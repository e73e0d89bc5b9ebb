/*
 * Plain public fields for one treasure-hunt item, with no accessors.
 */
package cn.valratia.info;

/**
 * 夺宝信息
 */
public class DuoBaoInfo {
	public String thumb;
	public String name;
	public String href;
	public int canyurenshu;
	public int zongrenshu;
	public int residue;
}
