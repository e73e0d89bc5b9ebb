/*
 * Ring-shaped progress view: a full base ring with the progress stroked clockwise from the top.
 * setMax and setProgress are synchronized with onDraw and redraw through postInvalidate, so they
 * can be called from any thread.
 */
package cn.valratia.zhiboui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度条：灰色底环上从顶部顺时针画出进度，可在任意线程设置进度
 */
public class RoundProgressBar extends View {

    private static final int RING_COLOR = 0x55FFFFFF;
    private static final int PROGRESS_COLOR = 0xFFF30008;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * 3dp stroke; onDraw insets the oval by half of it so the stroke stays within the padded
     * bounds.
     */
    private final float ringWidth;
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringWidth = 3 * context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
    }

    public synchronized void setMax(int max) {
        // A negative max becomes 0 and progress is lowered to fit, so together with setProgress 0
        // <= progress <= max always holds.
        if (max < 0) {
            max = 0;
        }
        this.max = max;
        if (progress > max) {
            progress = max;
        }
        postInvalidate();
    }

    public synchronized void setProgress(int progress) {
        // Clamps into 0..max; with max 100, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float half = ringWidth / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        paint.setColor(RING_COLOR);
        canvas.drawOval(oval, paint);
        // Skips the arc when max is 0, avoiding a division by zero, or when there is no progress.
        // Start angle -90 is the top; progress 25 of 100 sweeps 90 degrees, to three o'clock.
        if (max > 0 && progress > 0) {
            paint.setColor(PROGRESS_COLOR);
            canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
        }
    }
}
