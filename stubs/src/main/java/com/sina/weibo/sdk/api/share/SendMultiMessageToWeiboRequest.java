/* Stand-in for the Weibo SDK's SendMultiMessageToWeiboRequest (not served by any registry): a share request, matched to its answer by the transaction id. */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {
    public String transaction;
    public WeiboMultiMessage multiMessage;
}
