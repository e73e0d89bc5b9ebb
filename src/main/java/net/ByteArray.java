/*
 * Wraps a fixed-size little-endian ByteBuffer with read and write calls that share one position,
 * so every read or write advances the same cursor. Almost every method first checks for a null
 * buffer and then does nothing or returns 0. That covers both a negative constructor length and a
 * buffer after release. Capacity never grows, so writing past the end throws from ByteBuffer.
 * Strings are stored as raw encoded bytes with no length prefix or terminator, so callers supply
 * the widths.
 */
package net;

import android.annotation.SuppressLint;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

public class ByteArray {
	 private ByteBuffer buff = null; 
	 
	 public void release(){
		 if(this.buff!=null){
			 ((Buffer)this.buff).clear();
		 }
		 this.buff = null;
	 }
	 
     /**
      * A negative length leaves the buffer null, so later calls do nothing or return 0.
      */
     public ByteArray(int _length){
    	 if(_length>=0) {
    		 byte[] bytes = new byte[_length];	 
    		 this.buff     = ByteBuffer.wrap(bytes);
    		 this.buff.order(ByteOrder.LITTLE_ENDIAN);
    	 }
     }
    
     public ByteArray(byte[] bytes){
    	 this.buff     = ByteBuffer.wrap(bytes);
    	 this.buff.order(ByteOrder.LITTLE_ENDIAN);
     }
    
     /**
      * Leaves the position just after the copied bytes. With null bytes, only the position moves.
      */
     public void copyBytes(byte[] bytes,int bytesStartIndex,int thisStartIndex,int copylength){
    	if(this.buff!=null){
           ((Buffer)this.buff).position(thisStartIndex);
           if(bytes!=null)this.buff.put(bytes, bytesStartIndex, copylength);
    	}
     }
     
     public void writeBytes(byte[] bytes){
    	 if(this.buff!=null)this.buff.put(bytes);
     }
     
     public void writeInt(int  value){
    	 if(this.buff!=null)this.buff.putInt(value);
     }
    
     public int  readInt(){
    	 return this.buff!=null? this.buff.getInt():0;
     }
    
     public void writeShort(short value){
    	 if(this.buff!=null)this.buff.putShort(value);
     }
    
     public short  readShort(){
    	 return this.buff!=null? this.buff.getShort():0;
     }
     
     public void writeFloat(float value){
    	 if(this.buff!=null)this.buff.putFloat(value);
     }
    
     /**
      * Reads a float at the current position and advances 4 bytes.
      */
     public float  writeFloat(){
    	 return this.buff!=null? this.buff.getFloat():0;
     }
     
     public void writeLong(long  value){
    	 if(this.buff!=null)this.buff.putLong(value);
     }
    
     public long  readLong(){
    	 return this.buff!=null?this.buff.getLong():0; 
     }
     
     public void writechar(char  value){
    	 if(this.buff!=null)this.buff.putChar(value);
     }
    
     public byte   readByte(){
    	 return this.buff!=null?this.buff.get():0;
     }
     
     public void writeByte(byte  _byte){
    	 if(this.buff!=null)this.buff.put(_byte);
     }
    
     public char   readchar(){
    	 return this.buff!=null?this.buff.getChar():0;
     }
    
     @SuppressLint("NewApi")
     public void writeString(String str,String charsetName) {
    	 if(this.buff!=null){
	    	    byte[] strbytes   = str.getBytes(Charset.forName(charsetName));
	    	    this.buff.put(strbytes);
    	 }
     }
     
     
    
     /**
      * Copies _length bytes from the backing array, cuts them at the first zero, decodes them and
      * strips any remaining NULs. For example, bytes 'a','b',0,'c' with length 4 give "ab". A
      * failed copy is ignored, leaving zeros, and the position still advances by _length.
      */
     public String readString(int _length,String charsetName){
    	 if(this.buff==null)return null;
    	 byte[] strbytes  = new byte[_length];
    	 try{System.arraycopy(this.buff.array(), this.buff.position(), strbytes, 0, _length);}catch(Exception ee){}
    	 ((Buffer)this.buff).position(this.buff.position()+_length);
    	 String resultStr = null;
		try {
			resultStr = new String(this.toStr(strbytes, _length),charsetName);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    	 return resultStr.replaceAll("\0", "");
     }
     
     public byte[] getBytes(){
    	return this.buff.array();
     }
     
     /**
      * Measured against the backing array's length, not the buffer limit.
      */
     public int  available(){
    	 return this.buff!=null?this.buff.array().length-this.buff.position():0; 
     }
     
     public int length(){
    	 return this.buff!=null? this.buff.array().length:0;
     }
     
     public int position(){
    	 return this.buff!=null?this.buff.position():0;
     }
     
     public void position(int _position){
    	 if(this.buff!=null)((Buffer)this.buff).position(_position);
     }
     
     // returns the bytes before the first zero byte, at most maxLen of them
     private byte[] toStr(byte[] valArr,int maxLen){    	    
    	    // For example, {65,66,0,67} with maxLen 4 stops at index 2 and returns {65,66}.
    	    int i=0;
    	   
    	    for(;i<valArr.length;i++){
    	        if((i>=maxLen)||(valArr[i]==0))
    	           break;
    	    }
    	   
    	    byte[] temp = new byte[i];
    	    System.arraycopy(valArr, 0, temp, 0, i);
    	    return temp;
    	    
    	}
}
