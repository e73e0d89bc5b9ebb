/*
 * Binds one native RSA decryption call that takes two strings and returns a string.
 */
package norvitec.jrsaw;

public class JRSAWrapper {
	public native String RSADecrypt(String e, String n);
}
