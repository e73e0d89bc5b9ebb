/*
 * Sends a lifecycle state (login, heartbeat or logout) for the logged-in user to a statistics
 * endpoint. Report builds a JSON object of uid and state through DataToJson, prefixes it with
 * "devbas:" and sends it as the "log" body parameter. The response is only logged.
 */
package cn.valratia.zhiboutil;

import android.content.Context;

import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhiboentity.ZhiboContext;

import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class UserReport {
    //用户登录
    public final static int LOGON = 0;
    //心跳
    public final static int ALIVE = 1;
    //用户退出
    public final static int LOGOUT = 2;
    
    //上报程序进入退出等状态
    public static void Report(Context context, int itype) {
        RequestParams params = new RequestParams();
        // DataToJson runs twice, once for the request and once for the log line. For user 7 at
        // LOGOUT the value is devbas:{"uid":7,"state":2}.
        params.addBodyParameter("log", String.format("devbas:%s", DataToJson(itype)));
        UtilLog.log("UserReport", String.format("devbas:%s", DataToJson(itype)));
        ZhiboContext.request(context,
                "http://external.streaming.example/statistics/statistics", params,
                true, new ZhiboContext.IUrlLisnter() {
                    @Override
                    public void onSuc(boolean isSuc, String obj, String code) {
                        // Logs the type without checking isSuc.
                        UtilLog.log("UserReport", "report success type: "+itype);
                    }

                    @Override
                    public void onFailed(String strError) {
                    }
                });
    }

    private static String DataToJson(int itype) {
        // If a put throws, this empty default is returned and the report carries only the
        // "devbas:" prefix.
        String ret = "";
        JSONObject object = new JSONObject();
        try {
            object.put("uid", AppKernelManager.localUserInfo.getAiUserId());
            object.put("state", itype);

            ret = object.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
