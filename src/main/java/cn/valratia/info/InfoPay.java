/*
 * Holds the response description returned for a payment.
 */
package cn.valratia.info;

/**
 * 支付结果
 */
public class InfoPay {
	private String respDesc;

	public String getRespDesc() {
		return respDesc;
	}

	public void setRespDesc(String respDesc) {
		this.respDesc = respDesc;
	}
}
