/*
 * RSA-encrypts text with the public key of an X.509 certificate and returns Base64. The key is
 * loaded once and held in a static field. savePubKey takes it from the assets and also writes a
 * copy to the key file. rsaEncryption otherwise loads it lazily from that file. Failures are
 * logged, and encryption then yields null.
 */
package cn.valratia.util;

import android.content.Context;
import android.util.Base64;

import cn.valratia.zhiboutil.UtilLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;

import javax.crypto.Cipher;

import norvitec.info.UserInfo;

/**
 * Encryption of what the protocol sends protected (passwords, stats parameters): RSA with the
 * public key of the app's certificate, Base64 text.
 */
public class UtilSina {

    private static final String TAG = "UtilSina";
    private static final String KEY_FILE = "pubkeynew.cer";

    /**
     * Shared by every caller. Once set, it is reused for the life of the process.
     */
    private static PublicKey sPublicKey;

    /** Puts the certificate shipped in the assets into the key folder and loads its public key. */
    public static void savePubKey(Context context) {
        try {
            InputStream in = context.getAssets().open(KEY_FILE);
            byte[] data = readAll(in);
            // The certificate is parsed before it is written, so data that fails to parse never
            // reaches the key file.
            sPublicKey = toPublicKey(data);
            FileOutputStream out = new FileOutputStream(keyFile());
            out.write(data);
            out.close();
        } catch (IOException e) {
            UtilLog.log(TAG, "savePubKey: " + e);
        } catch (GeneralSecurityException e) {
            UtilLog.log(TAG, "savePubKey: " + e);
        }
    }

    /** RSA/ECB/PKCS1Padding of the UTF-8 text, Base64 without line breaks; null when no key is there. */
    public static String rsaEncryption(String text) {
        try {
            if (sPublicKey == null) {
                // This is only reached when savePubKey has not loaded a key in this process. A
                // missing or unreadable file ends in the IOException branch and null.
                sPublicKey = toPublicKey(readAll(new FileInputStream(keyFile())));
            }
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, sPublicKey);
            // PKCS#1 v1.5 padding limits the input to the key's byte size minus 11. Longer text
            // throws a GeneralSecurityException and yields null.
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (IOException e) {
            UtilLog.log(TAG, "rsaEncryption: " + e);
        } catch (GeneralSecurityException e) {
            UtilLog.log(TAG, "rsaEncryption: " + e);
        }
        return null;
    }

    public static String encodeParams(String params) {
        return rsaEncryption(params);
    }

    public static boolean isUserCanClick(UserInfo bean) {
        // A null user, an id of zero or less, or a hidden user all give false.
        return bean != null && bean.getM_i64UserID() > 0 && !bean.isHide();
    }

    private static File keyFile() {
        // Both the writer and the lazy reader use this one path.
        return new File(UtilFile.getFolderPath("/pubkey"), KEY_FILE);
    }

    private static PublicKey toPublicKey(byte[] certificate) throws GeneralSecurityException {
        return CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(certificate)).getPublicKey();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        // The stream is closed whether reading succeeds or fails.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
