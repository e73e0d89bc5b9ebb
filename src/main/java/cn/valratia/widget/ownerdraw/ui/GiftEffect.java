package cn.valratia.widget.ownerdraw.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.SystemClock;

import cn.valratia.widget.ownerdraw.DrawItem;
import cn.valratia.widget.ownerdraw.MainSurfaceView;
import cn.valratia.zhiboutil.GifUtil;

/**
 * One gift banner slot at a fixed place: it slides in from the left with the sender, receiver,
 * gift picture and running count, stays while gifts of the same kind keep coming (each new count
 * pops), and fades out some seconds after the last one. Then the slot is free again.
 */
public class GiftEffect implements DrawItem {

	/**
	 * Times are in ms: slide in 300, stay 3000 after the last update, fade 300, count pop 200.
	 */
	private static final long ENTER_TIME = 300;
	private static final long SHOW_TIME = 3000;
	private static final long FADE_TIME = 300;
	private static final long POP_TIME = 200;

	private final float left;
	private final float top;
	private final float width;
	private final float height;
	private final float padding;

	private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint namePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint countPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	private boolean active;
	private boolean stopped;
	private long userFrom;
	private int giftId;
	private String nameFrom;
	private String nameTo;
	private long count;
	private Bitmap giftBitmap;
	private long startTime;
	private long updateTime;

	public GiftEffect(Context context, float left, float top, float width, float height, float padding) {
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
		this.padding = padding;
		backPaint.setColor(0x99000000);
		namePaint.setColor(Color.WHITE);
		namePaint.setTypeface(Typeface.DEFAULT_BOLD);
		namePaint.setTextSize(height * 0.3f);
		textPaint.setColor(0xffffe066);
		textPaint.setTextSize(height * 0.26f);
		countPaint.setColor(0xffffc000);
		countPaint.setTypeface(Typeface.DEFAULT_BOLD);
		countPaint.setTextSize(height * 0.6f);
	}

	/** Draws this slot on the given surface. */
	public void a(MainSurfaceView view) {
		view.addItem(this);
	}

	/** Shows a gift here, or raises the count when this slot already shows the same gift. */
	public synchronized void a(Context context, long userFrom, long userTo, int giftId, String nameFrom,
			String nameTo, long count) {
		long now = SystemClock.uptimeMillis();
		// A new banner, with its slide-in, starts unless the same sender, gift and receiver name
		// are still showing.
		if (!isShowing(now) || this.userFrom != userFrom || this.giftId != giftId || !same(this.nameTo, nameTo)) {
			this.userFrom = userFrom;
			this.giftId = giftId;
			this.nameTo = nameTo;
			giftBitmap = GifUtil.getGiftBmp(giftId);
			startTime = now;
			active = true;
		}
		this.nameFrom = nameFrom;
		// The count replaces the shown one; it is the caller's running total and is not added to.
		this.count = count;
		// Setting updateTime restarts both the 3000 ms stay and the count pop.
		updateTime = now;
	}

	public synchronized void a(boolean stopped) {
		// While stopped, nothing is drawn but the timers keep running, so a banner can expire
		// unseen.
		this.stopped = stopped;
	}

	/** Whether this slot is showing a gift. */
	public synchronized boolean d() {
		return isShowing(SystemClock.uptimeMillis());
	}

	/** Whether this slot shows this sender's gift to this receiver. */
	public synchronized boolean a(long userFrom, int giftId, String nameTo) {
		return isShowing(SystemClock.uptimeMillis()) && this.userFrom == userFrom && this.giftId == giftId
				&& same(this.nameTo, nameTo);
	}

	/** Whether this slot is free. */
	public synchronized boolean e() {
		return !isShowing(SystemClock.uptimeMillis());
	}

	/** Clears the slot at once. */
	public synchronized void f() {
		active = false;
		// With active false, isShowing turns false at once and the slot is free.
		giftBitmap = null;
	}

	private boolean isShowing(long now) {
		// A banner shows until 3300 ms after its last update.
		return active && now < updateTime + SHOW_TIME + FADE_TIME;
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * Every state access is synchronized, because draw runs on the drawing thread while the a
	 * methods are called from others.
	 */
	@Override
	public synchronized void draw(Canvas canvas, long now) {
		if (stopped || !isShowing(now)) {
			return;
		}
		float offsetX = 0;
		if (now - startTime < ENTER_TIME) {
			// The banner starts left + width to the left and moves linearly into place, e.g. with
			// left 20 and width 300 the offset is -320 at 0 ms and -160 at 150 ms.
			offsetX = -(left + width) * (1f - (now - startTime) / (float) ENTER_TIME);
		}
		int alpha = 255;
		long fadeStart = updateTime + SHOW_TIME;
		if (now > fadeStart) {
			// Alpha falls linearly from 255 to 0 over 300 ms, e.g. 150 ms into the fade gives 127.
			alpha = (int) (255 * (1f - (now - fadeStart) / (float) FADE_TIME));
		}
		float x = left + offsetX;

		// The background keeps its base alpha 0x99 (153) scaled by the fade, e.g. at alpha 127:
		// 153 * 127 / 255 = 76.
		backPaint.setAlpha(alpha * 0x99 / 255);
		canvas.drawRoundRect(new RectF(x, top, x + width, top + height), height / 2, height / 2, backPaint);

		float iconSize = height - 2 * padding;
		if (giftBitmap != null) {
			bitmapPaint.setAlpha(alpha);
			// The square icon sits at the right end, inset by padding, with a side of height minus
			// twice the padding.
			RectF dst = new RectF(x + width - padding - iconSize, top + padding, x + width - padding, top + padding + iconSize);
			canvas.drawBitmap(giftBitmap, new Rect(0, 0, giftBitmap.getWidth(), giftBitmap.getHeight()), dst, bitmapPaint);
		}

		// The text starts half a height in, past the rounded left end.
		float textX = x + height / 2;
		namePaint.setAlpha(alpha);
		textPaint.setAlpha(alpha);
		canvas.drawText(nameFrom == null ? "" : nameFrom, textX, top + height * 0.45f, namePaint);
		canvas.drawText("送给" + (nameTo == null ? "" : nameTo), textX, top + height * 0.82f, textPaint);

		float scale = 1f;
		if (now - updateTime < POP_TIME) {
			// The count jumps to 1.6 times its size right after an update and shrinks to normal
			// over 200 ms, e.g. 1.3 times at 100 ms.
			scale = 1f + 0.6f * (1f - (now - updateTime) / (float) POP_TIME);
		}
		// The count is drawn just past the banner's right edge and scaled around its own baseline
		// start.
		float countX = x + width + padding;
		float countY = top + height * 0.75f;
		countPaint.setAlpha(alpha);
		canvas.save();
		canvas.scale(scale, scale, countX, countY);
		canvas.drawText("x" + count, countX, countY, countPaint);
		canvas.restore();
	}
}
