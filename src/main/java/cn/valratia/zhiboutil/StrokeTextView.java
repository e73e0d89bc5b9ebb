/*
 * Draws text twice. First the layout is drawn with a white stroke-style paint to form an outline,
 * then the normal TextView draw fills the glyphs on top. The stroke pass changes the TextPaint
 * that TextView itself uses, so style and width are set back to fill and 0 before super.onDraw.
 * The colour is left white, because TextView sets its text colour on that paint when it draws.
 */
package cn.valratia.zhiboutil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 带描边的文字：先用描边色画出文字轮廓，再在上面画正常的文字
 */
public class StrokeTextView extends TextView {

    private static final int STROKE_COLOR = Color.WHITE;

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout != null) {
            Paint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            // The width is 2 dp, so 6 px at density 3. The stroke is centred on the glyph edge, so
            // half of it shows outside the fill.
            paint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
            paint.setColor(STROKE_COLOR);
            canvas.save();
            // Moves to where TextView places its layout: the left compound padding, the top
            // extended padding and the vertical-gravity offset. This lines the outline up with the
            // filled text; horizontal alignment is already inside the layout.
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop() + verticalOffset(layout));
            layout.draw(canvas);
            canvas.restore();
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
        }
        super.onDraw(canvas);
    }

    /**
     * Repeats TextView's vertical-gravity placement. For example, a height of 100 with paddings of
     * 10 and 10 gives a box of 80; 40 px of centred text gets an offset of (80 - 40) / 2 = 20.
     * Text as tall as the box or taller gets 0.
     */
    private int verticalOffset(Layout layout) {
        int box = getHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom();
        int text = layout.getHeight();
        if (text >= box) {
            return 0;
        }
        int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        if (gravity == Gravity.BOTTOM) {
            return box - text;
        } else if (gravity == Gravity.CENTER_VERTICAL) {
            return (box - text) / 2;
        }
        return 0;
    }
}
