/*
 * Wraps the follow, fan-count, intimacy and report HTTP calls, each sent through
 * ZhiboContext.request. Queries between two users put the logged-in user from
 * AppKernelManager.localUserInfo in parameter a and the other user in b. Single-user counts put
 * the queried user in a. A successful response is parsed as JSON and passed to the caller's
 * ICallBack as an Object array whose first element is the integer under "ret". A follow or
 * unfollow whose ret parses also calls updateIntimacy, which reports against the anchor id
 * currently held by LogicCenter.
 */
package cn.valratia.zhiboutil;

import android.content.Context;

import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhibo.LogicCenter;
import cn.valratia.zhiboentity.ZhiboContext;

import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFollow {
    // 分享
    public final static int TYPE_SHARE = 1;
    // 关注用户
    public final static int TYPE_FOLLOW = 4;
    // 取消关注
    public final static int TYPE_CANCELFOLLOW = 5;

    /**
     * 是否关注了指定ID的用户
     *
     * @param ldesuid
     * @param Callback
     */
    public static void IsUserFollowed(Context context, final long ldesuid,
            final ZhiboContext.ICallBack Callback) {

        // Here a is the logged-in user and b is the user being checked.
        String Url = String
                .format("http://external.streaming.example/mshow/isfollow?a=%d&b=%d",
                        AppKernelManager.localUserInfo.getAiUserId(), ldesuid);

        RequestParams params = new RequestParams();
        ZhiboContext.request(context, Url, params, false,
                new ZhiboContext.ISUrlLisnter() {
                    @Override
                    public void onFailed(String strError) {
                        // Failures are only logged and the callback is not invoked, so a caller
                        // waiting on it gets no answer.
                        UtilLog.log("IsUserFollowed fail",strError);
                    }

                    @Override
                    public void onSuc(boolean isSuc, String obj, String code) {
                        UtilLog.log("IsUserFollowed suc",obj);
                        // When isSuc is false the callback is skipped as well; only the raw body
                        // has been logged above.
                        if (isSuc) {

                            JSONObject jObj = null;
                            try {
                                jObj = new JSONObject(obj);
                                if (null != jObj) {
                                    // Passes two Integers, so a body of {"ret":0,"con":1} yields
                                    // {0, 1}. A missing or non-numeric key throws a JSONException,
                                    // which is caught below and leaves the callback uncalled.
                                    Callback.OnCallback(new Object[] {
                                            jObj.getInt("ret"),
                                            jObj.getInt("con") });
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 关注或取消关注指定 ID 用户
     *
     * @param luid
     *            {用户ID}
     * @param bfollow
     * @param Callback
     */
    public static void FollowingUser(Context context, final long luid,
            final boolean bfollow, final ZhiboContext.ICallBack Callback) {

        // The type is a single character appended after formatting: 'f' when bfollow is true and
        // 'c' otherwise. Following user 42 therefore ends the URL with b=42&type=f.
        String Url = String
                .format("http://external.streaming.example/mshow/follow?a=%d&b=%d&type=",
                        AppKernelManager.localUserInfo.getAiUserId(), luid)
                + (char)(bfollow?'f':'c');

        RequestParams params = new RequestParams();
        ZhiboContext.request(context, Url, params, false,
                new ZhiboContext.ISUrlLisnter() {
                    @Override
                    public void onFailed(String strError) {
                        UtilLog.log("FollowingUser fail",strError);
                    }

                    @Override
                    public void onSuc(boolean isSuc, String obj, String code) {
                        UtilLog.log("FollowingUser suc",obj);
                        if (isSuc) {

                            JSONObject jObj = null;
                            try {
                                jObj = new JSONObject(obj);
                                if (null != jObj) {
                                    // Only ret is passed back here, as a one-element array.
                                    Callback.OnCallback(new Object[] { jObj
                                            .getInt("ret") });
                                }


                                // Runs after the callback and only if ret parsed. It sends
                                // TYPE_FOLLOW (4) or TYPE_CANCELFOLLOW (5), and updateIntimacy
                                // itself does nothing when no anchor is set.
                                UserFollow.updateIntimacy(context, bfollow ? TYPE_FOLLOW : TYPE_CANCELFOLLOW);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 获取指定用户的关注数
     *
     * @param luid
     * @param Callback
     */
    public static void GetFollowCount(Context context, final long luid,
            final ZhiboContext.ICallBack Callback) {

        // Here a is the queried user, not the logged-in user.
        String Url = String.format(
                "http://external.streaming.example/mshow/followlist?a=%d", luid);

        RequestParams params = new RequestParams();

        // Math.random() appends a new fraction such as "&0.7312" after the query, so each request
        // URL is distinct; GetFansCount builds its URL without this suffix.
        ZhiboContext.request(context, Url + "&" + Math.random(), params, false,
                new ZhiboContext.ISUrlLisnter() {
                    // Failures are ignored silently here, unlike in the follow calls, which log
                    // them.
                    @Override
                    public void onFailed(String strError) {
                    }

                    @Override
                    public void onSuc(boolean isSuc, String obj, String code) {
                        if (isSuc) {

                            JSONObject jObj = null;
                            try {
                                jObj = new JSONObject(obj);
                                if (null != jObj) {
                                    // The count is the length of the con array, not a number sent
                                    // by the server: a con with three entries yields {ret, 3}. An
                                    // absent con throws, and the callback is skipped.
                                    Callback.OnCallback(new Object[] {
                                            jObj.getInt("ret"),
                                            jObj.getJSONArray("con").length() });
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 获取指定用户的粉丝数
     *
     * @param luid
     * @param Callback
     */
    public static void GetFansCount(Context context, final long luid,
            final ZhiboContext.ICallBack Callback) {

        // Same shape as GetFollowCount, with luid in a and the count taken as the length of con,
        // but without the random suffix.
        String Url = String
                .format("http://external.streaming.example/mshow/fans?a=%d", luid);

        RequestParams params = new RequestParams();

        ZhiboContext.request(context, Url, params, false,
                new ZhiboContext.ISUrlLisnter() {
                    @Override
                    public void onFailed(String strError) {
                    }

                    @Override
                    public void onSuc(boolean isSuc, String obj, String code) {
                        if (isSuc) {

                            JSONObject jObj = null;
                            try {
                                jObj = new JSONObject(obj);
                                if (null != jObj) {
                                    Callback.OnCallback(new Object[] {
                                            jObj.getInt("ret"),
                                            jObj.getJSONArray("con").length() });
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 获取指定用户亲密度
     *
     * @param luid
     * @param Callback
     */
    public static void GetQinmidu(Context context, final long luid,
            final ZhiboContext.ICallBack Callback) {

        String Url = String
                .format("http://external.streaming.example/mshow/intimacytotal?a=%d",
                        luid);

        RequestParams params = new RequestParams();
        ZhiboContext.request(context, Url, params, false,
                new ZhiboContext.ISUrlLisnter() {
                    @Override
                    public void onFailed(String strError) {
                    }

                    @Override
                    public void onSuc(boolean isSuc, String obj, String code) {
                        if (isSuc) {

                            JSONObject jObj = null;
                            try {
                                jObj = new JSONObject(obj);
                                if (null != jObj) {
                                    // con is read with getString, so the caller gets the total as
                                    // text; a numeric 120 arrives as "120".
                                    Callback.OnCallback(new Object[] {
                                            jObj.getInt("ret"),
                                            jObj.getString("con") });
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 获取亲密度
     *
     * @param luid
     * @param Callback
     */
    public static void GetIntimacy(Context context, final long luid,
            final ZhiboContext.ICallBack Callback) {

        // Uses both ids, the logged-in user in a and luid in b, unlike GetQinmidu, which sends
        // only one user.
        String Url = String
                .format("http://external.streaming.example/mshow/intimacy?a=%d&b=%d",
                        AppKernelManager.localUserInfo.getAiUserId(), luid);

        RequestParams params = new RequestParams();
        ZhiboContext.request(context, Url, params, false,
                new ZhiboContext.ISUrlLisnter() {
                    @Override
                    public void onFailed(String strError) {
                    }

                    @Override
                    public void onSuc(boolean isSuc, String obj, String code) {

                        UtilLog.log("GetIntimacy", obj);

                        if (isSuc) {
                            JSONObject jObj = null;
                            try {
                                jObj = new JSONObject(obj);
                                if (null != jObj) {

                                    // A missing con is treated as 0 rather than as an error, so
                                    // {"ret":0} yields {0, 0}. ret is still required.
                                    Callback.OnCallback(new Object[] {
                                            jObj.getInt("ret"),
                                            jObj.has("con") ? jObj
                                                    .getInt("con") : 0 });

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    public static void reportUser(Context context,String luid) {
        RequestParams params = new RequestParams();
        // The ids and session data travel as body parameters, with the numeric user id turned into
        // a String by concatenation.
        params.addBodyParameter("user_id",AppKernelManager.localUserInfo.getAiUserId() + "");
        params.addBodyParameter("reproted_user_id", luid);
        params.addBodyParameter("token",AppKernelManager.localUserInfo.getToken());
        params.addBodyParameter("reg_mac", ZhiboContext.getMac());

        UtilLog.log("showlog","User_id:" + AppKernelManager.localUserInfo.getAiUserId() + "reproted_user_id:" + luid + "reg_mac:" + ZhiboContext.getMac());
        // There is no caller callback: success only shows a short toast, and failure is ignored.
        ZhiboContext.request(context, "http://api.streaming.example/userinfo/report.html", params,true, new ZhiboContext.IUrlLisnter() {
            @Override
            public void onFailed(String strError) {
            }

            @Override
            public void onSuc(boolean isSuc, String obj, String code) {
                if (isSuc) {

                    // The toast appears only when isSuc is true; the response body is not
                    // inspected.
                    ZhiboUIUtils.showShortCustomToast(context, "举报成功");


                }
            }
        });
    }

    /**
     * 更新与当前主播的亲密度
     *
     */
    public static void updateIntimacy(Context context, int type) {
        // An anchor id of 0 means no request is sent at all. Otherwise a is the logged-in user, b
        // is the anchor, type is the caller's code (such as 4 or 5), and val is always 0.
        if (LogicCenter.getInstance().getAnchorid() != 0) {
            String Url = String
                    .format("http://external.streaming.example/mshow/updateintimacy?a=%d&b=%d&type=%d&val=%d",
                            AppKernelManager.localUserInfo.getAiUserId(),
                            LogicCenter.getInstance().getAnchorid(), type, 0);
            RequestParams params = new RequestParams();
            UtilLog.log("UserFollow", Url);
            ZhiboContext.request(context, Url, params, false,
                    new ZhiboContext.ISUrlLisnter() {
                        @Override
                        public void onFailed(String strError) {
                        }

                        @Override
                        public void onSuc(boolean isSuc, String obj, String code) {
                            UtilLog.log("UserFollow", obj);
                        }
                    });
        }
    }
}
