/*
 * Keeps a clock display in step with network time. A background thread reads the Date header of an
 * HTTP response into time, and tries a second host when that value is zero. It then posts message
 * 0, and the handler starts a single TimeThread. That thread posts message 1 once a second, and on
 * each one the handler adds 1000 ms to time and writes the formatted result to timeView. The fetch
 * threads write time and the handler thread updates it, so the two share this field.
 */
package cn.valratia.zhiboutil;

import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.widget.TextView;

import java.net.URL;
import java.net.URLConnection;

public class TimeUpdateUtil {


    private long time;
    private TextView timeView;
    private TimeThread timeThread;

    private static TimeUpdateUtil instance=null;
    /**
     * Lazy and unsynchronized. The first call should be on a thread with a Looper, because the
     * handler field binds to the Looper of the thread that constructs the instance.
     */
    public static TimeUpdateUtil getInstance()
    {
        if(instance==null)
           instance=new TimeUpdateUtil();
        return instance;
    }
    private void showTime(long time)
    {

        // "HH" is a 24-hour clock, so 13:05 is shown as 13:05.
        CharSequence sysTimeStr = DateFormat.format("yyyy.MM.dd HH:mm:ss", time);
        if(timeView!=null)
            timeView.setText(sysTimeStr);
    }
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // The null check lets a repeated message 0, from a second start2 call, start
                    // no extra thread.
                    if(timeThread==null) {
                        timeThread=new TimeThread();
                        timeThread.start();
                    }
                    break;
                case 1:
                    // The clock advances by counting ticks, not by fetching again: a fetched time
                    // T shows T+3000 after three ticks.
                    time+=1000;
                    formatTime(time);
                    showTime(time);
                    break;
            }
        }
    };
    private CharSequence formatTime(long time)
    {
        CharSequence sysTimeStr = DateFormat.format("yyyy.MM.dd hh:mm:ss", time);
        UtilLog.log("datefrombaidu", sysTimeStr + "sysTimeStr");
        return sysTimeStr;

    }
    private void fetchBaiduTime() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL("http://www.baidu.com");
                    URLConnection connection = url.openConnection();
                    connection.connect();
                    // getDate gives the Date header in milliseconds, or 0 when the header is
                    // absent, and 0 sends the request to the fallback host. An exception only
                    // prints the trace and ends this thread without trying the fallback.
                    time = connection.getDate();
                    if(time!=0) {
                        Message msg=new Message();
                        msg.what=0;
                        handler.sendMessage(msg);
                    }
                    else
                    {
                        fetchFallbackTime();
                    }
                    UtilLog.log("datefrombaidu",  time + "time");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                }
        }).start();
    }
    private void fetchFallbackTime()
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL("http://www.liveapp.example");
                    URLConnection connection = url.openConnection();
                    connection.connect();
                    // Unlike the first fetch, this posts message 0 whatever getDate returns, so a
                    // zero date starts the clock counting from 0.
                    time = connection.getDate();
                    Message msg=new Message();
                    msg.what=0;
                    handler.sendMessage(msg);

                    UtilLog.log("datefrombaidu",  "" + time);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * Only the first message 0 starts one of these threads. Two threads running would advance the
     * clock two seconds per real second.
     */
    public class TimeThread extends Thread {

        @Override
        public void run() {

            // keeps ticking once a second, even after an interrupt
            while (true) {
                try {
                    while (true) {
                        // Sleeps first, so the first tick arrives about one second after the
                        // thread starts.
                        Thread.sleep(1000);
                        Message msg=new Message();
                        msg.what=1;
                        handler.sendMessage(msg);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Entry point. Calling it again starts another fetch but reuses the existing ticking thread.
     */
    public void start2() {
        // Only starts the first fetch; the ticking thread starts later, from the handler.
        fetchBaiduTime();

    }


}
