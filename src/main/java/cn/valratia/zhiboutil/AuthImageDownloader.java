/*
 * Downloads images for Universal Image Loader by opening each URL itself, so HTTPS connections use
 * this class's own socket factory and hostname verifier. The constructor builds one SSL context
 * whose trust manager, miTM, forwards every certificate check to the platform's default X509 trust
 * manager, and the hostname verifier likewise forwards to the default verifier.
 * getStreamFromNetwork applies the inherited timeouts, attaches both pieces to HTTPS connections
 * and returns a buffered stream.
 */
package cn.valratia.zhiboutil;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 添加验证的图片加载器
 */
public class AuthImageDownloader extends BaseImageDownloader {
    /**
     * Built once in the constructor and shared by every download made by this instance.
     */
    private SSLSocketFactory socketFactory;
    public AuthImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);

        SSLContext sslContext = createSslContext();
        socketFactory =sslContext.getSocketFactory();
    }
    /**
     * The finally block returns sc as it stands after a caught exception: null if getInstance
     * failed, otherwise a context whose init did not finish. KeyStoreException and
     * NoSuchAlgorithmException can come from the miTM constructor.
     */
    public SSLContext createSslContext() {
        SSLContext sc = null;
        try {
            TrustManager[] trustManagers = new TrustManager[] { new miTM()};// 使用系统默认的证书校验
            sc = SSLContext.getInstance("SSL");
            // Null key managers mean no client certificate is offered; a null SecureRandom selects
            // the default source.
            sc.init(null, trustManagers, null);// 数组第二个为受信任的证书
            return sc;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } finally {
            return sc;
        }
    }
    // 自己处理身份验证
    final HostnameVerifier allHostsVerifier = new HostnameVerifier() {
        // Delegates to the platform default, so a hostname passes exactly when the default check
        // passes.
        public boolean verify(String hostname, SSLSession x509CertificateArray){
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, x509CertificateArray);
        }
    };

    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra)
            throws IOException {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new URL(imageUri).openConnection();
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        // Plain HTTP connections skip the TLS setup and are read as they are.
        if (connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(socketFactory);
            ((HttpsURLConnection) connection).setHostnameVerifier(allHostsVerifier);
        }
        // Reads through a 32 * 1024 = 32768-byte buffer.
        return new BufferedInputStream(connection.getInputStream(),32 * 1024);
    }

    class miTM implements TrustManager, X509TrustManager {
        private final X509TrustManager defaultTrustManager;

        /**
         * Initialising the factory with a null KeyStore loads the system trust store; the first
         * X509TrustManager found becomes the delegate, and throwing when none exists keeps the
         * delegate non-null.
         */
        miTM() throws NoSuchAlgorithmException, KeyStoreException {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            X509TrustManager found = null;
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    found = (X509TrustManager) tm;
                    break;
                }
            }
            if (found == null) {
                throw new KeyStoreException("No X509TrustManager available");
            }
            defaultTrustManager = found;
        }
        public X509Certificate[] getAcceptedIssuers() {
            return defaultTrustManager.getAcceptedIssuers();
        }
        public void checkServerTrusted(X509Certificate[] certs, String authType)
                throws CertificateException {
            defaultTrustManager.checkServerTrusted(certs, authType);
        }
        public void checkClientTrusted(X509Certificate[] certs, String authType)
                throws CertificateException {
            defaultTrustManager.checkClientTrusted(certs, authType);
        }
    }
}
