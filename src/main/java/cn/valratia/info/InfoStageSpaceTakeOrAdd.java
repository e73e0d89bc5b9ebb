/*
 * Reply to taking or adding a space seat: user id, cur, period, top1, amount, a result flag, a
 * message and dt. InfoStageSpaceTakePositionQueryList extends this class, so both replies share
 * these fields.
 */
package cn.valratia.info;

/**
 * 空间领取座位
 */
public class InfoStageSpaceTakeOrAdd {
	private String user_id;
	private String cur;
	private String period;
	private String top1;
	private String amount;
	/**
	 * False until setResult is called.
	 */
	private boolean result;
	private String msg;
	private String dt;

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setCur(String cur) {
		this.cur = cur;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public void setTop1(String top1) {
		this.top1 = top1;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setDt(String dt) {
		this.dt = dt;
	}
}
