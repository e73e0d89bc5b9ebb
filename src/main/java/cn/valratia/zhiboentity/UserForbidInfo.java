/*
 * Lazily created single store that maps user ids to a per-user flag; get returns null for ids
 * never set and the stored Boolean otherwise.
 */
package cn.valratia.zhiboentity;

import java.util.HashMap;

public class UserForbidInfo {
  
	
	private HashMap<Long, Boolean> map = new HashMap<Long, Boolean>();
	private static UserForbidInfo  mInst = null;
	private UserForbidInfo(){
		
	}
	
	public static UserForbidInfo G() 
	{
		if(mInst == null)
			mInst = new UserForbidInfo();
		return mInst;
	}

	public static UserForbidInfo getInstance()
	{
		return G();
	}
	
	
	public void set(long luid,boolean bFobid ) {
		map.put((Long)luid, bFobid);
		
	}
	
	public Object get(long luid) {
		return map.get((Long)luid);
	}
	
	public void clear()
	{
		map.clear();
	}
	
}
