/*
 * Draws the image, then in an offscreen layer covers the top-left square, whose side is min(width,
 * height), and erases an inscribed oval from that cover. Restoring the layer composites the
 * cover's corners over the image, while the image shows through the oval; outside the square the
 * image is left uncovered.
 */
package cn.valratia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.valratia.zhiboutil.UtilLog;

import cn.valratia.R;

public class MyCircleShaderImageView extends ImageView {
    private Paint paint;
    private Context context;

    public MyCircleShaderImageView(Context context) {
        this(context, null);
    }

    public MyCircleShaderImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCircleShaderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = canvas.getWidth();
        int h = canvas.getHeight();

        // Holds the smaller side, used as the square's side rather than a radius: a 200 by 300
        // canvas gives a 200 px square.
        int radius = w <= h ? w : h;

        UtilLog.a("mycircleshader", "canvas width=" + w + "&cavas height=" + h);
        //先创建一个图层，使其填充整个View
        int saveCount = canvas.saveLayer(0, 0, w, h, null, 4);

        // 然后画一个正方形
        paint.setColor(getResources().getColor(R.color.red));
        canvas.drawRect(0, 0, 0 + radius, 0 + radius, paint);

        // 在正方形内清除出一个圆形区域
        paint.reset();
        // reset drops the fill color; under CLEAR the color has no effect, and the oval area
        // becomes transparent in the layer.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setColor(getResources().getColor(R.color.blue));
        // The oval is inset by 1 px, so a 200 px square gives an oval spanning 1 to 199.
        RectF rectF1 = new RectF(1, 1, 0 + radius - 1, 0 + radius - 1);
        canvas.drawOval(rectF1, paint);
        // Cleared so the next onDraw's drawRect, which reuses this paint without a reset, fills
        // instead of erasing.
        paint.setXfermode(null);
        // 最后把画布复原
        canvas.restoreToCount(saveCount);

    }
}
