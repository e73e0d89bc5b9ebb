/*
 * A chat entry holding the three text pieces of a recharge prompt (head, body and click text);
 * each is preset to a default and can be replaced through its setter.
 */
package cn.valratia.info;

/**
 * Class:	InfoMsgRecharge
 * Function:充值消息
 * 
 */
public class InfoMsgRecharge extends InfoMsgBase {

	private String headMsg = new String("【官方提示】"); // 头部提示消息

	private String bodyMsg = new String(" 欢迎进入房间，给主播送礼可以获得更多好感哦!点这里"); //中间提示消息

	private String clickMsg = new String("充值"); // 点击提示消息

	public String getHead() {
		return headMsg;
	}

	public void setHead(String msg) {
		headMsg = msg;
	}

	public String getBodyMsg() {
		return bodyMsg;
	}

	public void setBodyMsg(String bodyMsg) {
		this.bodyMsg = bodyMsg;
	}

	public String getClickMsg() {
		return clickMsg;
	}

	public void setClickMsg(String clickMsg) {
		this.clickMsg = clickMsg;
	}

}
