/*
 * Connects Java to a native animation player for gift effects through a lazily created singleton.
 * The singleton keeps two queues of PlayNode entries, one for big gifts and one for No1 gifts.
 * init_java runs native init and then registers each resource search path. Callers push entries,
 * read the head with topBigGift or topNo1Gift, and call popGift once per play. popGift removes an
 * entry only after its gift count runs out. A single static listener receives play-end and vibrate
 * events through the static forwarders. releaseEx empties both queues, frees native resources and
 * drops both the listener and the singleton.
 */
package norvitec.coco2dx;

import cn.valratia.crs.CrsBigGiftAndNo1;
import cn.valratia.zhiboentity.ZhiboGift;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxHelper {

	/**
	 * Static and shared. It is reset to null whenever a new singleton is created and in releaseEx.
	 */
	private static IPlayListner sIPlayListner = null;
	private static Cocos2dxHelper sCocos2dxHelper = null;
	
	public interface IPlayListner
	{
		void onPlayEnd(int nodeTag);
		
		/**
		 * 震动
		 */
		void onPlayVibrator();
	} 
	
	/**
	 * The values 2, 4, 8 and 16 are distinct powers of two, so each role sets a single separate
	 * bit.
	 */
	public enum role {
		lufei(2),namei(4),suolong(8),qiaoba(16);
		private int nInt;

		private role(int i) {
			nInt = i;
		}

		public int getnInt() {
			return nInt;
		}
	}
	
	/**
	 * Passed to navtiveAddResourcePath one by one, in this order, by init_java.
	 */
	public static final String[] sPathNead = new String []{ 
			"baochuan", "baochuan/fx", "baochuan/fx_image", 
			"textImages", "textImages/fx","textImages/fx_image",
			"jinbi", "jinbi/fx_lizi", "500bei", 
			"500bei/MonkeyDLuffy/lufei1", "500bei/MonkeyDLuffy/lufei2", "500bei/MonkeyDLuffy/lufei3",
			"500bei/MonkeyDLuffy/lufei4", "500bei/MonkeyDLuffy/lufei5",
			"500bei/Boss5stages/1k/dead/kbiaoqing1", "500bei/Boss5stages/1k/hit/k1", "500bei/Boss5stages/1k/hit/k2", "500bei/Boss5stages/1k/hit/k3", "500bei/Boss5stages/1k/hit/k4","500bei/Boss5stages/1k/hit/k5",
			"500bei/Boss5stages/2y/dead/ybiaoqing2", "500bei/Boss5stages/2y/hit/y1", "500bei/Boss5stages/2y/hit/y2", "500bei/Boss5stages/2y/hit/y3", "500bei/Boss5stages/2y/hit/y4","500bei/Boss5stages/2y/hit/y5",
			"500bei/Boss5stages/3m/dead/mbiaoqing3", "500bei/Boss5stages/3m/hit/m1", "500bei/Boss5stages/3m/hit/m2", "500bei/Boss5stages/3m/hit/m3", "500bei/Boss5stages/3m/hit/m4","500bei/Boss5stages/3m/hit/m5",
			"500bei/Boss5stages/4j/dead/jbiaoqing4", "500bei/Boss5stages/4j/hit/j1", "500bei/Boss5stages/4j/hit/j2", "500bei/Boss5stages/4j/hit/j3", "500bei/Boss5stages/4j/hit/j4","500bei/Boss5stages/4j/hit/j5",
			"500bei/Boss5stages/5e/dead/ebiaoqing5", "500bei/Boss5stages/5e/hit/e1", "500bei/Boss5stages/5e/hit/e2", "500bei/Boss5stages/5e/hit/e3", "500bei/Boss5stages/5e/hit/e4","500bei/Boss5stages/5e/hit/e5",
			"500bei/Wanted/tongjiling1k", "500bei/Wanted/tongjiling2y", "500bei/Wanted/tongjiling3m", "500bei/Wanted/tongjiling4j", "500bei/Wanted/tongjiling5e",
			"500bei/final_no_xiangzi","500bei/final","500bei/beitaokong","500bei/xuetiao/x1","500bei/yu"
			
	}; 
	
	/**
	 * Type codes for pushGift and popGift. Any value other than gift_type_bigGift is routed to the
	 * No1 queue.
	 */
	public static final int gift_type_bigGift = 0; //大礼物
	
	public static final int gift_type_No1Gift = 1; //和No1
	
	public static class PlayNode
	{
		private ZhiboGift mZhiboGift = null;//送礼物数据
		private CrsBigGiftAndNo1 GiftInfo = null;
		private String sUserHeadPath = ""; //赠送者头像路径
		private String rUserHeadPath = ""; //接收者头像路径

		public PlayNode(ZhiboGift mZhiboGift,CrsBigGiftAndNo1 mCrsBigGiftAndNo1,String sUserHeadPath,String rUserHeadPath,boolean bBigGift)
		{
			this.mZhiboGift = mZhiboGift;
			this.GiftInfo = mCrsBigGiftAndNo1;
			this.sUserHeadPath = sUserHeadPath;
			this.rUserHeadPath = rUserHeadPath;
		}
		
		public boolean isPrepare()
		{
			// True only when both avatar paths are non-empty and the gift has big-gift data. A
			// null gift or null path throws NullPointerException here instead of returning false.
			return !rUserHeadPath.isEmpty() && !sUserHeadPath.isEmpty() && mZhiboGift.getBigGift() != null;
					
		}
		
		public CrsBigGiftAndNo1 getGiftInfo() {
			return GiftInfo;
		}

		public void setGiftInfo(CrsBigGiftAndNo1 giftInfo) {
			GiftInfo = giftInfo;
		}

		public String getsUserHeadPath() {
			return sUserHeadPath;
		}

		public void setsUserHeadPath(String sUserHeadPath) {
			this.sUserHeadPath = sUserHeadPath;
		}

		public String getrUserHeadPath() {
			return rUserHeadPath;
		}

		public void setrUserHeadPath(String rUserHeadPath) {
			this.rUserHeadPath = rUserHeadPath;
		}

		public ZhiboGift getZhiboGift() {
			return mZhiboGift;
		}

		public void setZhiboGift(ZhiboGift mZhiboGift) {
			this.mZhiboGift = mZhiboGift;
		}
	}
	
	private List<PlayNode> mPlayBigGiftList = null;
	
	private List<PlayNode> mPlayNo1GiftList = null;
	
	public native void init();

	public native void nativePlay500Times(int Id,int sAvatorId,int rAvatorId,boolean isSpecial,String gName,int count,long repeatInterval,int role,int soundId,long startTime,int shock,int sImgPos,int physicalScreen);
	
	public native int nativeisPlaying(int nodeTag);
	
    public native int nativeGetDuration(String effectkey);
    
	public native void navtiveAddResourcePath(String path);
	
    public native void updateUserHead(String url, int isSender,int nodeTag); 
    
    public native void playNo1Gift(String sHead,String sName,String rHead,String rName,String giftRes,int nodeTag); 
    
    public native void  release();
	
	public static Cocos2dxHelper getInstance()
	{
		// Creating the instance also clears the listener, so a listener registered before the
		// first getInstance call is lost.
		if(sCocos2dxHelper == null)
		{
			sCocos2dxHelper = new Cocos2dxHelper();
			sIPlayListner = null;
		}
		
		return sCocos2dxHelper;
	}
	
	private Cocos2dxHelper()
	{
		mPlayBigGiftList = new ArrayList<>();
		mPlayNo1GiftList = new ArrayList<>();
	}
	
	public static void setOnPlayListner(IPlayListner listner)
	{
		// Null is ignored, so this call cannot unregister a listener; only releaseEx clears it.
		if(listner != null)
		{
			sIPlayListner = listner;
		}
	}
	
	public static IPlayListner getIPlayListner()
	{
		return sIPlayListner;
	}
	
	public static void onPlayEnd(int nodeTag)
	{
		if(sIPlayListner != null)
		{
			sIPlayListner.onPlayEnd(nodeTag);
		}
	}
	
	public static void onPlayVibrate()
	{
		if(sIPlayListner != null)
		{
			sIPlayListner.onPlayVibrator();
		}
	}
	
	public void init_java()
	{
		// Native init must come before any search paths are registered.
		init();//首先调用初始化
		
		for(String string : sPathNead)//添加搜索路径
		{
			navtiveAddResourcePath(string);
		}
	}
	
	public boolean isPlaying(int nodeTag)
	{
		// Only a native return value of exactly 1 counts as playing; any other value reads as not
		// playing.
		return nativeisPlaying(nodeTag) == 1;
	}
	
	public void pushGift(Cocos2dxHelper.PlayNode gift,int type)
	{
		if(type == gift_type_bigGift)
		{
			mPlayBigGiftList.add(gift);
		}
		else
		{
			mPlayNo1GiftList.add(gift);	
		}
	}
	
	public PlayNode topBigGift()
	{
		// Returns the head without removing it, or null when the queue is empty.
		return mPlayBigGiftList.size() > 0?mPlayBigGiftList.get(0):null;
	}
	
	public PlayNode topNo1Gift()
	{
		return mPlayNo1GiftList.size() > 0?mPlayNo1GiftList.get(0):null;
	}
	
	public void popGift(int type)
	{
		List<PlayNode> array;
		if(type == gift_type_bigGift)
		{
			array = mPlayBigGiftList;
		}
		else
		{
			array = mPlayNo1GiftList;	
		}
		
		// An empty queue makes this a no-op.
		if(array.size() > 0)
		{
			// The head stays queued until its count is used up. For example, gcount 3 becomes 2
			// and the entry stays at the head, while gcount 1 becomes 0 and the entry is removed.
			// A null gift info throws NullPointerException.
			int gCount = array.get(0).getGiftInfo().getGcount() - 1;
			if(gCount == 0)
			{
				array.remove(0);
			}
			else
			{
				array.get(0).getGiftInfo().setGcount(gCount);
			}
		}
	}
	
	public String getSizeCount()
	{
		return "big:"+mPlayBigGiftList.size() + " no1:" + mPlayNo1GiftList.size();
	}
	
	public void releaseEx()
	{
		if(mPlayBigGiftList != null)
		{
			mPlayBigGiftList.clear();
		}
		
		if(mPlayNo1GiftList != null)
		{
			mPlayNo1GiftList.clear();
		}
		
		release();
		sIPlayListner = null;
		// Clearing the singleton makes the next getInstance call build a fresh helper with empty
		// queues and no listener.
		sCocos2dxHelper = null;
	}
}
