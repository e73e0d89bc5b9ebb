package com.player.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256 in CBC mode with PKCS#5 padding, the form the song search service answers in: the body
 * is Base64 text, the key is the UTF-8 bytes of the key string filled with zeros (or cut) to 32
 * bytes, and the IV is 16 zero bytes.
 */
public class AES256Cipher {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	/** Returns the plain text, or "" when the data cannot be decoded with this key. */
	public static String AES_Decode(String str, String key) {
		try {
			// Zero-filled or truncated to 32 bytes, so keys that differ only after byte 32 act the
			// same. A null key ends in "".
			byte[] keyBytes = Arrays.copyOf(key.getBytes(UTF8), 32);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(new byte[16]));
			// Surrounding whitespace and newlines are trimmed before Base64 decoding. A wrong key
			// usually fails on padding and yields "", which cannot be told apart from empty plain
			// text.
			byte[] decrypted = cipher.doFinal(Base64.decode(str.trim(), Base64.DEFAULT));
			return new String(decrypted, UTF8);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
