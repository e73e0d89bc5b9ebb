/*
 * QQ login result kept in public fields, which callers read and write directly, with no accessors.
 */
package cn.valratia.info;

/**
 * QQ登录信息
 */
public class InfoQQ {
	public int ret;
	public String pay_token;
	public String pf;
	public String md5str;
	public long expires_in;
	public String openid;
	public String pfkey;
	public String msg;
	public String access_token;
}
