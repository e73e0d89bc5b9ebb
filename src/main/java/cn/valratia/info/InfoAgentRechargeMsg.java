/*
 * Message carrying a template ID and HTML content for an agent recharge notice. Both values are
 * set in the constructor and can be replaced through the setters.
 */
package cn.valratia.info;

/**
 * 代理充值消息
 */
public class InfoAgentRechargeMsg extends InfoMsgBase{
	private int muTemplateID;
	private String htmlContent;

	public InfoAgentRechargeMsg(int muTemplateID, String htmlContent) {
		this.muTemplateID =muTemplateID;
		this.htmlContent = htmlContent;
	}

	public int getMuTemplateID() {
		return muTemplateID;
	}

	public void setMuTemplateID(int muTemplateID) {
		this.muTemplateID = muTemplateID;
	}

	public String getHtmlContent() {
		return htmlContent;
	}

	public void setHtmlContent(String htmlContent) {
		this.htmlContent = htmlContent;
	}
}
