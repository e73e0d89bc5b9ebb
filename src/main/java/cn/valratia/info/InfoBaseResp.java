package cn.valratia.info;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.io.Serializable;

/**
 * A WeChat answer in a form that a broadcast can carry: its error code and, for a sign-in, the
 * authorization code and state.
 */
public class InfoBaseResp implements Serializable {

    private int errCode;
    private String code;
    private String state;

    public InfoBaseResp(BaseResp resp) {
        // Copies the fields out so the object stays Serializable without holding the SDK response.
        errCode = resp.errCode;
        // Only a sign-in answer has a code and state; for any other answer both stay null.
        if (resp instanceof SendAuth.Resp) {
            code = ((SendAuth.Resp) resp).code;
            state = ((SendAuth.Resp) resp).state;
        }
    }

    public int getErrCode() {
        return errCode;
    }

    public String getCode() {
        return code;
    }

    public String getState() {
        return state;
    }
}
