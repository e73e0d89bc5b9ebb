/* Stand-in for the WeChat SDK's BaseResp (not served by any registry): the answer to a request, carried in the intent that opens the app's entry activity and read back by IWXAPI.handleIntent. */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt("wxresp_type", getType());
        bundle.putInt("wxresp_errcode", errCode);
        bundle.putString("wxresp_errstr", errStr);
        bundle.putString("wxresp_transaction", transaction);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("wxresp_errcode");
        errStr = bundle.getString("wxresp_errstr");
        transaction = bundle.getString("wxresp_transaction");
    }
}
