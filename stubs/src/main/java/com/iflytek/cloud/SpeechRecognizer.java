/* Stand-in for the iFlytek SDK's SpeechRecognizer (not served by any registry): there is no recognition engine here (it would need the vendor's native library and its servers), so creating one reports an init error and each listening session reports an error to its listener; no text is ever recognised. */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechRecognizer {
    private static final int ERROR_NO_ENGINE = 21001;
    private static final String NO_ENGINE = "no speech recognition engine on this host";

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        if (listener != null) {
            listener.onInit(ERROR_NO_ENGINE);
        }
        return new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(RecognizerListener listener) {
        listener.onError(new SpeechError(ERROR_NO_ENGINE, NO_ENGINE));
        return 0;
    }

    public void stopListening() {
    }

    public void cancel() {
    }

    public boolean destroy() {
        return true;
    }
}
