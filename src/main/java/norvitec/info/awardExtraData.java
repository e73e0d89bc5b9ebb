/*
 * Holds the result of one wheel turn as a serializable bean: points gained as a long, the cell
 * index and the turn count, all set through the constructor or setters with no range checks.
 */
package norvitec.info;

import java.io.Serializable;

public class awardExtraData implements Serializable{

	private long m_i64GainPoint;      // 获得积分数

	private int m_nIndex;       // 格子编号

	private int m_nTimes; 	  // 转盘次数

	public awardExtraData(){
	}

	/**
	 * Arguments map in declaration order: points, cell index, then turn count.
	 */
	public awardExtraData(long m_i64GainPoint, int m_nIndex, int m_nTimes){
		this.m_i64GainPoint = m_i64GainPoint;
		this.m_nIndex = m_nIndex;
		this.m_nTimes = m_nTimes;
	}

	public long getM_i64GainPoint() {
		return m_i64GainPoint;
	}

	public void setM_i64GainPoint(long m_i64GainPoint) {
		this.m_i64GainPoint = m_i64GainPoint;
	}

	public int getM_nIndex() {
		return m_nIndex;
	}

	public void setM_nIndex(int m_nIndex) {
		this.m_nIndex = m_nIndex;
	}

	public int getM_nTimes() {
		return m_nTimes;
	}

	public void setM_nTimes(int m_nTimes) {
		this.m_nTimes = m_nTimes;
	}


}
