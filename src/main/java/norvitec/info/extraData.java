/*
 * Holds a win multiple and a wheel turn count as a serializable pair of ints with no range checks.
 */
package norvitec.info;

import java.io.Serializable;

public class extraData implements Serializable{

	private int miMultiple;      // 中奖倍数

	private int miTimes;        // 转盘次数

	public extraData(){
	}

	/**
	 * The multiple comes first and the turn count second.
	 */
	public extraData(int miMultiple, int miTimes){
		this.miMultiple = miMultiple;
		this.miTimes = miTimes;
	}


	public int getMiMultiple() {
		return miMultiple;
	}

	public void setMiMultiple(int miMultiple) {
		this.miMultiple = miMultiple;
	}

	public int getMiTimes() {
		return miTimes;
	}

	public void setMiTimes(int miTimes) {
		this.miTimes = miTimes;
	}



}
