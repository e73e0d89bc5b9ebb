/*
 * Handles JPush broadcasts for anchor notifications. When a notification arrives, it asks the
 * anchor-status service whether the anchor can be watched, fetches the anchor's nickname, and
 * caches both in the static list with the check time; nothing is opened. When the notification is
 * opened, a cached entry under 30 seconds old that holds anchor data opens LookRoomActivity
 * directly. Otherwise the status is fetched again with isGotoRoom true, which opens the room or,
 * failing that, the nickname-based dialog. A backgrounded app has its task brought forward first.
 * The fields are set by onReceive and the request callbacks and read later by the helpers.
 */
package cn.valratia.zhiboreceiver;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.valratia.activity.custom.ActivityManagerEx;
import cn.valratia.activity.custom.MyApplication;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhiboactivity.LookRoomActivity;
import cn.valratia.zhiboactivity.PlayRoomActivity;
import cn.valratia.zhiboactivity.ZhiboMainActivity;
import cn.valratia.zhiboactivity.ZhiboWelcomeActivity;
import cn.valratia.zhiboentity.AnchorListInfo;
import cn.valratia.zhiboentity.UserInfo;
import cn.valratia.zhiboentity.ZhiboContext;
import cn.valratia.zhiboentity.ZhuboInfo;
import cn.valratia.zhiboui.JiGuangNoMsgDialog;
import cn.valratia.zhiboui.ProgressDialog;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.ZhiboCustomUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.http.RequestParams;
import cn.valratia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 自定义接收器
 */

public class JiGuangReceiver extends BroadcastReceiver {
    /**
     * Set on each onReceive call; startWelcome and bringAppToFront use it after onReceive has
     * returned, from callbacks and a delayed runnable.
     */
    Context appContext;
    /**
     * Millis of the last parsed status reply; each cached entry copies it as its check time.
     */
    long lastCheckTime =0;
    /**
     * Nickname from the latest user-info reply; showNoMsgDialog does nothing while it is null or
     * empty.
     */
    String nickName="";
    Gson gson ;
    /**
     * Top activity looked up by fetchUserInfo; the no-message dialog is built on it. startLookRoom
     * and fetchAnchorStype shadow it with locals of the same name.
     */
    Activity  activity;
    /**
     * Static so entries outlive a single receiver instance: one instance stores them on
     * notification arrival and another reads them when the notification is opened. Entries are
     * removed only when a notification is opened, so the list can grow.
     */
    static List<AnchorInfNotify>  anchorNotifyList = new ArrayList<>() ;//暂存的通知主播信息
    /**
     * One cached status check, matched by anchorId. anchor stays null when ret was not 1 or the
     * anchor is hidden. nickName is copied in later by fetchUserInfo if that reply arrives after
     * the entry exists.
     */
    public static class AnchorInfNotify{
        /**
         * Check time in millis; a value of 0 makes isNotifyExpired treat the entry as expired.
         */
        long time=0;
        public AnchorInfNotify(ZhuboInfo.AnchorInfo anchor,String nickName,long anchorId,long time) {
            this.anchor=anchor;
            this.nickName= nickName;
            this.anchorId = anchorId;
            this.time = time;
        }
        public ZhuboInfo.AnchorInfo getAnchor(){
            return  this.anchor;
        }
        public void setNickName(String nickName){
            this.nickName= nickName;
        }
        public   long getAnchorId(){
            return  anchorId;
        }
        public long  getTime(){
            return this.time;
        }
        ZhuboInfo.AnchorInfo anchor;
        String nickName;
        long anchorId;
    }
    /**
     * The room intent sets only SINGLE_TOP, so it is started from the top activity found here
     * rather than from the receiver's context.
     */
    Context currentContext;

    /**
     * Builds the dialog on the stored activity and leaves the rest to its requestAnchorList call.
     */
    private   void showNoMsgDialog(){
        if(nickName==null||nickName.isEmpty())return;
        JiGuangNoMsgDialog noMsgDialog = new JiGuangNoMsgDialog(activity, R.style.MyDialog2,nickName);
        noMsgDialog.requestAnchorList();
    }
    private  void startWelcome(){
        Intent intent = new Intent(appContext, ZhiboWelcomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        appContext.startActivity(intent);
    }
    // No user yet, or a user with id 0, counts as logged out.
    private  boolean isLoginOK(){
        return !( AppKernelManager.localUserInfo==null  || AppKernelManager.localUserInfo.getAiUserId()==0  );
    }
    private  void startLookRoom(ZhuboInfo.AnchorInfo anchor){
        // A cached anchor reaches here without fetchAnchorStype's login test, so a logged-out
        // phone gets the welcome screen here.
        if( !isLoginOK() ){
            startWelcome();
            return;
        }

        // The top activity is found by name through ActivityManagerEx; if no tracked activity
        // matches, no room is opened.
        String  runningActivity = ZhiboCustomUtil.getTopActivityName(MyApplication.application.getApplicationContext());
        UtilLog.log("current activity is ",runningActivity);
        Activity   activity = ActivityManagerEx.getActivity(runningActivity);
        if(activity!=null) {
            currentContext = activity ;
            Intent intent = new Intent(currentContext, LookRoomActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Bundle bundle = new Bundle();
            // The anchor goes under "roominfo" and the number 3 under "src".
            bundle.putSerializable("roominfo", anchor);
            bundle.putInt("src", 3);
            intent.putExtras(bundle);
            currentContext.startActivity(intent);
        }
    }
    //获取用户信息
    private  void fetchUserInfo(final String anchorId,final boolean isGotoRoom){
        // Stored in the field rather than a local, so showNoMsgDialog can later build its dialog
        // on it.
        String  runningActivity = ZhiboCustomUtil.getTopActivityName(MyApplication.application.getApplicationContext());
        UtilLog.log("current activity is ",runningActivity);
         activity = ActivityManagerEx.getActivity(runningActivity);
        // Without a local user no request is made, so nickName keeps its earlier value.
        if( AppKernelManager.localUserInfo!=null ) {
            gson = new Gson();
            RequestParams params = new RequestParams();
            params.b("user_id", "" + AppKernelManager.localUserInfo.getAiUserId());
            params.b("token", AppKernelManager.localUserInfo.getToken());
            params.b("reg_mac", ZhiboContext.getMac());
            // user_id, token and reg_mac identify the caller; uid carries the anchor id from the
            // notification.
            params.b("uid", "" + anchorId);

            UtilLog.log("rainbowshow", "http://api.example/userinfo/getinfo.html"+"?user_id="+AppKernelManager.localUserInfo.getAiUserId()+"&token=***" +"&reg_mac="+ZhiboContext.getMac()+"&uid="+anchorId);

            ZhiboContext.request(activity, "http://api.example/userinfo/getinfo.html", params, true, new ZhiboContext.ISUrlLisnter() {
                @Override
                public void onFailed(String Url) {
                    UtilLog.log("getUserInfo fail", Url);
                }

                @Override
                public void onSuc(boolean suc, String data, String strUrl) {
                    UtilLog.log("getUserInfo suc", data);
                    if (suc) {
                        UserInfo userInfo = null;
                        try {
                            userInfo = gson.fromJson(data, UserInfo.class);
                            // If parsing fails, nickName keeps its earlier value and the steps
                            // below still run with it.
                            nickName = userInfo.data.nick_nm;
                        } catch (JsonSyntaxException e) {
                            UtilLog.logError("URL_data_error", e.getMessage());
                        }
                        // On the open path the nickname feeds the dialog. On arrival it is copied
                        // into the cached entry, but only if fetchAnchorStype's reply has already
                        // added one. Both requests start back to back, so if this reply comes
                        // first the name stays only in the field.
                        if (isGotoRoom) {
                           showNoMsgDialog();
                        }else{
                           AnchorInfNotify anchorinfonotify = findNotify(Long.valueOf(anchorId));
                            if(anchorinfonotify !=null){
                                anchorinfonotify.setNickName(nickName);
                            }

                        }
                    }
                }
            });
        }
    }
    //查询主播状态
    private  void fetchAnchorStype(final String anchorId,final boolean isGotoRoom){
          // When the top activity is a PlayRoomActivity, nothing is checked or requested.
          String  runningActivity = ZhiboCustomUtil.getTopActivityName(MyApplication.application.getApplicationContext());
          UtilLog.log("current activity is ",runningActivity);
          Activity   activity = ActivityManagerEx.getActivity(runningActivity);
          if(activity instanceof PlayRoomActivity){
           }else{
            // Defaults to false if reading the local user throws, which sends the open path to the
            // welcome screen.
            boolean isLoginOK =false;
            try {
               isLoginOK =isLoginOK();
            }catch(Exception ex){
                ex.printStackTrace();
            }

            final ProgressDialog progressDialog ;
            // Only the open path requires login and shows a progress dialog. On the arrival path
            // progressDialog stays null, and every dismiss below is guarded by isGotoRoom.
            if(isGotoRoom){
                if(!isLoginOK){
                    startWelcome();
                    return;
                }
                progressDialog = new ProgressDialog(activity, R.style.MyDialog2);
                progressDialog.show();
            }else{
                progressDialog =null;
        }

        RequestParams params =    new RequestParams();
        String url = String.format("http://external.example:2080/cgi-bin/anchor_stype.fcgi?anchorid=%s", anchorId);
        ZhiboContext.request(MyApplication.application.getApplicationContext(),url , params, false, new ZhiboContext.ISUrlLisnter() {
            @Override
            public void onFailed(String Url) {
                UtilLog.log("getAnchorStype fail",Url);
                if(isGotoRoom) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onSuc(boolean suc, String data, String strUrl) {
                UtilLog.log("getAnchorStype suc",data);
               if(isGotoRoom) {
                    progressDialog.dismiss();
                }
                try {
                    ZhuboInfo.AnchorInfo anchorInfo = null;
                    if(suc) {
                        //ret=1 时可以观看
                        JSONObject jobj = new JSONObject(data);
                        // Example: {"ret":1,"info":{...}} is parsed into an AnchorInfo, which
                        // opens the room or is cached. Any other ret fetches the nickname instead
                        // and leaves anchorInfo null.
                        int ret = jobj.getInt("ret");
                        // Recorded for every parsed reply whatever ret is, so an entry without
                        // anchor data still gets a fresh time.
                        lastCheckTime = System.currentTimeMillis();
                        if (ret == 1) {
                            JSONObject jsonObj = jobj.getJSONObject("info");
                            ZhuboInfo.AnchorInfo anchor = AnchorListInfo.paresAnchor(jsonObj);
                            // A forbidden anchor neither opens a room nor is cached with data, so
                            // a later open of its notification refetches.
                            if (!AnchorListInfo.getInstance().isFobbitToShow(anchor.id)) {
                                if (isGotoRoom) {
                                    startLookRoom(anchor);
                                }
                                anchorInfo = anchor;
                            }

                        } else {
                            fetchUserInfo(anchorId, isGotoRoom);
                        }
                        if(!isGotoRoom){//缓存主播信息，点开通知时再取出来使用
                            // Entries are appended even when one for this anchor already exists.
                            // Because findNotify returns the first match, the oldest entry for an
                            // anchor is used and removed first.
                            anchorNotifyList.add(new AnchorInfNotify(anchorInfo, "", Long.valueOf(anchorId),lastCheckTime));
                        }
                    }
                }catch(JSONException e){
                    // Malformed JSON or a missing ret or info key ends here: no room opens and
                    // nothing is cached.
                    e.printStackTrace();
                }
                }
        });
           }
    }
     /**
      * Example: an entry checked 31000 ms ago is expired, while one checked 30000 ms ago is not;
      * time 0 is always expired.
      */
     private boolean  isNotifyExpired(long notifyCheckedTime){
          return (notifyCheckedTime==0)||( ( System.currentTimeMillis() - notifyCheckedTime )>30000 );
     }
    /**
     * Linear search of the shared list; returns the earliest added entry for the id, or null.
     */
    AnchorInfNotify   findNotify(long anchorId ){
        for (AnchorInfNotify anchorInfNotify :anchorNotifyList){
            if(anchorInfNotify.getAnchorId()==anchorId) return  anchorInfNotify;
        }
        return  null;
    }
    //将app调到前台
    public void bringAppToFront(final String anchorId) {
        // Up to 100 tasks are scanned. On newer Android versions getRunningTasks returns only the
        // caller's own tasks, and those still include this app's.
        ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo task : taskList) {
            // The first task whose top activity is in this package is moved to the front. The
            // cache logic then runs 20 ms later on a Handler bound to the calling thread's looper.
            if (task.topActivity.getPackageName().equals(appContext.getPackageName())) {
                activityManager.moveTaskToFront(task.id, 0);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AnchorInfNotify anchornogigy;
                        try {
                            // A non-numeric id, including the empty one left when the extra lacked
                            // anchor_id, ends the delayed work without opening anything.
                            anchornogigy = findNotify(Long.valueOf(anchorId));
                        } catch (NumberFormatException e) {
                            return;
                        }
                        if(anchornogigy !=null) {//先前已经收到过通知
                            // A stale or null cached entry is refetched, and the entry is used
                            // once per open, as on the foreground path.
                            if(isNotifyExpired(anchornogigy.getTime())||anchornogigy.getAnchor()==null){
                                fetchAnchorStype(anchorId, true);
                            }else{//根据缓存进入直播间
                                startLookRoom(anchornogigy.getAnchor());
                            }
                            anchorNotifyList.remove(anchornogigy);
                        }else{
                            fetchAnchorStype(anchorId, true);
                        }
                    }
                }, 20);
                // Returning here skips the fallback below.
                return;
            }
        }

        // No task of this app was found, so the main activity starts in a new task and the anchor
        // id goes unused; no room is opened.
        Intent intent = new Intent(appContext, ZhiboMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        appContext.startActivity(intent);
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // Kept for helpers that run after this method returns: request callbacks and the delayed
        // runnable.
        appContext = context;
        Bundle bundle = intent.getExtras();
        // Stays empty if the extra JSON lacks anchor_id; such a notification then opens no room.
        String anchor_id="";
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d("JPush", "[JiGuangReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d("JPush", "[JiGuangReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            String jiguangextra = bundle.getString(JPushInterface.EXTRA_EXTRA);

            UtilLog.log("jiguang","收到了自定义消息@@消息extra是:"+jiguangextra);
            try {
                JSONObject jsonObject = new JSONObject(jiguangextra);
                anchor_id = jsonObject.getString("anchor_id");
            }catch (JSONException e){
                e.printStackTrace();
            }
            if (anchor_id.isEmpty()) {
                return;
            }
            // Both requests run with isGotoRoom false: one caches the anchor's status and the
            // other supplies the nickname, and neither opens a screen.
            fetchAnchorStype(anchor_id, false);
            fetchUserInfo(anchor_id, false);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            String jiguangextra = bundle.getString(JPushInterface.EXTRA_EXTRA);

            UtilLog.log("jiguang","收到了自定义消息@@消息extra是:"+jiguangextra);
            try {
                JSONObject jsonObject = new JSONObject(jiguangextra);
                anchor_id = jsonObject.getString("anchor_id");
            }catch (JSONException e){
                e.printStackTrace();
            }

            // A backgrounded app is brought forward and the cache logic runs after a short delay;
            // in the foreground it runs at once.
            if (ZhiboCustomUtil.isBackground(MyApplication.application.getApplicationContext())) {
                bringAppToFront(anchor_id);
            } else {
                AnchorInfNotify anchornogigy;
                try {
                    // Same numeric check as in bringAppToFront: an empty or non-numeric id ends
                    // handling here.
                    anchornogigy = findNotify(Long.valueOf(anchor_id));
                } catch (NumberFormatException e) {
                    return;
                }
                if(anchornogigy!=null) {//先前已经收到过通知
                    if(isNotifyExpired(anchornogigy.getTime())||anchornogigy.getAnchor()==null){//发现过期了，或者，虽然解析了数据，但发现是禁播的
                        fetchAnchorStype(anchor_id, true);
                    }else {//根据缓存进入直播间
                        startLookRoom(anchornogigy.getAnchor());
                    }
                    // The entry is dropped whether it was used or refetched, so opening the same
                    // anchor again, without a new arrival, refetches.
                    anchorNotifyList.remove(anchornogigy);
                }else{
                    fetchAnchorStype(anchor_id,true);
                }
            }
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d("JPush", "[JiGuangReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w("JPush", "[JiGuangReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            // Registration, custom message, rich push, connection and unknown actions are only
            // logged.
            Log.d("JPush", "[JiGuangReceiver] Unhandled intent - " + intent.getAction());
        }
    }
}
