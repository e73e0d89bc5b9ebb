/*
 * Runs the screen where a broadcast starts. It shows the camera preview with beauty and
 * camera-switch toggles and lets the user pick one share target. On start it either launches a
 * share and defers the broadcast to onResume, or opens a server session through LogicCenter. A
 * 15000 timeout guards that session, keyed by mSessionId. Once speaking is confirmed, it hides the
 * start panel and shows the PlayRoomFloat overlay. The same screen also plays a chosen song with
 * synced lyrics, saving and restoring the playback position across pause, resume and phone calls.
 */
package cn.valratia.zhiboactivity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.info.InfoLocalUser;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.util.Settings;
import cn.valratia.util.UtilTimeout;
import cn.valratia.zhibo.JNICallBackManager;
import cn.valratia.zhibo.LogicCenter;
import cn.valratia.zhibo.media.VideoGet;
import cn.valratia.zhiboadapter.MusicNetAdapter;
import cn.valratia.zhiboentity.AnchorListInfo;
import cn.valratia.zhiboentity.Music;
import cn.valratia.zhiboentity.UserForbidInfo;
import cn.valratia.zhiboentity.UserInfo;
import cn.valratia.zhiboentity.UserLikeInfo;
import cn.valratia.zhiboentity.UserSet;
import cn.valratia.zhibofragment.PlayRoomFloat;
import cn.valratia.zhiboui.DisConnectDialog;
import cn.valratia.zhiboui.LiveProgressDialog;
import cn.valratia.zhiboui.MusicDialog;
import cn.valratia.zhiboui.RzDialog;
import cn.valratia.zhiboui.ShareDialog;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import com.player.KtvLyricView;
import com.player.LrcLine;
import com.player.LrcModule;
import com.player.utils.GlobalParma;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles its own view clicks, Weibo share responses and song choices from the music dialog, so
 * onClick, onResponse and onPlay are all driven by outside callers.
 */
public class PlayRoomActivity extends ZhiboBaseActivity implements View.OnClickListener, IWeiboHandler.Response, MusicDialog.onPlayMusicListener {
    /**
     * Static so that the static show method can reach it; it is set in onCreate and so points to
     * the most recently created instance.
     */
    private static Context _context;
    boolean isshou = true;
    boolean isshouca = false;
    private ImageView iv_main;
    private GLSurfaceView sfv_main;
    private ImageView iv_start_close;
    private ImageView iv_start_beauty;
    private ImageView iv_start_camera;
    private Button bt_start_btn;
    private VideoGet mVideoGet;
    /**
     * Share icons and their container layouts are parallel arrays whose index equals the
     * SHARE_TYPE ordinal: 0 circle, 1 wechat, 2 weibo.
     */
    private ImageView[] arry_share = new ImageView[3];
    private RelativeLayout[] array_rela_share = new RelativeLayout[3];
    private Animation ani_buttom_out;
    private Animation ani_buttom_in;
    private Animation ani_in;
    private Animation ani_out;
    /**
     * Mirrors the selection in the arrays; none means no target is selected, and its ordinal 3 is
     * never used as an array index.
     */
    private SHARE_TYPE sharetype;
    private PlayRoomFloat mPlayRoom;
    private TextView tv_location_info;
    private UtilTimeout mTimeout;
    private RelativeLayout rl_show_start;
    /**
     * Acquired in onResume and released in onPause, so it is held only while the screen is in the
     * foreground.
     */
    private PowerManager.WakeLock mWakeLock;
    private IWeiboShareAPI mWeiboShareAPI;
    /**
     * Set once a share has been launched; onResume reads it to start the broadcast after the user
     * returns from the share app.
     */
    private boolean isShare = false;
    private MyPhoneListener mPhoneListener;

    private enum SHARE_TYPE {
        webchatcircle, wechat, weibo, none
    }

    /**
     * Id of the current timeout session, taken from mTimeout.start(); a timeout firing for any
     * other id is ignored.
     */
    private int mSessionId;

    /**
     * Passed to VideoGet on pause and resume; preventStopView clears it, after which onResume no
     * longer resumes the camera.
     */
    private boolean isNeadCloseVideo = true;

    /**
     * True once the server confirms speaking; while true, Back ends the broadcast instead of
     * closing the screen.
     */
    private boolean isEnterRoom = false;
    private MediaPlayer mMediaPlayer;

    public synchronized void setIsEnterRoom(boolean b) {
        isEnterRoom = b;
    }

    public synchronized boolean isEnterRoom() {
        return isEnterRoom;
    }

    /**
     * Holds what VideoGet.onPause returned, so that the next onResume can hand it back and restore
     * the same video state.
     */
    private boolean isPlay = false;
    /**
     * The last song chosen through onPlay; onResume and the call listener replay it.
     */
    private Music mu;
    private KtvLyricView ktvLyricView;
    private RelativeLayout rela_ktv;
    /**
     * Playback offset in milliseconds saved by onPause or a ringing call; onPrepared seeks to it
     * and then resets it to 0.
     */
    private int mCurrentPosition;
    /**
     * Drives the lyric refresh. It is cancelled and nulled on every new song, on completion, on
     * error and in onDestroy, so at most one refresh schedule runs.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before anything else because the screen-data call and the animation loading
        // below cast or use _context.
        this._context = this;
        super.onCreate(savedInstanceState);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A screen-bright wake lock keeps the display on during the broadcast; it is only created
        // here, not acquired.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "show");
        setContentView(R.layout.zhibo_playroom_activity);
        GlobalParma.getScreenData((Activity) _context);
        mPlayRoom = new PlayRoomFloat();
        mPlayRoom.Create(this);
        // On a fresh instance mMediaPlayer is still null, so this block only matters if a player
        // already exists.
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mMediaPlayer = new MediaPlayer();
        // Must run after the player is created, because it attaches the prepared, completion and
        // error listeners to mMediaPlayer.
        this.initPlayer();
        initTelePhone();
        initAni();

        // Views must be looked up before VideoGet is initialised, since sfv_main and iv_main are
        // handed to it.
        initVars();

        mVideoGet = VideoGet.i();
        mVideoGet.init(this, sfv_main, iv_main);
        // Routes song picks from the overlay's music dialog to onPlay; mPlayRoom has to be created
        // first.
        mPlayRoom.getmMusicDialog().setPlayMusicListener(this);
        // The listener compares session ids so that a stale timer cannot drop a newer connection.
        // For example, if session 3 times out after session 4 has started, onTimeOut returns
        // without disconnecting.
        mTimeout = new UtilTimeout(15000, new UtilTimeout.ITimeoutListner() {
            @Override
            public void onTimeOut(int nSession) {
                if (nSession != mSessionId)
                    return;
                LogicCenter.getInstance().disConnect();

            }

            @Override
            public void onCancle(int nSession) {

            }
        }, new LiveProgressDialog(this));
    }

    /**
     * The listener registered here is removed in onDestroy by re-listening with LISTEN_NONE.
     */
    private void initTelePhone() {
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        mPhoneListener = new MyPhoneListener();
        telephonyManager.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Creates and registers the Weibo API object that onNewIntent uses, so it has to run before a
     * Weibo response arrives.
     */
    public void InitWebBoShare() {
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp();
    }

    /**
     * All four animations are forced to 200 ms, whatever duration their resources declare.
     */
    private void initAni() {
        ani_buttom_out = AnimationUtils.loadAnimation(_context, R.anim.zhibo_tu_left_out);
        ani_buttom_in = AnimationUtils.loadAnimation(_context, R.anim.zhibo_tu_left_in);

        ani_in = AnimationUtils.loadAnimation(_context, R.anim.zhibo_ca_up_in);
        ani_out = AnimationUtils.loadAnimation(_context, R.anim.zhibo_ca_up_out);
        ani_buttom_out.setDuration(200);
        ani_buttom_in.setDuration(200);
        ani_in.setDuration(200);
        ani_out.setDuration(200);
    }

    /**
     * Binds views and wires clicks. Icon and layout clicks for the same target both reach onClick,
     * but only the icon ids have a case there.
     */
    private void initVars() {
        sfv_main = (GLSurfaceView) findViewById(R.id.glsurfaceview_camera);
        iv_main = (ImageView) findViewById(R.id.iv_zhibo_main);
        tv_location_info = (TextView) findViewById(R.id.tv_location_info);
        iv_start_close = (ImageView) findViewById(R.id.iv_close);
        iv_start_beauty = (ImageView) findViewById(R.id.iv_beauty);
        iv_start_camera = (ImageView) findViewById(R.id.iv_camera);
        bt_start_btn = (Button) findViewById(R.id.bt_start);
        arry_share[0] = (ImageView) findViewById(R.id.iv_share_circle);
        array_rela_share[0] = (RelativeLayout) findViewById(R.id.act_show_create_circle);
        arry_share[1] = (ImageView) findViewById(R.id.iv_share_webchat);
        array_rela_share[1] = (RelativeLayout) findViewById(R.id.act_show_create_wechat);
        arry_share[2] = (ImageView) findViewById(R.id.iv_share_weibo);
        array_rela_share[2] = (RelativeLayout) findViewById(R.id.act_show_create_weibo);
        rl_show_start = (RelativeLayout) findViewById(R.id.rl_show_start);
        // Starts in preview mode: the camera surface and the start panel are visible and the still
        // image is hidden.
        iv_main.setVisibility(View.GONE);
        sfv_main.setVisibility(View.VISIBLE);
        rl_show_start.setVisibility(View.VISIBLE);
        iv_start_close.setOnClickListener(this);
        iv_start_beauty.setOnClickListener(this);
        iv_start_camera.setOnClickListener(this);
        bt_start_btn.setOnClickListener(this);
        arry_share[0].setOnClickListener(this);
        arry_share[1].setOnClickListener(this);
        arry_share[2].setOnClickListener(this);
        array_rela_share[0].setOnClickListener(this);
        array_rela_share[1].setOnClickListener(this);
        array_rela_share[2].setOnClickListener(this);
        // The circle target (index 0) starts selected, so the start button shares there unless the
        // user changes it.
        sharetype = SHARE_TYPE.webchatcircle;
        arry_share[sharetype.ordinal()].setSelected(true);
        array_rela_share[sharetype.ordinal()].setSelected(true);

        rela_ktv = (RelativeLayout) findViewById(R.id.rela_ktv);
        ktvLyricView = (KtvLyricView) findViewById(R.id.ktvlrcview);

    }

    /**
     * Uses the static _context, so toasts go to the latest instance.
     */
    private static void show(String Msg) {
        ZhiboUIUtils.showShortCustomToast(_context, Msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;

            case R.id.iv_share_circle:
                CtrlShareIV(0);
                break;

            case R.id.iv_share_webchat:
                CtrlShareIV(1);
                break;

            case R.id.iv_share_weibo:
                CtrlShareIV(2);
                break;

            // tonggleFilter returns the new filter state, and the icon is picked from it.
            case R.id.iv_beauty:
                if (mVideoGet != null) {
                    boolean isBeautyFileter = mVideoGet.tonggleFilter();
                    int nResId = isBeautyFileter ? R.drawable.zhibo_bang : R.drawable.zhibo_bang_s;
                    iv_start_beauty.setImageResource(nResId);
                }
                break;
            case R.id.iv_camera:
                if (mVideoGet != null) {
                    // switchCamera returns whether the front camera is now active, and the icon
                    // follows that value.
                    boolean isFrontCamera = mVideoGet.switchCamera();
                    int i = isFrontCamera ? R.drawable.zhibo_camr : R.drawable.zhibo_camr_s;
                    iv_start_camera.setImageResource(i);
                }
                break;
            case R.id.bt_start:

                // A user with a phone number on record skips the isBang check and goes straight to
                // share-or-start.
                if (!TextUtils.isEmpty(AppKernelManager.localUserInfo.getPhone())) {
                    // A true result means a share app was launched; the broadcast then starts from
                    // onResume when the user comes back.
                    if (!checkShareBeforePlay()) {
                        checkStartSpeak();
                    }
                    return;
                }
                // Without isBang, the start request is replaced by RzDialog, and the first share
                // target is toggled.
                boolean isBang = AppKernelManager.localUserInfo.isBang();
                if (!isBang) {
                    setZbrzDialog();
                    CtrlShareIV(0);
                } else {
                    if (!checkShareBeforePlay()) {
                        checkStartSpeak();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hides the start controls once the broadcast is live; true shows them again.
     */
    private void changeStartShowState(boolean b) {
        rl_show_start.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * Works like radio buttons that can also be turned off. For example, with wechat (1) selected,
     * tapping 1 clears every target and sets sharetype to none, while tapping 2 selects only weibo
     * and sets sharetype to weibo.
     */
    private void CtrlShareIV(int index) {
        boolean bsel = false;
        for (int i = 0; i < 3; i++) {

            if (i == index) {
                bsel = (!arry_share[i].isSelected());
                arry_share[i].setSelected(bsel);
                array_rela_share[i].setSelected(bsel);
            } else {
                arry_share[i].setSelected(false);
                array_rela_share[i].setSelected(false);
            }

        }
        if (bsel)
            this.sharetype = SHARE_TYPE.values()[index];
        else
            this.sharetype = SHARE_TYPE.none;
    }

    /**
     * Uses the first selected index. For 0 and 1, the result is whether the share call succeeded.
     * For 2, the true set by the loop is kept after shareWeibo. With nothing selected, isShare is
     * returned unchanged.
     */
    private boolean checkShareBeforePlay() {

        int nIndex = -1;
        for (int i = 0; i < 3; i++) {
            if (arry_share[i].isSelected()) {
                nIndex = i;
                isShare = true;
                break;
            }
        }
        ShareDialog dialog = new ShareDialog(this, R.style.TransDialog, AppKernelManager.localUserInfo.getApszNickName());
        long nSelfId = AppKernelManager.localUserInfo.getAiUserId();
        // The shared link is built from the local user's own id.
        String strUrl = ShareDialog.getShareUrl(nSelfId);
        switch (nIndex) {
            case 0:
                isShare = dialog.weixinPyqShare(this, strUrl);
                break;
            case 1:
                isShare = dialog.weiXinShare(this, strUrl);
                break;
            case 2:
                dialog.shareWeibo(this);
                break;
            default:
                break;

        }
        return isShare;
    }

    /**
     * The timeout session starts before startSpeak so that every callback registered there
     * compares against this session. The title comes from the edit box, and the keyboard is hidden
     * first.
     */
    public void checkStartSpeak() {
        mSessionId = mTimeout.start();
        EditText editText = (EditText) findViewById(R.id.et_showtitle);
        String string = editText.getText().toString();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        startSpeak(string);
    }

    public void reigstConnectAvsFailed() {
        JNICallBackManager callBack = LogicCenter.getInstance().getJniCallBackManager();
        // Listens on callback id 384 and shows a toast when it reports true; each call registers
        // it again.
        callBack.registListner(384, new JNICallBackManager.IJNIListner() {
            @Override
            public void onCallBack(boolean bRet, Object obj) {
                if (bRet) {
                    ZhiboUIUtils.showShortCustomToast(PlayRoomActivity.this, "上麦失败");
                }
            }
        });
    }

    /**
     * Ordering matters here: the listeners are installed before preEnterRoom, so a fast server
     * reply is not missed. The reconnect notifier goes in after the request.
     */
    public void startSpeak(final String strTitle) {
        reigstConnectAvsFailed();
        final JNICallBackManager callBack = LogicCenter.getInstance().getJniCallBackManager();
        callBack.setOnBeginSpeakListner(new JNICallBackManager.IJNIListner() {
            @Override
            public void onCallBack(boolean bRet, Object obj) {
                if (bRet) {
                    // The callback object is expected to be an Integer token, and it is stored on
                    // the local room info before anything else uses it.
                    AppKernelManager.localUserInfo.getInfoRoom().setUlToken((Integer) obj);
                    LogicCenter.getInstance().registAvsTokenSuc();
                    mPlayRoom.registLikeCallBack();
                    mPlayRoom.registOnGiftCallBack();
                    mPlayRoom.registOnMoneyChange();
                    mPlayRoom.registOnChatMsg();
                    mPlayRoom.initUserHead();
                    mPlayRoom.registOnLiveShowMoneyChangeNotify();
                    mPlayRoom.regisOnLiveShowIntimacyNotify();
                    mPlayRoom.registonManageUserResult();
                    mPlayRoom.registonUserBeOperatedNotify();
                    mPlayRoom.registAwardNotify();
                    setUserInfo(LogicCenter.getInstance().getAnchorid());
                    // Each payload for callback id 355 is a Bundle that goes straight to VideoGet
                    // for drawing.
                    callBack.registListner(355, new JNICallBackManager.IJNIListner() {
                        @Override
                        public void onCallBack(boolean bRet, Object obj) {

                            mVideoGet.drawImage((Bundle) obj);
                        }
                    });
                    // The final go-ahead depends on mTimeout.suc(). If it is true, the screen
                    // switches to the live overlay and starts video; otherwise speaking is ended
                    // without the confirm path used by Back.
                    LogicCenter.getInstance().CheckBeginSpeak(new Runnable() {
                        @Override
                        public void run() {
                            if (mTimeout.suc()) {
                                isEnterRoom = true;
                                changeStartShowState(false);
                                mPlayRoom.show(getWindow().getDecorView());
                                mVideoGet.BeginSpeak(1);
                            } else {
                                mPlayRoom.endSpeak(false);
                            }
                        }
                    });
                }
            }
        });

        InfoLocalUser localUser = AppKernelManager.localUserInfo;
        // Sends the user's id, nickname, photo number, title, city and token. Only failure is
        // handled: it shows the error and fails the timeout session.
        LogicCenter.getInstance().preEnterRoom(localUser.getAiUserId(), localUser.getApszNickName(), localUser.getAusPhotoNumber(), strTitle,
                localUser.getMacCity(), localUser.getToken(), new LogicCenter.ILoginResult() {

                    @Override
                    public void onSuc(int nLoginTimes) {

                    }

                    @Override
                    public void onFaild(int nLoginTimes, String errorMsg) {

                        ZhiboUIUtils.showShortCustomToast(_context, getString(R.string.sevices_connect_failed) + " : " + errorMsg);
                        mTimeout.fail();

                    }
                });
        // On a reconnect notice after a successful start, video is paused and the disconnect
        // dialog closes the screen when it is dismissed. Before success, the pending session is
        // failed and a network toast is shown.
        LogicCenter.getInstance().getJniCallBackManager().setReConnectNotify(new JNICallBackManager.IJNIListner() {

            @Override
            public void onCallBack(boolean bRet, Object obj) {
                if (mTimeout.suc()) {
                    if (mVideoGet != null) {
                        isPlay = mVideoGet.onPause(isNeadCloseVideo);
                    }
                    DisConnectDialog mDialog = new DisConnectDialog(PlayRoomActivity.this);
                    mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            PlayRoomActivity.this.finish();
                        }
                    });
                    mDialog.show();
                }else{
                    mTimeout.fail();
                    ZhiboUIUtils.showShortCustomToast(PlayRoomActivity.this,"网络异常");
                }
            }
        });
    }

    /**
     * Once in the room, Back asks the overlay to end speaking rather than finishing directly.
     */
    @Override
    public void onBackPressed() {
        if (isEnterRoom()) {
            mPlayRoom.endSpeak(true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * After this call, later pauses and resumes pass false to VideoGet, and onResume skips
     * reopening the camera.
     */
    public void preventStopView() {
        isNeadCloseVideo = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A failed camera reopen only shows a toast; the screen stays open.
        if ((mVideoGet != null) && isNeadCloseVideo) {
            if (!mVideoGet.onResume(isPlay)) {
                ZhiboUIUtils.showShortCustomToast(PlayRoomActivity.this, getString(R.string.open_camera_failed));
            }
        }
        mWakeLock.acquire();

        // Replays the last chosen song; the position saved in onPause is what brings it back at
        // the same spot.
        if (mu != null) {

            File fi = new File(MusicNetAdapter.getMusicLocalPath(mu));
            // The position saved in onPause is applied before playMusic, which keeps it so that
            // onPrepared can seek to it.
            if (mCurrentPosition >= 0 && fi != null) {
                mMediaPlayer.seekTo(mCurrentPosition);
                this.playMusic(mu);
            }

        }
        // Cleared before starting, so that a later resume does not start the broadcast a second
        // time.
        if (isShare) {
            isShare = false;
            checkStartSpeak();
        }
    }

    /**
     * Saves the video state and the music position, stops music, and fails any pending timeout
     * session so that it cannot complete while the screen is in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoGet != null) {
            isPlay = mVideoGet.onPause(isNeadCloseVideo);
        }
        mWakeLock.release();
        // The position is saved only if the song is actually playing; otherwise the previous saved
        // value stays.
        if (mMediaPlayer.isPlaying()) {
            mCurrentPosition = mMediaPlayer.getCurrentPosition();
            mMediaPlayer.stop();
        }
        mTimeout.fail();

    }

    /**
     * Shown to users who have no phone number and whose isBang is false, in place of starting.
     */
    private void setZbrzDialog() {
        RzDialog dialog = new RzDialog(this, R.style.MyDialog);
        dialog.show();
    }

    public VideoGet getVideoGet() {
        return mVideoGet;
    }

    /**
     * Weibo returns here with a new intent, and the SDK dispatches the result to onResponse.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    /**
     * Codes 0, 1 and 2 each map to a toast; any other code shows nothing.
     */
    @Override
    public void onResponse(BaseResponse baseResp) {
        switch (baseResp.errCode) {
            case 0:
                show("分享成功");
                break;
            case 1:
                show("分享取消");
                break;
            case 2:
                show("分享失败");
                break;
        }
    }

    /**
     * Stops listening for call state, then releases the player and the lyric timer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPhoneListener != null) {
            ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
        }
        if (mPlayRoom != null) {
            // The player and timer are cleaned up only when mPlayRoom is non-null.
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
            }
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        }
        // Clears the two shared singletons so that a later broadcast starts without this one's
        // like and forbid data.
        UserLikeInfo.getInst().clear();
        UserForbidInfo.G().clear();
    }

    /**
     * Resets the player and lyric display, then loads the song and its lyrics by song id.
     */
    private void playMusic(Music mc) {
        // The old song is stopped, the lyric panel hidden and its timer cancelled first, so lyrics
        // from the previous song never track the new one.
        mMediaPlayer.stop();
        rela_ktv.setVisibility(View.GONE);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Playback starts from mCurrentPosition here; onResume and the call listener restore a
        // saved position only through this method, and onPlay clears it for a newly chosen song.
        String musicPath = "";
        String lrcPath = "";
        if (mc != null) {
            // For example, song id 42 with type code 0 gives MUSICPATH/42.mp4 and LRCPATH/42.mdm;
            // any other type code gives 42.rar.
            musicPath = Settings.MUSICPATH + "/" + mc.getSongid() + ".mp4";
            lrcPath = Settings.LRCPATH + "/" + mc.getSongid() + ((mc.getTypeCode() == 0) ? ".mdm" : ".rar");
        }

        try {
            // musicPath is empty only when mc is null. Once prepared, onPrepared seeks to the
            // saved position, starts playback and clears the position.
            if (!TextUtils.isEmpty(musicPath)) {
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(musicPath);
                // prepare is synchronous, so onPrepared runs once this returns successfully.
                mMediaPlayer.prepare();
            } else {
                ZhiboUIUtils.showShortCustomToast(_context, "文件不存在");
            }
        } catch (IllegalArgumentException e) {
            // The caught exceptions are only printed, so lyrics are still loaded even if the audio
            // failed to prepare.
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // lrcPath is empty only when mc is null.
        if (!TextUtils.isEmpty(lrcPath)) {
            showLRC(lrcPath);
        }
    }

    /**
     * Shows the panel first and hides it again on each failure path: an empty path, a file that
     * will not load, or an empty line list.
     */
    private void showLRC(String m_MdmPath) {

        rela_ktv.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(m_MdmPath)) {
            LrcModule lrcModule = new LrcModule();
            // Loads the lyric file with a second argument of 0 and then reads the parsed lines.
            if (lrcModule.LoadMdmFile(m_MdmPath, 0)) {
                List<LrcLine> lrcArray = lrcModule.GetLrcArray();
                Log.v("MainActivity", "lrcArray = " + lrcArray);
                if (lrcArray != null && !lrcArray.isEmpty()) {
                    DisplayMetrics dm = _context.getResources().getDisplayMetrics();
                    ktvLyricView.init(lrcArray, dm);
                    ktvLyricView.setZOrderOnTop(true);
                    // Reuses an existing timer if one is set; since playMusic always nulls it, a
                    // new one is normally created.
                    if (mTimer == null) {
                        mTimer = new Timer();
                    }
                    // Runs on the Timer's background thread every 200 ms from time 0, pushing the
                    // player's current position to the lyric view once it is initialised.
                    mTimerTask = new TimerTask() {

                        @Override
                        public void run() {

                            if (mMediaPlayer != null) {

                                Log.v("MainActivity", "歌词显示 = " + ktvLyricView.isInited());
                                if (ktvLyricView.isInited()) {
                                    Log.d("MainActivity", "音乐进度=" + mMediaPlayer.getCurrentPosition());
                                    ktvLyricView.setTime1(mMediaPlayer.getCurrentPosition());
                                }
                            }
                        }

                    };
                    mTimer.schedule(mTimerTask, 0, 200);

                } else {
                    rela_ktv.setVisibility(View.GONE);
                    ZhiboUIUtils.showShortCustomToast(_context, "歌词加载失败1");
                }
            } else {
                ZhiboUIUtils.showShortCustomToast(_context, "歌词加载失败2");
                rela_ktv.setVisibility(View.GONE);
            }
        } else {
            ZhiboUIUtils.showShortCustomToast(_context, "暂无歌词文件");
            rela_ktv.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the three player callbacks once; every song reuses the same MediaPlayer.
     */
    private void initPlayer() {

        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The duration is read only for the ready toast.
                int size = mMediaPlayer.getDuration();
                // A negative saved position is treated as 0. Starting at 0 and then resetting the
                // position means the next prepare starts from the beginning unless a new position
                // is saved first.
                if (mCurrentPosition >= 0) {
                    mMediaPlayer.seekTo(mCurrentPosition);
                } else {
                    mCurrentPosition = 0;
                    mMediaPlayer.seekTo(mCurrentPosition);
                }
                mMediaPlayer.start();
                mCurrentPosition = 0;
                ZhiboUIUtils.showShortCustomToast(_context, "准备就绪，开始播放。size=" + size);
            }
        });

        // When a song ends, the lyric panel is hidden and its timer stopped, like in playMusic and
        // the error handler.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                ZhiboUIUtils.showShortCustomToast(_context, "播放结束");
                Log.d("MainActivity", "播放结束");
                mMediaPlayer.stop();
                rela_ktv.setVisibility(View.GONE);
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true keeps MediaPlayer from also calling the completion listener after
                // the reset, so the lyric timer is cancelled here.
                mp.stop();
                mp.reset();
                rela_ktv.setVisibility(View.GONE);
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                ZhiboUIUtils.showShortCustomToast(_context, "[播放异常]what=" + what + "extra=" + extra);
                return true;
            }
        });
    }

    /**
     * A newly chosen song always starts at 0, because the position is cleared before playMusic.
     */
    @Override
    public void onPlay(Music music) {
        mu = music;
        mCurrentPosition = 0;
        this.playMusic(mu);
    }

    /**
     * Preloads images for nearby anchors, then fetches this user's info asynchronously and passes
     * it to the overlay; error codes are ignored.
     */
    public void setUserInfo(long nUserId) {
        AnchorListInfo.getInstance(_context).loadNextAndPreImage(nUserId);
        UserSet.instatnce().loadUserInfo(_context, nUserId, new UserSet.IUserlisnter() {
            @Override
            public void onSuc(UserInfo user) {
                // Guards against the overlay being null when the async result arrives.
                if (mPlayRoom != null)
                    mPlayRoom.setUserInfo(user);
            }

            @Override
            public void onStateError(String code) {

            }
        });

    }

    public PlayRoomFloat getmPlayRoom() {
        return mPlayRoom;
    }

    public void setmPlayRoom(PlayRoomFloat mPlayRoom) {
        this.mPlayRoom = mPlayRoom;
    }

    /**
     * Stops the song when a call rings and replays it when the line is idle again, so the song
     * resumes after a call.
     */
    private final class MyPhoneListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    // As in onPause, the position is saved only while playing, so onPrepared can
                    // seek back to it later.
                    if (mMediaPlayer.isPlaying()) {
                        mCurrentPosition = mMediaPlayer.getCurrentPosition();
                        mMediaPlayer.stop();
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // Nothing is replayed unless a song has been chosen through onPlay.
                    if (mu != null) {
                        File fi = new File(MusicNetAdapter.getMusicLocalPath(mu));
                        if (mCurrentPosition >= 0 && fi != null) {
                            // Unlike onResume, no seek is done before this; onPrepared applies the
                            // saved position instead.
                            PlayRoomActivity.this.playMusic(mu);
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    }
}
