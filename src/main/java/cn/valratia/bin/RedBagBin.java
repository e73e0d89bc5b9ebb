/*
 * Runs three red-packet network requests (check for an available packet, claim one, use a lucky
 * card) off the calling thread and reports each result to the caller's Handler. Each public method
 * starts a new Thread around a private Runnable. The Runnable reads the logged-in user's id and
 * password from AppKernelManager.localUserInfo, RSA-encrypts the password, and POSTs a parameter
 * map through UtilHttp. The reply is parsed by a UtilJSON method into a String array whose first
 * element becomes Message.what. The claim and lucky-card runnables send MSG_NET_FAIL when they
 * cannot produce a parsed reply; the check runnable sends nothing in that case.
 */
package cn.valratia.bin;

import android.os.Handler;
import android.os.Message;

import cn.valratia.manager.AppKernelManager;
import cn.valratia.util.Constant;
import cn.valratia.util.UtilHttp;
import cn.valratia.util.UtilJSON;
import cn.valratia.util.UtilManager;
import cn.valratia.util.UtilSina;
import cn.valratia.zhiboutil.UtilLog;

import java.util.HashMap;

public class RedBagBin {

    private final static String TAG = "RedBagBin";
    /**
     * Sent as an empty message when a claim or lucky-card request stops early, so handlers must
     * tell it apart from the status codes parsed out of server replies.
     */
    public final static int MSG_NET_FAIL = -208;

    public RedBagBin() {

    }

    //检测是否有可用红包
    public void checkRedBag(Handler handler) {
        //调用检测红包的线程
        new Thread(new CheckRedBagThreadRSA(handler)).start();
    }

    //领取红包
    public void doGetRedBag(Handler handler, int boonId) {
        //调用领取红包的线程
        new Thread(new DoGetRedBagThreadRSA(handler, boonId)).start();
    }

    //幸运卡使用
    public void useCard(String boonId, String hallId, String segId, Handler handler) {
        //调用幸运卡使用的线程
        new Thread(new UseCardThreadRSA(boonId, hallId, segId, handler)).start();
    }

    /**
     * 检测有无可用红包
     */
    private class CheckRedBagThreadRSA implements Runnable {
        /**
         * These fields are filled inside run(), so each Runnable instance is used for a single
         * request.
         */
        private String url;
        private String pwd, user_id, password, md;

        Handler handler;

        /**
         * The handler is stored as given; the check path calls sendMessage on it without a null
         * test.
         */
        public CheckRedBagThreadRSA(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            UtilLog.log(TAG, "zc 检测红包线程rsa运行");
            // If Constant.isNetConnect is false, the whole body is skipped and the caller receives
            // no message at all.
            boolean isContinue = true;
            if (Constant.isNetConnect) {
                // Any exception while reading the user info, for example when no user is loaded,
                // clears isContinue so no request is made.
                try {
                    user_id = "" + AppKernelManager.localUserInfo.getAiUserId();
                    password = AppKernelManager.localUserInfo.getPassword();
                    md = UtilManager.getInstance()._utilPhone.getMD5Str(user_id + "YOUR_MD5_SALT");
                } catch (Exception e) {
                    UtilLog.log(TAG, "zc 检测红包时获取id和密码时异常：" + e.getMessage());
                    isContinue = false;
                }

                if (isContinue) {
                    url = "https://redpacket.example/app/hongbao_mobile/interface/status.php";
                    // The password goes out only in RSA-encrypted form, under the "pwd" key.
                    pwd = UtilSina.rsaEncryption(password);
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("user_id", user_id);
                    params.put("pwd", pwd);
                    // All three requests send the same fixed source value "11".
                    params.put("source", "11");

                    // The POST blocks until it returns, which is why each public method runs it on
                    // its own Thread rather than the caller's.
                    String json = UtilHttp.queryStringForPost(url, params);
                    if (json != null) {
                        // The parsed array carries the server status in element 0; for example a
                        // first element "1" becomes msg.what = 1, and the whole array is passed
                        // along in msg.obj.
                        String[] message = UtilJSON.parseCheckRedBag(json);
                        Message msg = new Message();
                        if (message != null) {
                            msg.obj = message;
                            msg.what = Integer.parseInt(message[0]);
                            // The message is delivered on the Handler's own Looper thread, so
                            // receivers can touch UI state there.
                            handler.sendMessage(msg);

                            UtilLog.log(TAG, "zc 检测红包的handler已发出message,what为：" + message[0]);
                        }
                    } else {
                        // A null reply ends the check silently, unlike the claim and lucky-card
                        // runnables, which report MSG_NET_FAIL.
                        UtilLog.log(TAG, "zc 检测红包的handler没有发出message");
                    }
                } else {
                    UtilLog.log(TAG, "检测红包不再继续,没有发出message");
                }
            }
        }
    }

    /**
     * 领取红包。
     * 成功时发送服务器返回的状态,否则发送MSG_NET_FAIL
     */
    private class DoGetRedBagThreadRSA implements Runnable {
        private String url;
        private String pwd, user_id, md, password, hall_id;
        private String boonId;

        Handler handler;

        /**
         * The int id is turned into text for the form field, for example 42 becomes "42".
         */
        public DoGetRedBagThreadRSA(Handler handler, int boonId) {
            this.handler = handler;
            this.boonId = "" + boonId;
        }


        @Override
        public void run() {
            UtilLog.log(TAG, "zc领取红包线程rsa运行");
            // Each branch that does not send a parsed reply ends at the failure block below, so
            // the handler gets one message per run.
            boolean isContinue = true;
            if (Constant.isNetConnect) {
                try {
                    // The hall id comes from the user's current room; a missing room throws here
                    // and leads to MSG_NET_FAIL.
                    hall_id = "" + AppKernelManager.localUserInfo.getInfoRoom().getId();
                    user_id = "" + AppKernelManager.localUserInfo.getAiUserId();
                    password = AppKernelManager.localUserInfo.getPassword();
                    md = UtilManager.getInstance()._utilPhone.getMD5Str(user_id + "YOUR_MD5_SALT");
                } catch (Exception e) {
                    UtilLog.log(TAG, "zc 领取红包时获取id和密码时异常：" + e.getMessage());
                    isContinue = false;
                }

                if (isContinue) {
                    url = "https://redpacket.example/app/hongbao_mobile/interface/contendHongbaoZdCell.php";
                    pwd = UtilSina.rsaEncryption(password);
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("hall_id", hall_id);
                    params.put("boon_id", boonId);
                    params.put("user_id", user_id);
                    params.put("pwd", pwd);//经过rsa加密后的密码
                    params.put("source", "11");
                    UtilLog.log(TAG, "zc 领取红包参数检测：hall_id:" + hall_id + ",boon_id:" + boonId + ",user_id" + user_id);
                    String json = UtilHttp.queryStringForPost(url, params);
                    // Unlike the other two runnables, the reply goes to the parser without a null
                    // check first.
                    String[] message = UtilJSON.parseGetRedBag(json);
                    Message msg = new Message();
                    if (message != null) {
                        msg.obj = message;
                        msg.what = Integer.parseInt(message[0]);
                        handler.sendMessage(msg);
                        UtilLog.log(TAG, "zc 领取红包的handler已发出message,what为：" + message[0]);
                        // Returning here skips the failure block, so a successful reply is not
                        // followed by MSG_NET_FAIL.
                        return;
                    } else {
                        UtilLog.log(TAG, "zc 领取红包，服务器没有返回");
                    }
                }
            } else {
                UtilLog.log(TAG, "zc 领取红包，当前无网络");
            }
            // The null check guards only this failure path; the success path above calls the
            // handler directly.
            if (handler != null) {
                handler.sendEmptyMessage(MSG_NET_FAIL);
                UtilLog.log(TAG, "zc 领取红包的handler已发出message,告知网络异常");
            }
        }
    }

    /**
     * 幸运卡使用
     */
    private class UseCardThreadRSA implements Runnable {
        private String url;
        private String pwd, user_id, md, password, hall_id;
        private String boonId, segId;

        Handler handler;

        /**
         * The hall id is supplied by the caller here, not read from the user's room as in the
         * claim request.
         */
        public UseCardThreadRSA(String boonId, String hall_id, String segId, Handler handler) {
            this.handler = handler;
            this.boonId = boonId;
            this.hall_id = hall_id;
            this.segId = segId;
        }

        @Override
        public void run() {
            UtilLog.log(TAG, "zc幸运卡线程rsa运行");
            boolean isContinue = true;
            if (Constant.isNetConnect) {
                try {
                    user_id = "" + AppKernelManager.localUserInfo.getAiUserId();
                    password = AppKernelManager.localUserInfo.getPassword();
                    md = UtilManager.getInstance()._utilPhone.getMD5Str(user_id + "YOUR_MD5_SALT");
                } catch (Exception e) {
                    UtilLog.log(TAG, "zc 使用幸运卡时获取id和密码时异常：" + e.getMessage());
                    isContinue = false;
                }
                if (isContinue) {
                    url = "https://redpacket.example/app/hongbao_mobile/interface/lottery.php";
                    pwd = UtilSina.rsaEncryption(password);
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("hall_id", hall_id);
                    params.put("boon_id", boonId);
                    params.put("user_id", user_id);
                    // The seg_id field is sent only with the lucky-card request.
                    params.put("seg_id", segId);
                    params.put("pwd", pwd);
                    params.put("source", "11");
                    String json = UtilHttp.queryStringForPost(url, params);

                    // Both a null reply and a parse result of null fall through to the
                    // MSG_NET_FAIL block.
                    if (json != null) {
                        String[] message = UtilJSON.parseUseCard(json);
                        Message msg = new Message();
                        if (message != null) {
                            msg.obj = message;
                            msg.what = Integer.parseInt(message[0]);
                            handler.sendMessage(msg);
                            UtilLog.log(TAG, "zc 幸运卡的handler已发出message,what为：" + message[0]);
                            return;
                        } else {
                            UtilLog.log(TAG, "zc 幸运卡解析服务返回失败");
                        }
                    } else {
                        UtilLog.log(TAG, "zc 幸运卡服务器没返回或返回空");
                    }
                }
            } else {
                UtilLog.log(TAG, "zc 幸运卡当前无网络");
            }
            // An offline state, a user-info exception, an empty reply and a failed parse all end
            // here and are reported as the same MSG_NET_FAIL.
            if (handler != null) {
                handler.sendEmptyMessage(MSG_NET_FAIL);
                UtilLog.log(TAG, "zc 使用幸运卡的handler已发出message,告知网络异常");
            }
        }
    }
}
