/*
 * getSize and draw both ask the GIF for its current frame on every call, so the text shows
 * whichever frame is current when it is measured or redrawn.
 */
package cn.valratia.activity.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/**
 * Text span that draws the current frame of an AnimatedGifDrawable on the baseline; it takes no
 * room when the GIF has no frames.
 */
public class AnimatedImageSpan extends DynamicDrawableSpan {

	private final AnimatedGifDrawable gif;

	public AnimatedImageSpan(AnimatedGifDrawable gif) {
		super(ALIGN_BOTTOM);
		this.gif = gif;
	}

	@Override
	public Drawable getDrawable() {
		return gif.getDrawable();
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		Drawable d = getDrawable();
		if (d == null) {
			return 0;
		}
		Rect rect = d.getBounds();
		if (fm != null) {
			// The frame rises from the baseline: ascent becomes minus its height and descent zero,
			// e.g. a 40 px tall frame sets the line's ascent to -40.
			fm.ascent = -rect.bottom;
			fm.descent = 0;
			fm.top = fm.ascent;
			fm.bottom = 0;
		}
		return rect.right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		canvas.save();
		// Shifting down by bottom minus the frame's height puts the frame's lower edge on the
		// line's bottom.
		canvas.translate(x, bottom - d.getBounds().bottom);
		d.draw(canvas);
		canvas.restore();
	}
}
