/*
 * Tracks which user holds each mic slot of a room with a fixed slot count. Each slot is a MicUser
 * entry keyed by micIndex, and a user id of 0 marks the slot empty; most queries, including the
 * index lookup, treat such entries as absent.
 */
package cn.valratia.zhiboentity;

import java.util.ArrayList;
import java.util.List;

public class MicUserInfo {

	private List<MicUser> mMicUsers;
	private int mCount;
	public MicUserInfo(int nCount){
		mCount = nCount;
		mMicUsers = new ArrayList<MicUser>(nCount);
	}
	
	/**
	 * Returns the occupied entry for that index. Entries with user id 0 are skipped, so an empty
	 * slot gives null.
	 */
	public MicUser getMicUserByMicIndex(int nMicIndex){
		for (MicUser micUser : mMicUsers) {
			if(micUser.getMicIndex() == nMicIndex&&micUser.getnUserId()!=0){
				return micUser;
			}
		}
		return null;
	}
	
	/**
	 * Adds a new entry when no occupied entry has this index; otherwise it replaces that entry's
	 * user id. Because lookup skips entries with user id 0, a slot emptied earlier gets a new
	 * entry rather than reusing the old one.
	 */
	public void setMicUser(MicUser micUser){
		MicUser tmpMic = getMicUserByMicIndex(micUser.getMicIndex());
		if (tmpMic==null) {
			mMicUsers.add(micUser);
		}else {
			tmpMic.setnUserId(micUser.nUserId);
		}
			
		
	}
	
	/**
	 * True unless the number of occupied entries equals the slot count given to the constructor.
	 */
	public boolean isMicIdeal(){
		
		int nCount = 0;
		for (MicUser micUser : mMicUsers) {
			
			if (micUser.getnUserId()!=0) {
				nCount++;
			}
		}
		
		return !(nCount == mCount);
		
	}
	
	/**
	 * Returns the user on mic 1, otherwise the user on mic 2, otherwise 0.
	 */
	public long getMicDefautlGiftUser(){
		
		
		MicUser micUser = getMicUserByMicIndex(1);
		if(hasUser(micUser)){
			return micUser.getnUserId();
		}else {
			 micUser = getMicUserByMicIndex(2);
			 if(hasUser(micUser)){
					return micUser.getnUserId();
				}else {
					return 0;
				}
			
		}
		
		
		
	}
	
	public boolean hasUser(MicUser micUser){
		
		return micUser != null&&micUser.getnUserId()!=0;
	}
	
	public int size(){
		return mCount;
	}
	
	/**
	 * One slot: its byte index and the user id in it, 0 when the slot is empty.
	 */
	public static class MicUser{
		private byte micIndex ;
		private long nUserId ;
		
		public MicUser(byte micIndex,long nUserId){
			this.micIndex = micIndex;
			this.nUserId = nUserId;
		}
		
		public byte getMicIndex() {
			return micIndex;
		}
		public void setMicIndex(byte micIndex) {
			this.micIndex = micIndex;
		}
		public long getnUserId() {
			return nUserId;
		}
		public void setnUserId(long nUserId) {
			this.nUserId = nUserId;
		}
		
		
		
	}
	
	/**
	 * Calls the listener once per entry, empty ones included, passing whether the entry is
	 * occupied.
	 */
	public void foreach(ILoopListner iLoopListner){
		for (MicUser micUser : mMicUsers) {
			iLoopListner.onLoop(hasUser(micUser),micUser);
		}
	}
	 public interface  ILoopListner{
		 void onLoop(boolean isOnMic,MicUser micUser);
	 }
	 /**
	  * 判定用户是否在麦上
	  * @param nUserId
	  * @return boolean
	  */
	public boolean isUserOnMic(long nUserId) {
		for (MicUser micUser : mMicUsers) {

			if (nUserId == micUser.getnUserId() 
					&&hasUser(micUser)) {
				return true;

			}
		}
		return false;
	}
	
	/**
	 * 拥护是否有人在麦上
	 */
	public boolean hasUserOnMic(){
		int nCount = 0;
		for (MicUser micUser : mMicUsers) {
			if(micUser.getnUserId()!=0){
				nCount ++;
			}
		}
		return !(nCount ==0);
	}
	
	

}
