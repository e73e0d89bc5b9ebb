/*
 * Tracks one asynchronous operation against a deadline. start marks it WAIT, shows the optional
 * progress dialog and schedules a timer. The first of suc, fail, the timer's message or a dialog
 * dismissal to run while still WAIT fixes the end state, and later ones find a non-WAIT state and
 * change nothing. Those transitions are taken under mStateLock, and the listener is told of
 * timeouts and cancellations with the session id.
 */
package cn.valratia.util;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import cn.valratia.zhiboui.LiveProgressDialog;

import java.util.Timer;
import java.util.TimerTask;

public class UtilTimeout
{
    public interface ITimeoutListner
    {
        public void onTimeOut(int sessionid);

        public void onCancle(int sessionid);
    }

    public static final int WAIT = 1;
    public static final int SUC = 2;
    public static final int FAILED = 3;
    public static final int TIMEOUT = 4;
    public static final int CANCLE = 5;

    /**
     * Shared counter across instances; each constructor takes its current value and increments it,
     * so the first three instances get ids 0, 1 and 2.
     */
    public static int SessionBegin = 0;
    private Integer mCurState = -1;
    private final Object mStateLock = new Object();

    private int nSessionId = -1;

    private int mPeriod = 1000;
    private ITimeoutListner mTimeoutListner;
    private LiveProgressDialog mProgressDialog;

    public UtilTimeout(int nPeriod, ITimeoutListner TimeoutListner, LiveProgressDialog progressDialog)
    {
        nSessionId = SessionBegin++;
        mPeriod = nPeriod;
        mTimeoutListner = TimeoutListner;
        mProgressDialog = progressDialog;
        if (null != mProgressDialog)
        {
            mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {

                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    synchronized (mStateLock)
                    {
                        // Only a dismissal while still WAIT counts as a cancel; suc, fail and the
                        // timeout change the state before dismissing, so their own dismissals do
                        // not report onCancle.
                        if (mCurState == WAIT)
                        {
                            mCurState = CANCLE;
                            if (mTimeoutListner != null)
                            {
                                mTimeoutListner.onCancle(nSessionId);
                            }
                        }
                    }

                }
            });
        }
    }

    public int start()
    {
        mCurState = WAIT;
        Timer mTimer = new Timer();
        mTimer.schedule(new TimerTask()
        {
            public void run()
            {
                // The timer thread only posts a message; the state check runs in handleMessage on
                // the thread whose looper the handler was created with.
                mHanler.sendEmptyMessage(TIMEOUT);
            }
        }, mPeriod);

        if (null != mProgressDialog)
        {
            mProgressDialog.show();
        }
        return nSessionId;
    }

    public boolean suc()
    {
        synchronized (mStateLock)
        {
            if (mCurState == WAIT)
            {
                mCurState = SUC;
                if (null != mProgressDialog)
                {
                    mProgressDialog.dismiss();
                }
            }

            // True if this call or an earlier one reached SUC; after a fail, timeout or cancel it
            // returns false.
            return mCurState == SUC;
        }
    }

    public boolean fail()
    {
        synchronized (mStateLock)
        {
            if (mCurState == WAIT)
            {
                mCurState = FAILED;
                if (null != mProgressDialog)
                {
                    mProgressDialog.dismiss();
                }
            }
            return mCurState == FAILED;
        }
    }

    private Handler mHanler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            synchronized (mStateLock)
            {
                if (mCurState == WAIT)
                {
                    // 没做完,超时了
                    if (null != mTimeoutListner)
                    {
                        mTimeoutListner.onTimeOut(nSessionId);
                    }
                    mCurState = TIMEOUT;
                    if (null != mProgressDialog)
                    {
                        mProgressDialog.dismiss();
                    }
                }
            }
        }
    };
}
