/* Stand-in for the Tencent stat SDK's StatConfig (not served by any registry): the remote custom properties are never fetched (no network), so each lookup answers the caller's default. */
package com.tencent.stat;

public class StatConfig {

    public static String getCustomProperty(String key, String defaultValue) {
        return defaultValue;
    }

    /** The same lookup under the name some callers use. */
    public static String a(String key, String defaultValue) {
        return getCustomProperty(key, defaultValue);
    }
}
