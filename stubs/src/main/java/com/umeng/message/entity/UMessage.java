/* Stand-in for the Umeng push SDK's UMessage (not served by any registry): a pushed message (custom payload, notification text, extra key/values). No message ever arrives here, as there is no network. */
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    public String custom;
    public String text;
    public Map<String, String> extra;
}
