/*
 * Holds the bill number, agent id and token id gathered from the pay-token reply, plus the error
 * flag and message the handler checks before starting payment.
 */
package cn.valratia.zhibopay;

public class PaymentInfo {

	private String billNo;
	private String tokenId;
	private String agentId;
	private String errorMessage;
	private boolean error;

	public boolean isError() {
		return error;
	}

	public String getErrorMessage() {

		return errorMessage;
	}

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public String getAgentId() {

		return agentId;
	}

	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}

	public String getBillNo() {
		return billNo;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

}
