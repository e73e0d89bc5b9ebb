package cn.valratia.cusactlayout;

/**
 * 房间活动栏：记下当前打开的活动页（0 夺宝，1 网页活动），微信支付的结果按它送回；-1 为没有打开的活动页
 */
public class CusActLayout {
	/**
	 * Starts at -1, meaning no activity page is open.
	 */
	public static int currentOpenTab = -1;
}
