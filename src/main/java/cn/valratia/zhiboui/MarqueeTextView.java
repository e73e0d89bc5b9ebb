package cn.valratia.zhiboui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One-line text that scrolls to the left in a loop when it is wider than the scroll width; a text
 * that fits is drawn as usual.
 */
public class MarqueeTextView extends TextView {
	private float speed = 1f;
	private int scrollWidth;
	private float offset;
	private boolean scrolling;

	public MarqueeTextView(Context context) {
		super(context);
		setSingleLine(true);
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
	}

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setSingleLine(true);
	}

	/** 每帧移动的像素 */
	public void setSpeed(float speed) {
		this.speed = speed;
	}

	/** 可见的滚动宽度（像素），0 表示用控件自己的宽度 */
	public void setScrollWidth(int scrollWidth) {
		this.scrollWidth = scrollWidth;
	}

	public void startScroll() {
		offset = 0;
		scrolling = true;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		String text = getText().toString();
		Paint paint = getPaint();
		float textWidth = paint.measureText(text);
		int width = scrollWidth > 0 ? scrollWidth : getWidth() - getPaddingLeft() - getPaddingRight();
		if (!scrolling || textWidth <= width) {
			super.onDraw(canvas);
			return;
		}
		paint.setColor(getCurrentTextColor());
		float gap = width / 3f;
		float x = getPaddingLeft() + offset;
		float y = getBaseline();
		// 画两份文字，前一份移出去时后一份正好接上
		canvas.drawText(text, x, y, paint);
		canvas.drawText(text, x + textWidth + gap, y, paint);
		offset -= speed;
		if (offset <= -(textWidth + gap)) {
			offset = 0;
		}
		postInvalidateOnAnimation();
	}
}
