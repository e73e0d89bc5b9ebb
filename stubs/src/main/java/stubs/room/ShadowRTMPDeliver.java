/* Stand-in for the native RTMP push library (com.example.deliver.RTMPDeliver): a slot accepts a connection to an rtmp:// URL with a host (refusing an empty or other URL, as the library would) and counts the packets and bytes sent on it; nothing leaves the process. */
package stubs.room;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

import com.example.deliver.RTMPDeliver;

@Implements(value = RTMPDeliver.class, isInAndroidSdk = false)
public class ShadowRTMPDeliver {

    public static class Connection {
        public final String url;
        public long bytes;
        public int packets;

        Connection(String url) {
            this.url = url;
        }
    }

    private static final Map<Integer, Connection> slots = new HashMap<Integer, Connection>();
    private static final Map<String, Connection> lastByUrl = new HashMap<String, Connection>();

    /** The last connection made to this URL (open or closed), null when none. */
    public static synchronized Connection connection(String url) {
        return lastByUrl.get(url);
    }

    public static synchronized boolean isOpen(String url) {
        Connection c = lastByUrl.get(url);
        return c != null && slots.containsValue(c);
    }

    @Implementation
    protected static int RtmpConnect(int num, String url) {
        synchronized (ShadowRTMPDeliver.class) {
            if (url == null || !url.startsWith("rtmp://") || url.length() <= "rtmp://".length()
                    || url.charAt("rtmp://".length()) == '/') {
                return 0;
            }
            Connection c = new Connection(url);
            slots.put(num, c);
            lastByUrl.put(url, c);
            return 1;
        }
    }

    @Implementation
    protected static int RtmpSend(int num, byte[] buf, int size, int time) {
        synchronized (ShadowRTMPDeliver.class) {
            Connection c = slots.get(num);
            if (c == null || buf == null) {
                return -1;
            }
            c.packets++;
            c.bytes += buf.length;
            return buf.length;
        }
    }

    @Implementation
    protected static void RtmpClose(int num) {
        synchronized (ShadowRTMPDeliver.class) {
            slots.remove(num);
        }
    }
}
