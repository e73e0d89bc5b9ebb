package cn.valratia.zhiboutil;

/**
 * 短信验证码：位数
 */
public class SmsContentObserver {
	/** 短信验证码的位数 */
	public static final int SMS_WEI = 6;
}
