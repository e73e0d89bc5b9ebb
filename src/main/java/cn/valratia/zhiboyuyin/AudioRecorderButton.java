/*
 * Press-and-hold button for voice input. A press schedules recording 300 ms later and turns off
 * the room's vertical scrolling. The delayed MSG_BEGIN starts recognition through AudioManager,
 * whose callback posts MSG_OPEN to show the dialog and set isRecording. Leaving the button's
 * bounds switches to the cancel state. A release restores scrolling and posts delayed MSG_END
 * messages that dismiss the dialog, stop XunfeiUtil and reset the flags.
 */
package cn.valratia.zhiboyuyin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import cn.valratia.zhiboactivity.LookRoomActivity;
import cn.valratia.zhiboutil.CustomDialogUtil;
import cn.valratia.zhiboutil.NotificationsUtils;
import cn.valratia.zhiboutil.UtilLog;

import com.iflytek.cloud.SpeechError;
import com.player.AudioControl;
import cn.valratia.R;

public class AudioRecorderButton extends Button {
    /**
     * 定义三个常量状态，未录音，开始录音，取消录音
     */
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_CANCEL = 3;
    /**
     * MSG_OPEN shows the dialog, MSG_BEGIN starts recording and MSG_END stops and resets; MSG_TIP,
     * posted by timerRunnable, falls into the default branch of handleMessage.
     */
    private static final int MSG_OPEN = 0x110;
    private static final int MSG_TIP = 0x111;
    private static final int MSG_END = 0x112;
    private static final int MSG_BEGIN = 0x113;
    private Context context;
    //默认为普通
    private int state = STATE_NORMAL;
    //是否在录音
    private boolean isRecording = false;

    /**
     * Static, so one listener is shared by every button, and setResult sends all recognition text
     * to whichever listener was set last.
     */
    private static AudioFinishRecorderListener finishListener;
    private Activity activity;

    public void setAc(Activity activity) {
        this.activity = activity;
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        finishListener = listener;
    }


    public interface AudioFinishRecorderListener {
        void onResult(String result);
    }

    //录音时间
    private float recordSeconds;
    /**
     * recording is set when beginRecording actually starts recognition, while isRecording is set
     * only once MSG_OPEN has shown the dialog; the release path checks both.
     */
    private boolean recording;  //记录录音状态,在触摸时修改
    private DialogManager dialogManager;
    private AudioManager audioManager;

    public AudioRecorderButton(Context context) {
        this(context, null);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        dialogManager = new DialogManager(context);
        audioManager = AudioManager.getInstance();
        // AudioManager is a singleton, so building another button replaces this listener. The
        // handler field already exists here because field initializers run before the constructor
        // body.
        audioManager.setStateListener(new AudioManager.AudioStateListener() {
            @Override
            public void onRecordStart() {
                handler.sendEmptyMessage(MSG_OPEN);//开启语音辅助窗口
            }
        });
        // This is also a single static slot in XunfeiUtil, so the last button built receives
        // errors. Only error code 20006 is acted on: the dialog closes, the state resets and a
        // prompt is shown whose OnClick opens the settings when confirm is false.
        XunfeiUtil.setErrorListener(new XunfeiUtil.onAudioError() {
            @Override
            public void onError2(SpeechError error) {
                if (error.getErrorCode() == 20006){
                    dialogManager.dismissDialog();
                    resetRecording();
                    CustomDialogUtil.ShowCustDialog(activity, activity.getString(R.string.tishi), activity.getString(R.string.audio_power),
                            activity.getString(R.string.goto_set), activity.getString(R.string.cancel), new CustomDialogUtil.CustomDlgOnClick() {
                                @Override
                                public void OnClick(boolean confirm) {
                                    if (!confirm) {
                                        NotificationsUtils.openSettings(activity, 0);
                                    }
                                }
                            }, true);
                }
            }
        });
    }

    boolean canScrollTop;
    boolean canScrollBottom;

    /**
     * 记录录音时间
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Adds 0.1 for each 100 ms slept while isRecording holds and posts MSG_TIP each time;
            // an interrupt is logged and the loop goes on.
            while (isRecording) {
                try {
                    Thread.sleep(100);
                    recordSeconds += 0.1f;
                    //通知handler录音时间已更新
                    handler.sendEmptyMessage(MSG_TIP);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * handler状态改变
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                //开始录音
                case MSG_OPEN:
                    dialogManager.showDialog();
                    isRecording = true;
                    break;
                //结束录音
                case MSG_END:
                    // One release can queue several MSG_END messages, and each repeats this work;
                    // dismissDialog does nothing once the dialog is gone. Recognition is stopped
                    // only when a finish listener is set.
                    dialogManager.dismissDialog();
                    if (finishListener != null) {
                        XunfeiUtil.stopListening();
                    }
                    resetRecording();
                    break;
                case MSG_BEGIN:
                    beginRecording();
                    break;
                default:
                    break;
            }
            super.handleMessage(message);
        }
    };

    /**
     * Does nothing when the state is unchanged, so repeated ACTION_MOVE events in the same region
     * do not redraw the background, text or dialog.
     */
    private void updateState(int state) {
        if (this.state != state) {
            this.state = state;
            switch (state) {
                case STATE_NORMAL:
                    this.setBackgroundResource(R.drawable.btn_recorder_normal);
                    setText(R.string.str_recorder_normal);
                    break;
                case STATE_RECORDING:
                    this.setBackgroundResource(R.drawable.btn_recorder_recording);
                    setText(R.string.str_recorder_recording);
                    if (isRecording) {
                        dialogManager.showIcon();
                    }
                    break;
                case STATE_WANT_CANCEL:
                    this.setBackgroundResource(R.drawable.btn_recorder_recording);
                    setText(R.string.str_recorder_want_cancel);
                    dialogManager.showCancelHint();
                    break;
            }
        }
    }

    /**
     * 判断手指是否超出控件范围
     *
     * @param move_x
     * @param move_y
     * @return 超出范围时为true
     */
    private boolean isOutOfBounds(int move_x, int move_y) {
        int top = -5;
        // The box is widened by 5 pixels above and below but not sideways. With height 100, y =
        // 104 is inside, while y = 106, y = -6 and x = -1 are outside.
        if (move_x < 0 || move_x > this.getWidth() || move_y < top || move_y > this.getHeight() + 5) {
            return true;
        }
        return false;
    }

    /**
     * 开始录音
     */
    private void beginRecording() {
        // Skipped after a short click. closeAudio here is paired with openAudio in resetRecording.
        if (!shortClick) {
            recording = true;
            audioManager.startRecording(context);
            AudioControl.getInstance(context).closeAudio();
        }
    }

    /**
     * 结束录音
     */
    private void resetRecording() {

        // Undoes what beginRecording and MSG_OPEN set. It runs both in the release path and in
        // each MSG_END, and calling it again leaves the same flag values.
        AudioControl.getInstance(context).openAudio();
        isRecording = false;
        recordSeconds = 0;
        recording = false;
        updateState(STATE_NORMAL);
    }

    public static void setResult(String result) {
        finishListener.onResult(result);
    }

    /**
     * 抬起时手指是否在控件范围之外（取消录音）
     *
     * @return
     */
    public boolean isWantCancel() {
        return wantCancel;
    }

    int downX = 0;
    int downY = 0;
    boolean wantCancel = false;

    long pressTime;
    boolean shortClick = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The scroller flags are saved here and written back on release, so the room's own
                // scroll settings return unchanged after the gesture.
                if (activity instanceof LookRoomActivity) {
                    canScrollTop = ((LookRoomActivity) activity).getContentFragment().getVerticalScroller().isCanScrollTop();
                    canScrollBottom = ((LookRoomActivity) activity).getContentFragment().getVerticalScroller().isCanScrollBottom();
                    ((LookRoomActivity) activity).getContentFragment().getVerticalScroller().setCanScrollTop(false);
                    ((LookRoomActivity) activity).getContentFragment().getVerticalScroller().setCanScrollBottom(false);
                    ((LookRoomActivity) activity).getContentFragment().getScrollContainer().setScanScroll(false);
                }
                shortClick = false;
                pressTime = System.currentTimeMillis();
                // Recording starts only if the finger stays down for 300 ms; a release before then
                // removes this message.
                handler.sendEmptyMessageDelayed(MSG_BEGIN, 300);//300毫秒之后开始录音，防止误上屏
                wantCancel = false;
                downX = (int) event.getX();
                downY = (int) event.getY();
                updateState(STATE_RECORDING);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isOutOfBounds(x, y)) {
                    updateState(STATE_WANT_CANCEL);
                } else {
                    updateState(STATE_RECORDING);
                }
                break;
            case MotionEvent.ACTION_UP:
                //按下时间超过300毫秒才结束录音，防止短时间点击
                handler.sendEmptyMessageDelayed(MSG_END, 200);
                if (System.currentTimeMillis() - pressTime > 300) {
                    shortClick = false;
                    handler.sendEmptyMessageDelayed(MSG_END, 100);//100毫秒之后结束录音
                } else {
                    shortClick = true;
                    if (handler.hasMessages(MSG_BEGIN)) {
                        handler.removeMessages(MSG_BEGIN);
                    }
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // ACTION_UP falls through to here, so a release posts this MSG_END too; a system
                // cancel without a release reaches only this one.
                handler.sendEmptyMessageDelayed(MSG_END, 200);
                if (activity instanceof LookRoomActivity) {
                    ((LookRoomActivity) activity).getContentFragment().getVerticalScroller().setCanScrollTop(canScrollTop);
                    ((LookRoomActivity) activity).getContentFragment().getVerticalScroller().setCanScrollBottom(canScrollBottom);
                    ((LookRoomActivity) activity).getContentFragment().getScrollContainer().setScanScroll(true);
                }
                // Uses the point where the finger lifts, not the last ACTION_MOVE state, to decide
                // on cancel.
                wantCancel = isOutOfBounds((int) event.getX(), (int) event.getY());
                if (wantCancel) {
                    setText(R.string.str_recorder_want_cancel);
                    dialogManager.showCancelHint();
                }
                //没有开始录音
                if (!recording) {
                    resetRecording();
                    return super.onTouchEvent(event);
                }

                //未在录音或录音时间太短
                if (!isRecording || recordSeconds < 0.6f) {
                    // A recordSeconds value under 0.6 counts as too short, so the dialog icon is
                    // restored and another MSG_END is queued.
                    dialogManager.resetIcon();
                    handler.sendEmptyMessageDelayed(MSG_END, 100);
                }
                //正常录音，成功录用
                else if (state == STATE_RECORDING) {

                    dialogManager.dismissDialog();
                    handler.sendEmptyMessageDelayed(MSG_END, 200);
                }
                //主动取消
                else if (state == STATE_WANT_CANCEL) {
                    dialogManager.dismissDialog();
                }
                // Flags are cleared at once, while the delayed MSG_END messages dismiss the dialog
                // and stop recognition 100 to 200 ms later.
                resetRecording();
                break;
            default:
                UtilLog.log("luyin", "event.getAction()=" + event.getAction());
                break;
        }
        return super.onTouchEvent(event);
    }
}
