/*
 * Plays a pop-and-shrink animation of queued texts on a transparent SurfaceView kept above the
 * window, drawing every frame on its own HandlerThread. surfaceCreated starts the thread and posts
 * message 0, which takes the head of textQueue. Each message 1 then draws one frame through
 * drawFrame and lets advanceAnimation schedule the next: first at base size, then at double size,
 * then shrinking back. Once the queue is empty, a final message 2 notifies the IOnScaleEnd
 * listener and clears animating.
 */
package cn.valratia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.valratia.zhiboutil.UtilLog;

import java.util.LinkedList;
import java.util.List;

/**
 * 类描述:文字放大缩小显示
 */
public class ScaleTextView extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder surfaceHolder;
    /**
     * Its handler is created only inside onLooperPrepared, so getHandler is called only from code
     * already running in drawCallback on this thread.
     */
    private DrawThread drawThread;
    private Paint paint;
    /**
     * Set when a text starts and cleared only by message 2, so startNextText ignores a start
     * message while a sequence is running.
     */
    private boolean animating = false;
    private IOnScaleEnd scaleEndListener;
    private int textColor = Color.rgb(246, 47, 116), strokeColor = Color.WHITE;
    private String text;
    /**
     * Pending values, consumed from the head; each one is shown as "X" followed by the number.
     */
    private List<Long> textQueue;
    private int animationState = 0; // 0:enlarge, 1:scale down, 2:done
    /**
     * Sizes are in scaled-pixel units and are converted by toScaledPixels at draw time;
     * baseTextSize is the resting size, and the enlarge step doubles it.
     */
    private float currentTextSize, baseTextSize = 40;


    /**
     * Invoked on the draw thread, 300 ms after the last text has shrunk back.
     */
    public interface IOnScaleEnd {
        void onScaleEnd();
    }

    public ScaleTextView(Context context) {
        super(context);

        init();
    }

    public ScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }




    /**
     * Multiplies by the display's scaledDensity, e.g. 40 at a scaledDensity of 3 gives 120 pixels.
     */
    private static float toScaledPixels(Context context, Float value) {
        float pixels = value;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        pixels = pixels * metrics.scaledDensity;

        return pixels;
    }

    private void init() {
        textQueue = new LinkedList<>();
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        setZOrderOnTop(true);

        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
    }

    /**
     * Both paint passes use the same size and position, so the white stroke pass shows as an
     * outline around the filled text.
     */
    private void drawText(Canvas canvas) {
        if (canvas != null) {

            UtilLog.a("Drawex", "draw update " + currentTextSize);
            // The surface is transparent, so each frame is cleared first or earlier, larger frames
            // would stay visible; in state 2 this clear is all that is drawn.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            if (animationState != 2) {
                int height = surfaceHolder.getSurfaceFrame().height();
                int width = surfaceHolder.getSurfaceFrame().width();

                paint.setColor(strokeColor);
                paint.setStrokeWidth(6);
                paint.setStyle(Paint.Style.STROKE);

                paint.setTextSize(toScaledPixels(getContext(), currentTextSize));
                Rect bounds = new Rect();
                String str = text;
                paint.getTextBounds(str.toCharArray(), 0, str.length(), bounds);

                // Centres horizontally by the measured width; the baseline sits half a text height
                // below the middle, using bounds that getFontSize measures at the size just set.
                int x = (width / 2) - (bounds.width() / 2);
                float fontHeight = getFontSize().y;
                float y = (height / 2) + (fontHeight / 2);
                canvas.drawText(text, x, y, paint);

                paint.setStyle(Paint.Style.FILL);
                paint.setColor(textColor);
                canvas.drawText(text, x, y, paint);
            }
        }
    }

    /**
     * Needs the paint created in surfaceCreated; fitTextSize runs before currentTextSize is reset,
     * so it measures at twice the size left from before.
     */
    private void startNextText() {
        if (!animating && textQueue.size() > 0) {
            animationState = 0;
            animating = true;
            text = getText();
            fitTextSize();
            currentTextSize = baseTextSize;
            drawThread.getHandler().sendEmptyMessage(1);
        }
    }

    /**
     * lockCanvas returns null when the surface is unavailable; then nothing is posted and
     * advanceAnimation is skipped, so the frame chain stops.
     */
    private void drawFrame() {

        Canvas canvas = null;
        try {
            canvas = surfaceHolder.lockCanvas();
            drawText(canvas);
        } catch (Exception e) {
            e.printStackTrace();

        }finally {
            if(canvas != null) {
                surfaceHolder.unlockCanvasAndPost(canvas);
                advanceAnimation();
            }
        }
    }


    /**
     * Reduces baseTextSize so the text at the measured size fits the surface width; it never
     * raises it, so later texts keep a reduced size.
     */
    private void fitTextSize() {
        float width = surfaceHolder.getSurfaceFrame().width();

        paint.setTextSize(toScaledPixels(getContext(), currentTextSize * 2));
        Point size = getFontSize();
        if (size.x > width) {
            // Example: a 600 px wide surface, a measured width of 900 px and baseTextSize 40 give
            // (int)(0.667 * 40) = 26.
            baseTextSize = (int) ((width / size.x) * baseTextSize);
        }
    }



    /**
     * Runs after each posted frame and decides the next one. With baseTextSize 40, the first frame
     * draws at 40. State 0 then switches to 1 and schedules 80 after 300 ms. State 1 steps 80, 77,
     * ... 41, 38 every 30 ms. Once the size is no longer above the base, either the next queued
     * text starts at base size or state 2 is entered.
     */
    private void advanceAnimation() {
        switch (animationState) {
            case 0:
                drawThread.getHandler().sendEmptyMessageDelayed(1, 300);
                animationState = 1;
                currentTextSize = baseTextSize * 2;
                break;

            case 1:
                if (currentTextSize > baseTextSize) {
                    currentTextSize -= 3;
                    drawThread.getHandler().sendEmptyMessageDelayed(1, 30);
                } else {
                    if (textQueue.size() > 0) { // start next text
                        animationState = 0;
                        text = getText();
                        fitTextSize();
                        currentTextSize = baseTextSize;
                    } else { // done
                        drawThread.getHandler().sendEmptyMessageDelayed(2, 300);
                        animationState = 2;
                    }
                    // Draws at once: for a new text, its first base-size frame; in state 2, a
                    // cleared surface. The switch has no case for state 2, so no further frames
                    // follow.
                    drawThread.getHandler().sendEmptyMessage(1);
                }
                break;
        }
    }

    private Point getFontSize() {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        return new Point(bounds.width(), bounds.height());
    }

    /**
     * Callers check that textQueue is not empty; removing the head shows each value only once.
     */
    private String getText() {
        String text = "X" + textQueue.get(0);
        textQueue.remove(0);



        return text;
    }


    public void setOnScaleEnd(IOnScaleEnd listener) {
        scaleEndListener = listener;
    }

    /**
     * Size changes need no handling here because drawText and fitTextSize read the surface frame
     * on every call.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    // show text view
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // getHandler stays null until the thread calls onLooperPrepared, so the start message
        // below is sent through a handler bound to the looper returned by getLooper.
        drawThread = new DrawThread("ScaleTextView", drawCallback);
        drawThread.start();

        // Blocks until the thread has created its looper, so the Handler below can be bound to it.
        drawThread.getLooper();

        currentTextSize = baseTextSize;
        // The paint must exist before the start message is posted, because startNextText measures
        // text with it on the draw thread.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        Typeface currentTypeFace = Typeface.create(Typeface.SERIF, Typeface.BOLD);
        paint.setTypeface(currentTypeFace);

        if (drawThread != null) {
            // The looper handles messages only after onLooperPrepared has run, so getHandler is
            // already set when startNextText uses it.
            new Handler(drawThread.getLooper(), drawCallback).sendEmptyMessage(0);
        }
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Quitting the looper drops pending frame and end messages, so the listener is not called
        // for an unfinished sequence.
        drawThread.quit();
    }




    /**
     * Runs on the draw thread for both handlers created here; returning false lets the Handler's
     * own handleMessage run as well.
     */
    private Handler.Callback drawCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // start display txt
                    startNextText();
                    break;
                case 1: // draw next frame
                    drawFrame();
                    break;
                case 2: // scale end
                    if (scaleEndListener != null) {
                        scaleEndListener.onScaleEnd();
                    }
                    // animating is cleared whether or not a listener is set.
                    animating = false;
                    break;

                default:
                    break;
            }
            return false;
        }
    };

    private static class DrawThread extends HandlerThread {
        private Handler handler = null;
        private Handler.Callback callback;

        public DrawThread(String name, Handler.Callback callback) {
            super(name);
            this.callback = callback;
        }

        public Handler getHandler() {
            return handler;
        }

        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();
            // Created without a looper argument inside onLooperPrepared, so it binds to this
            // thread's looper.
            handler = new Handler(callback);
        }
    }
}
