package com.example.deliver;

/**
 * Static natives take a slot number, and every instance passes the slot it was given when built,
 * so calls go to that instance's own connection.
 */
public class RTMPDeliver{
	
	
	static {
		System.loadLibrary("rtmp_android");	
		System.loadLibrary("MyDeliver");
	}
	private static int refCount = 0;
	private final int slot;
	public static String url = "rtmp://192.168.83.79:1935/live/video1";
	private static native int RtmpConnect(int num, String url);
	private static native int RtmpSend(int num, byte[] buf, int size, int time);
	private static native void RtmpClose(int num);
	public RTMPDeliver(){
		// Incremented without synchronization; instances built on different threads can race here.
		refCount++;
		slot = refCount;
	}
	public int connect(String url){
		return RtmpConnect(slot, url);
	}
	public int send(byte[] buf, int size, int time){
		return RtmpSend(slot, buf, size, time);
	}
	public void close(){
		RtmpClose(slot);
	}
	
	
}
