/* Stand-in for the Tencent stat SDK's StatConfig (not served by any registry): the remote custom properties are never fetched (no network); a lookup answers what a test's own call put in (setCustomProperty, as the console would publish it), else the caller's default. */
package com.tencent.stat;

import java.util.HashMap;
import java.util.Map;

public class StatConfig {

    private static final Map<String, String> sProperties = new HashMap<String, String>();

    public static synchronized String getCustomProperty(String key, String defaultValue) {
        String value = sProperties.get(key);
        return value == null ? defaultValue : value;
    }

    /** The same lookup under the name some callers use. */
    public static String a(String key, String defaultValue) {
        return getCustomProperty(key, defaultValue);
    }

    /** Test hook: publishes a property (null takes it back). */
    public static synchronized void setCustomProperty(String key, String value) {
        if (value == null) {
            sProperties.remove(key);
        } else {
            sProperties.put(key, value);
        }
    }
}
