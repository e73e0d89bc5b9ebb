/* Stand-in for the native audio/video streaming library (norvitec.javsmedia.JAvsMedia): keeps the engine's state (opened, mics created and opened, pull URLs, the local speaker's mic) and counts the frames' bytes it is given; no codec or network here. A watched mic whose URL nobody publishes on the room server's stand-in reports CONN_FAILED through the registered IMedia. */
package stubs.room;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import norvitec.iroom.IMedia;
import norvitec.javsmedia.JAvsMedia;

@Implements(value = JAvsMedia.class, isInAndroidSdk = false)
public class ShadowJAvsMedia {

    private static boolean opened;
    private static int token;
    private static final Set<Integer> created = new HashSet<Integer>();
    private static final Map<Integer, String> urls = new HashMap<Integer, String>();
    private static int speakingMic;
    private static long videoBytes;
    private static long audioBytes;

    /** The mic the local user speaks on (0 = none). */
    public static synchronized int speakingMic() {
        return speakingMic;
    }

    public static synchronized boolean isOpened() {
        return opened;
    }

    public static synchronized int token() {
        return token;
    }

    /** Bytes of the video and audio frames sent since the engine was opened. */
    public static synchronized long videoBytesSent() {
        return videoBytes;
    }

    public static synchronized long audioBytesSent() {
        return audioBytes;
    }

    @Implementation
    protected void initAvsMediaSL(IMedia media) {
        RoomServer.registerMedia(media);
    }

    @Implementation
    protected boolean openAvsSL() {
        synchronized (ShadowJAvsMedia.class) {
            if (!opened) {
                opened = true;
                videoBytes = 0;
                audioBytes = 0;
            }
            return true;
        }
    }

    @Implementation
    protected void setAvsTokenSL(int avsToken) {
        synchronized (ShadowJAvsMedia.class) {
            token = avsToken;
        }
    }

    @Implementation
    protected void CloseAvsSL() {
        synchronized (ShadowJAvsMedia.class) {
            opened = false;
            token = 0;
            created.clear();
            urls.clear();
            speakingMic = 0;
        }
    }

    @Implementation
    protected boolean createAvsMicSL(byte micIndex) {
        synchronized (ShadowJAvsMedia.class) {
            if (opened) {
                created.add((int) micIndex);
            }
            return opened;
        }
    }

    @Implementation
    protected boolean openAvsMicSL(final byte micIndex) {
        String url;
        synchronized (ShadowJAvsMedia.class) {
            if (!created.contains((int) micIndex)) {
                return false;
            }
            url = urls.get((int) micIndex);
        }
        if (url != null && !RoomServer.isStreaming(url)) {
            final IMedia sink = RoomServer.mediaSink();
            if (sink != null) {
                RoomServer.post(new Runnable() {
                    public void run() {
                        sink.message_cb(micIndex, (short) IMedia.MICTYPE.CONN_FAILED.ordinal(), new byte[0], 0);
                    }
                });
            }
        }
        return true;
    }

    @Implementation
    protected boolean closeAvsMicSL(byte micIndex) {
        synchronized (ShadowJAvsMedia.class) {
            return created.contains((int) micIndex);
        }
    }

    @Implementation
    protected boolean DeleteAvsMicSL(byte micIndex) {
        synchronized (ShadowJAvsMedia.class) {
            urls.remove((int) micIndex);
            if (speakingMic == micIndex) {
                speakingMic = 0;
            }
            return created.remove((int) micIndex);
        }
    }

    @Implementation
    protected boolean SetRtmpPullUrl(byte micIndex, String url) {
        synchronized (ShadowJAvsMedia.class) {
            if (url == null || !url.startsWith("rtmp://") || url.length() <= "rtmp://".length()) {
                return false;
            }
            urls.put((int) micIndex, url);
            return true;
        }
    }

    @Implementation
    protected boolean BeginAvsSpeakSL(int micIndex) {
        synchronized (ShadowJAvsMedia.class) {
            if (opened && micIndex > 0) {
                speakingMic = micIndex;
            }
            return speakingMic == micIndex;
        }
    }

    @Implementation
    protected boolean SetAvsMicVideoStateSL(int micIndex, byte state) {
        synchronized (ShadowJAvsMedia.class) {
            return opened && speakingMic == micIndex;
        }
    }

    @Implementation
    protected boolean OpenAvsLocalVideoSL(String device, short type, int micIndex) {
        synchronized (ShadowJAvsMedia.class) {
            return opened && speakingMic == micIndex;
        }
    }

    @Implementation
    protected boolean StopAvsSpeakSL(int micIndex) {
        synchronized (ShadowJAvsMedia.class) {
            if (speakingMic != micIndex) {
                return false;
            }
            speakingMic = 0;
            return true;
        }
    }

    /** The local speaker's channels: 2 * mic for video, 2 * mic + 1 for audio; 0 while not speaking. */
    @Implementation
    protected long GetAVidSL(int type) {
        synchronized (ShadowJAvsMedia.class) {
            return speakingMic == 0 ? 0 : 2L * speakingMic + (type == 0 ? 0 : 1);
        }
    }

    @Implementation
    protected void SendAvsVideoFrameSL(long channelId, byte[] frame, long timeStamp, boolean keyFrame) {
        synchronized (ShadowJAvsMedia.class) {
            if (speakingMic != 0 && frame != null) {
                videoBytes += frame.length;
            }
        }
    }

    @Implementation
    protected void SendAvsAudioFrameSL(long channelId, byte[] data, long timeStamp) {
        synchronized (ShadowJAvsMedia.class) {
            if (speakingMic != 0 && data != null) {
                audioBytes += data.length;
            }
        }
    }
}
