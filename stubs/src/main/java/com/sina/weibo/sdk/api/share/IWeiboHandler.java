/* Stand-in for the Weibo SDK's IWeiboHandler (not served by any registry): receives the answer that IWeiboShareAPI.handleWeiboResponse finds in an intent. */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse baseResp);
    }
}
