/*
 * Mutable record of one gift effect: ids, counts, a control value, an effect TYPE and an integer
 * list; Init resets everything to zero, NO and empty.
 */
package cn.valratia.zhiboentity;

import java.util.ArrayList;

public class GiftEffectInfo {

	public GiftEffectInfo(){
		Init();
	}
	
	public void Init(){
		luid = 0;
		igid = 0;
		icount = 0;
		itotal = 0;
		ictrl = 0;
		type = TYPE.NO;
		al.clear();
	}
	
	 public enum TYPE{NO,
		 TRANS,
		 SCALE,
		 ALPAH}
	public long luid;
	public int igid;
	public int icount;
	public int itotal;
	public int ictrl;
	public TYPE type;
	public ArrayList<Integer> al = new ArrayList<Integer>();
}
