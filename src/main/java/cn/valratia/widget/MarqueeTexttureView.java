/*
 * Runs the same marquee as the SurfaceView variant, but draws into a TextureView and caches its
 * size from the texture callbacks. onSurfaceTextureAvailable stores width and height, starts a
 * HandlerThread and posts the first draw. Each drawOnce locks the view's canvas, runs drawFrame,
 * marks drawn and reposts itself. startScroll posts only while drawn is false, so a setText after
 * the first frame reuses the running loop. Text that fits is always drawn centered; wider text
 * moves one pixel per frame and wraps or counts down repeatLimit, reporting completion to the
 * listener on the drawing thread.
 */
package cn.valratia.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.TextureView;

import cn.valratia.R;
import cn.valratia.zhiboutil.UtilLog;

import com.jcodecraeer.xrecyclerview.UiUtils.Dp2PxUtils;

public class MarqueeTexttureView extends TextureView implements TextureView.SurfaceTextureListener {

    public interface OnMarqueeCompleteListener {
        void onMarqueeComplete();
    }

    class MyThread extends HandlerThread {
        private TextureView view;
        public boolean ready;
        /**
         * Set after each frame and checked by startScroll; once it is true, setText no longer
         * posts and relies on the running loop.
         */
        public boolean drawn = false;//是否完成绘画 draw 函数
        private Handler handler;

        //HandlerThread 继承与Thread 封装了Handler线程。
        public MyThread(String name, TextureView view) {
            super(name);
            this.view = view;
            this.ready = true;
        }

        //绘制一帧，然后延时发送下一次绘制消息
        private void drawOnce() {
            Canvas canvas = null;
            try {
                canvas = this.view.lockCanvas();
                drawFrame(canvas);
                drawn = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (canvas != null) {
                        this.view.unlockCanvasAndPost(canvas);
                    }
                } catch (Exception ignored) {

                }

            }
            // The handler is not nulled on quit; the loop ends because the stopped looper no
            // longer delivers messages.
            if (handler != null) {
                // Frames with textX at 0 wait 2000 ms; other frames wait 10 ms, about 100 px per
                // second.
                handler.sendEmptyMessageDelayed(1, (textX == 0 ? 2000 : scrollInterval));
            }
        }

        public void initHandler() {
            // Must follow start(), since getLooper() returns null before the thread runs.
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

        public boolean requestDraw() {
            if (handler != null) {
                handler.sendEmptyMessage(1);//发送空消息 消息类型是 1
                return true;
            }
            return false;
        }
    }

    private OnMarqueeCompleteListener listener;
    private Paint paint;  //文字画笔
    private String text = ""; //文字内容
    private int textX = 0;  //文字当前起始点x轴坐标
    private int alignMode = 0; //文字对其模式
    private MyThread thread;  //自定义线程，用来绘制字幕。
    private float textSize = 12;//字幕的大小
    private int textColor = Color.WHITE;
    private int alpha;
    /**
     * Also gates drawFrame, which draws nothing while this is false.
     */
    private boolean surfaceReady = false;//线程是否开始
    private boolean scrolling = true;
    private boolean forever = true;//是否循环滚动字幕
    private int repeatLimit = 1;
    private boolean completed = false;//本段文字已通知完成
    private static int scrollInterval = 10;//每帧之间的延时
    int textWidth;//文字宽度
    /**
     * Texture size in pixels, taken from the listener callbacks; it is 0 until the texture is
     * available.
     */
    int height = 0;
    int width = 0;
    float showingTimeOnce;//文字滚动一次显示的时间长度

    public MarqueeTexttureView(Context context) {
        super(context);
        init(context,null);
    }


    public MarqueeTexttureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public MarqueeTexttureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MarqueeTexttureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs);
    }

    public boolean startScroll() {
        UtilLog.a("MarqueeTexttrueView","startScroll");
        if (surfaceReady && thread != null && !thread.drawn) {
            thread.ready = true;//绘制线程初始化完成
            return thread.requestDraw();
        }
        return false;
    }

    public boolean isForever() {
        return forever;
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
     * Resetting textX to 0 gives new text the 2000 ms pause. text must be non-null, and
     * showingTimeOnce is textWidth times 10, so 300 px gives 3000. After the first frame
     * startScroll returns false because drawn is set, and the running loop picks up the new text.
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

    /**
     * textWidth is not remeasured until the next setText, so scrolling and centering keep using
     * the old width.
     */
    public void setTextSize(float sp)
    {
        paint.setTextSize(Dp2PxUtils.a(getContext(), sp));

    }

    public void setmMarqueeRepeatLimit(int repeatLimit) {
        this.repeatLimit = repeatLimit;
    }

    //重复调用，绘画
    private void drawFrame(Canvas canvas) {
        if (canvas != null) {
            if (!surfaceReady) return;//当前线程运行状态

            //进行画布背景清理，全透明
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            //如果文字长度没超过屏幕长度并且文字居中 则直接画在中间
            if (textWidth <= width - 2 && alignMode == 1) {
                // This view draws fitting text centered in the branch below anyway; setting textX
                // here only makes frames come every 10 ms instead of every 2000 ms.
                textX = (width - textWidth) / 2;
            }
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            // Centers the font's top-to-bottom box, where top is negative: height 60, top -23 and
            // bottom 6 give (60 + 23 - 6) / 2 = 38 in integer math before the float.
            float y = (height - fontMetrics.top - fontMetrics.bottom) / 2;
            //画文字
            scrolling = textWidth - (width - 2) > 0;
            // Text that fits is centered whatever alignMode is: textWidth 100 in width 400 is
            // drawn at x 150, and textX is left unchanged.
            if (!scrolling) {
                canvas.drawText(text, (width - textWidth) / 2, y, paint); //以画笔的最左下角为原点，可以发现文字与字体的bottom朝同一个方向。
            } else {
                canvas.drawText(text, textX, y, paint);
                //判断是否需要滚动

                if (textX < textWidth * -1) {
                    // Reached once textX < -textWidth, with the text fully off the left edge.
                    // Counted mode decrements repeatLimit on each exit and wraps to width + 2
                    // until the limit reaches 0. Then completed is set, the listener runs on the
                    // drawing thread, and later frames return early until setText.
                    if (!isForever()) {
                        if (completed) return;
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

    private Point getFontSize() {
        Rect rect = new Rect();
        paint.getTextBounds(text.toCharArray(), 0, text.length(), rect);
        return new Point(rect.width(), rect.height());
    }


    public void init(Context context, AttributeSet attrs) {
        if (!isForever()) {
            repeatLimit = getmMarqueeRepeatLimit();//默认的倒计时是，repeatLimit，初始值为1；
        }

        UtilLog.a("MarqueeTextSurfaceView", "init");
        TypedArray m ;
        try {
            m = context.obtainStyledAttributes(attrs, R.styleable.MarqueeText);
            // Index 0 is the align mode, index 1 a dimension in pixels defaulting to 12 scaled by
            // toPixels, and index 2 the color; if reading fails, the defaults stay.
            alignMode = m.getInteger(0, 0);
            textSize = m.getDimension(1, toPixels(getContext(), 12f));
            textColor = m.getColor(2,textColor);
            m.recycle();
        } catch (Exception e) {
        }

            alpha = 0xff;
            // A non-opaque view lets the CLEAR in drawFrame show what lies behind it.
            setOpaque(false);//设置透明
            this.setSurfaceTextureListener(this);
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(textSize);
            paint.setColor(textColor);
            setClickable(false);
    }

    /**
     * Multiplies by scaledDensity, which includes the user's font scale; for example, 12 at
     * scaledDensity 3 gives 36 px.
     */
    private static float toPixels(Context context, Float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return dp * (metrics.scaledDensity);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The size is stored before the thread starts so the first frame uses it.
        surfaceReady = true;
        this.height = height;
        this.width = width;
        thread = new MyThread("MarqueeTextSurfaceView", this);
        thread.start();
        UtilLog.a("MarqueeTexttrueView", "myThreadStart");
        thread.initHandler();

        UtilLog.a("MarqueeTextSurfaceView", "surfaceCreated + ");
        startScroll();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // The size is only cached here; the next frame picks it up.
        this.height = height;
        this.width = width;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Cleared first so a frame that locks the canvas after this point draws nothing. Returning
        // false tells TextureView not to release the SurfaceTexture itself.
        surfaceReady = false;
        thread.quit();
        thread.drawn = false;
        UtilLog.a("MarqueeTexttrueView","myThreadquit");

        thread = null;
        UtilLog.a("MarqueeTextSurfaceView", "surfaceDestroyed");
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

}
