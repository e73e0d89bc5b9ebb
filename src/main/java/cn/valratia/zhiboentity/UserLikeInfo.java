/*
 * Lazily created single registry of user ids seen so far, plus a random pick among five heart
 * drawables.
 */
package cn.valratia.zhiboentity;

import cn.valratia.R;

import java.util.HashMap;
import java.util.Random;

public class UserLikeInfo {

	private HashMap   mUserIdList    = null;
	private static UserLikeInfo mUserLike = null;
	private static int[] mResId ={
		R.drawable.zhibo_heart1,
		R.drawable.zhibo_heart2,
		R.drawable.zhibo_heart3,
		R.drawable.zhibo_heart4,
		R.drawable.zhibo_heart5,
	};
	
	private UserLikeInfo(){
		 mUserIdList = new HashMap();
	}
	
	public static UserLikeInfo	getInst(){
		
		if(mUserLike == null)
		{
			mUserLike = new UserLikeInfo();
		}
		return mUserLike;
	}
	
	/**
	 * Checks and records in one step: the first call for an id returns false and adds it, and
	 * later calls return true until clear().
	 */
	public boolean isHasLike(long luid){
		boolean bHas = mUserIdList.containsKey(luid);
		if(!bHas)
			mUserIdList.put(luid, null);
		return bHas;
	}
	
	public void clear(){
		 mUserIdList.clear();
	}
	
   public static int getLikeRes(){
	 Random rd = new Random();
     // nextInt(5) yields 0 to 4, one index for each of the five entries in mResId.
     int result=  rd.nextInt(5);
     return mResId[result];
   }
}
