/* Stand-in for the native DES codec (com.player.MyDes) that decodes the encoded (.rar) lyric files: such a file is an 8-byte DES key followed by the lyric encoded DES/ECB/PKCS5 with it (the app passes the file itself as the key). Decoding writes the plain bytes (as many as fit) and returns their count, 0 when the data cannot be decoded. */
package stubs.room;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.player.MyDes;

@Implements(value = MyDes.class, isInAndroidSdk = false)
public class ShadowMyDes {

    @Implementation
    protected int DesDecode(byte[] szData, int nDataLen, byte[] szKey, byte[] szOutPut, int nOutLen) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(szKey, 0, 8, "DES"));
            byte[] plain = cipher.doFinal(szData, 8, nDataLen - 8);
            int n = Math.min(plain.length, szOutPut.length);
            System.arraycopy(plain, 0, szOutPut, 0, n);
            return n;
        } catch (Exception e) {
            return 0;
        }
    }
}
