/*
 * Declares one callback that hands implementers a byte result and a string.
 */
package cn.valratia.callback;

public interface MpsCallBack {
	 void alertMPS(byte result,String json);
}
