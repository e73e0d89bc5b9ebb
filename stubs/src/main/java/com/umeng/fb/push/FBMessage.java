/* Stand-in for the Umeng feedback SDK's FBMessage (not served by any registry): a pushed message's custom payload, offered to FeedbackPush. */
package com.umeng.fb.push;

public class FBMessage {
    public final String custom;

    public FBMessage(String custom) {
        this.custom = custom;
    }
}
