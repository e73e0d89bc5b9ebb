/* Stand-in for the Weibo SDK's WeiboMultiMessage (not served by any registry): a shared message made of a text and a picture. */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
