/*
 * Scrolls one line of text from right to left over a transparent SurfaceView, drawing on its own
 * HandlerThread. surfaceCreated starts the thread, builds its handler and posts the first draw.
 * Each drawOnce then locks the canvas, runs drawFrame and reposts itself until surfaceDestroyed
 * quits the thread. setText, called from outside, resets textX and the completion flag that
 * drawFrame changes on the drawing thread, and starts the loop if the surface is already up. Wide
 * text moves one pixel per frame and then either wraps or counts down repeatLimit.
 */
package cn.valratia.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.valratia.R;
import cn.valratia.zhiboutil.UtilLog;

import com.jcodecraeer.xrecyclerview.UiUtils.Dp2PxUtils;

public class MarqueeTextSurfaceView extends SurfaceView implements SurfaceHolder.Callback{

    /**
     * start() must run before initHandler, because the handler binds to this thread's looper.
     */
    class MyThread extends HandlerThread {
        private SurfaceHolder holder;
        public boolean ready;
        private Handler handler;

        //HandlerThread 继承与Thread 封装了Handler线程。
        public MyThread(String name, SurfaceHolder holder) {
            super(name);
            this.holder = holder;
            this.ready = true;
        }

        //绘制一帧，然后延时发送下一次绘制消息
        private void drawOnce() {
            Canvas canvas = null;
            try {
                canvas = holder.lockCanvas();
                drawFrame(canvas);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (canvas != null) {
                        holder.unlockCanvasAndPost(canvas);
                    }
                } catch (Exception ignored) {

                }

            }
            // The field is read once so that a quit() on another thread, nulling it between the
            // check and the call, cannot throw here.
            Handler h = handler;
            if (h != null) {
                // Frames with textX at 0 wait 2000 ms, so new text pauses before moving; other
                // frames wait 5 ms, about 200 px per second. Text that fits and is not centered
                // stays at 0, so it redraws only every 2 s.
                h.sendEmptyMessageDelayed(1, textX == 0 ? 2000 : scrollInterval);
            }
        }

        public void initHandler() {
            handler = new Handler(getLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1: {
                            drawOnce();
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    return false;
                }
            });
        }

        /**
         * Returns false before initHandler or after quit, when no handler exists.
         */
        public boolean requestDraw() {
            if (handler != null) {
                handler.sendEmptyMessage(1);//发送空消息 消息类型是 1
                return true;
            }
            return false;
        }

        @Override
        public boolean quit() {
            // Dropping the queued messages and the handler stops drawOnce from posting another
            // frame.
            handler.removeCallbacksAndMessages(null);
            handler = null;
            return super.quit();
        }
    }

    public interface OnMarqueeCompleteListener {
        void onMarqueeComplete();
    }

    private OnMarqueeCompleteListener listener;
    private Paint paint;  //文字画笔
    private String text = ""; //文字内容
    private int textX = 0;  //文字当前起始点x轴坐标
    private int alignMode = 0; //文字对其模式
    private MyThread thread;  //自定义线程，用来绘制字幕。
    private float textSize = 12;//字幕的大小
    private SurfaceHolder holder;
    private int alpha;
    private boolean running = false;//线程是否开始
    private boolean scrolling = true;
    private boolean forever = true;//是否循环滚动字幕
    private int repeatLimit = 1;
    private boolean completed = false;//本段文字已通知完成
    private static int scrollInterval = 5;
    float showingTimeOnce;
    int textWidth;

    public boolean startScroll() {
        if (running && thread != null) {
            thread.ready = true;//绘制线程初始化完成
            return thread.requestDraw();
        }
        return false;
    }

    public boolean isForever() {
        return forever;
    }

    public boolean isScrolling() {
        return scrolling;
    }

    public OnMarqueeCompleteListener getMarqueeCompleteListener() {
        return listener;
    }

    public Paint getPaint() {
        return paint;
    }

    public float getShowingTimeOnce() {
        return showingTimeOnce;
    }

    public int getmMarqueeRepeatLimit() {
        return repeatLimit;
    }

    public void setForever(boolean forever) {
        this.forever = forever;

        // drawFrame recomputes scrolling on every frame, so this value holds only until the next
        // frame.
        if (!forever) {
            scrolling = true;
        }
    }

    public void setMpAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setMyShadowLayer(int colr, float radius, float dx, float dy, int blurColor) {
        getPaint().setColor(colr);
        getPaint().setShadowLayer(radius, dx, dy, blurColor);
    }

    public void setOnMarqueeCompleteListener(OnMarqueeCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * text must be non-null. showingTimeOnce is textWidth times scrollInterval: 300 px gives 1500,
     * which counts textWidth frames but not the view width or the 2000 ms pause. Before the
     * surface exists startScroll fails, and surfaceCreated starts the loop later.
     */
    public void setText(String text) {
        this.text = text;
        textX = 0; //重新赋值后从0开始重画
        completed = false;

        Rect rect = new Rect();
        paint.getTextBounds(this.text.toCharArray(), 0, this.text.length(), rect);//获取字符串的 left top right bottom
        textWidth = rect.width();
        showingTimeOnce = textWidth * scrollInterval;
        if (!startScroll()) {
            UtilLog.a("MarqueeTextSurfaceView", "setText Start Scroll failed");
        }
    }

    public void setmMarqueeRepeatLimit(int repeatLimit) {
        this.repeatLimit = repeatLimit;
    }

    //重复调用，绘画
    private void drawFrame(Canvas canvas) {

        if (canvas != null) {
            if (!running) return;//当前线程运行状态
            //进行画布背景清理，全透明
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // Paint.setColor in setMyShadowLayer also sets alpha, so the chosen alpha is reapplied
            // on every frame.
            paint.setAlpha(alpha);

            int height = holder.getSurfaceFrame().height();
            int width = holder.getSurfaceFrame().width();
            float fontHeight = getTextHeight(paint);
            //如果文字长度没超过屏幕长度并且文字居中 则直接画在中间
            if (textWidth <= width - 2 && alignMode == 1) {
                // Width 400 and textWidth 100 give textX 150; because textX is then nonzero,
                // frames come every 5 ms even though the text stays put.
                textX = (width - textWidth) / 2;
            }

            //画文字
            float y = height / 2 + fontHeight / 2;
            // The baseline sits half the sample height below the middle: height 60 and fontHeight
            // 20 give y 40, and height / 2 uses integer division.
            canvas.drawText(text, textX, y, paint); //以画笔的最左下角为原点，可以发现文字与字体的bottom朝同一个方向。

            //判断是否需要滚动
            scrolling = textWidth - (width - 2) > 0;
            // Text wider than the view minus 2 px scrolls, for example 500 in 400; text that fits
            // keeps its textX.
            if (scrolling) {
                // The text is fully off the left edge once textX passes -textWidth; forever mode
                // re-enters it at width + 2.
                if (textX < textWidth * -1) {
                    if (!isForever()) {
                        // Once the limit reaches zero, the listener is called once per text.
                        if (completed) return;
                        // With repeatLimit 2, the first exit leaves 1 and wraps. The second exit
                        // reaches 0, sets completed and calls the listener on the drawing thread,
                        // not the UI thread. Frames keep coming with the text off-screen until
                        // setText clears completed.
                        repeatLimit--;
                        if (repeatLimit <= 0) {
                            completed = true;
                            if (listener != null) {
                                listener.onMarqueeComplete();
                            }
                        } else {
                            textX = width + 2; //若再现 则回到屏幕的最右端。
                        }
                    } else {
                        textX = width + 2;
                    }
                } else {
                    textX--;
                }
            }
        }
    }

    /**
     * A fixed sample character's bounds stand in for the line height, whatever the text holds.
     */
    private static float getTextHeight(Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds("这", 0, 1, rect);
        return rect.height();
    }


    private Point getFontSize() {
        Rect rect = new Rect();
        paint.getTextBounds(text.toCharArray(), 0, text.length(), rect);
        return new Point(rect.width(), rect.height());
    }

    public MarqueeTextSurfaceView(Context context) {
        super(context);
        init(context, null);
    }

    public MarqueeTextSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MarqueeTextSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MarqueeTextSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        if (!isForever()) {
            repeatLimit = getmMarqueeRepeatLimit();//默认的倒计时是，repeatLimit，初始值为1；
        }

        UtilLog.a("MarqueeTextSurfaceView", "init");

        TypedArray m = null;
        try {
            // Index 0 is the align mode (1 centers text that fits) and index 1 is a float size
            // defaulting to 12; if reading fails, the field defaults stay.
            m = context.obtainStyledAttributes(attrs, R.styleable.MarqueeText);
            alignMode = m.getInteger(0, 0);
            textSize = m.getFloat(1, 12);
            m.recycle();
        } catch (Exception e) {

        }

        // With the surface above the window and a transparent format, the CLEAR in drawFrame shows
        // what lies beneath.
        setZOrderOnTop(true);
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        alpha = 0xff;
        holder.setFormat(PixelFormat.TRANSPARENT);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(Dp2PxUtils.a(getContext(), textSize));
        paint.setColor(Color.WHITE);
        setClickable(false);
        // The drawing thread and drawFrame use this stored holder, not the callback parameter.
        this.holder = holder;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Set before the thread starts so the first drawFrame does not return early.
        running = true;
        thread = new MyThread("MarqueeTextSurfaceView", this.holder);
        thread.start();
        thread.initHandler();

        UtilLog.a("MarqueeTextSurfaceView", "surfaceCreated + ");
        startScroll();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        holder.setFixedSize(width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared before quit so a frame that locks the canvas after this point draws nothing;
        // quit then removes queued frames and ends the looper.
        running = false;
        thread.quit();
        thread = null;

        UtilLog.a("MarqueeTextSurfaceView", "surfaceDestroyed");
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        UtilLog.a("MarqueeTextSurfaceView", "visibility + " + visibility);
    }

}
