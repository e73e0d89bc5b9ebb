/*
 * Loads the native DesCodec library and wraps its encode and decode entry points. MyDes_Decode
 * passes its input array as the key argument and 0 as the output length.
 */
package com.player;

public class MyDes {
	
	static
	{
		java.lang.System.loadLibrary("DesCodec");
	}
	
	public int MyDes_Encode (byte[] szData, int nDataLen, byte[] szKey, 
				byte[] szOutPut, int nOutLen)
	{
		return DesEncode (szData, nDataLen, szKey, szOutPut, nOutLen);
	}
	
	public int MyDes_Decode(byte[] szData, int nDataLen, byte[] szOutPut)
	{
		return DesDecode(szData, nDataLen, szData, szOutPut, 0);
	}
		
	public native int DesEncode(byte[] szData, int nDataLen, byte[] szKey, 
			byte[] szOutPut, int nOutLen);
	public native int DesDecode(byte[] szData, int nDataLen, byte[] szKey, 
			byte[] szOutPut, int nOutLen);
	public native int Test();
}
