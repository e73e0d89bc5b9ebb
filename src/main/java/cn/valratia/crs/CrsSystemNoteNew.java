/*
 * System note message 0x1625 that adds three optional payload objects, one for each of
 * NewTYPE_100, 101 and 102, to the inherited content, type and subtype. Nothing here ties type to
 * the payload that is set. Each payload getter returns null until its setter runs.
 */
package cn.valratia.crs;

import cn.valratia.crs.duobaoentity.DuobaoInfo_100;
import cn.valratia.crs.duobaoentity.DuobaoInfo_101;
import cn.valratia.crs.duobaoentity.DuobaoInfo_102;

public class CrsSystemNoteNew extends CrsSystemNoteBase {

	public static final int CRS_MSG = 0x1625;
	public static final int NewTYPE_1 = 1;
	public static final int NewTYPE_2 = 2;
	public static final int NewTYPE_3 = 3;
	public static final int NewTYPE_4 = 4;
    public static final int NewTYPE_6 = 6;
	public static final int NewTYPE_100 = 100;
	public static final int NewTYPE_101 = 101;
	public static final int NewTYPE_102 = 102;
	private DuobaoInfo_100 mDuobaoInfo100; // 100
	private DuobaoInfo_101 mDuobaoInfo101; // 101
	private DuobaoInfo_102 mDuobaoInfo102;

	public CrsSystemNoteNew() {
	}

	/**
	 * Sets type and content directly. subtype stays 0 and every payload stays null.
	 */
	public CrsSystemNoteNew(int type, String content) {

		this.type = type;

		this.content = content;

	}


	public DuobaoInfo_100 getmDuobaoInfo100() {
		return mDuobaoInfo100;
	}

	public DuobaoInfo_101 getmDuobaoInfo101() {
		return mDuobaoInfo101;
	}

	public DuobaoInfo_102 getmDuobaoInfo102() {
		return mDuobaoInfo102;
	}

	public void setmDuobaoInfo100(DuobaoInfo_100 mDuobaoInfo100) {
		this.mDuobaoInfo100 = mDuobaoInfo100;
	}

	public void setmDuobaoInfo101(DuobaoInfo_101 mDuobaoInfo101) {
		this.mDuobaoInfo101 = mDuobaoInfo101;
	}

	public void setmDuobaoInfo102(DuobaoInfo_102 mDuobaoInfo102) {
		this.mDuobaoInfo102 = mDuobaoInfo102;
	}

	@Override
	public int getMsg() {
		return CRS_MSG;
	}
}
