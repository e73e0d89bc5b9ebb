/*
 * Draws the ImageView's drawable as a circle centred in the padded area. onDraw renders the
 * drawable, centre-cropped, into a square bitmap the size of the circle and paints with it as a
 * BitmapShader. It rebuilds that shader only when the drawable or the size changes, and
 * invalidateDrawable drops the cache when the drawable's content changes. Up to two 1.5dp rings,
 * outside first, are stroked inward from the edge, and each shrinks the image circle by its width.
 */
package cn.valratia.zhiboui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：把图片居中裁剪后画成圆，可加外圈、内圈两道彩色边框（颜色为0时不画）
 */
public class RoundImageView extends ImageView {

    /**
     * Carries the cached BitmapShader; shaderDrawable and shaderSize record what it was built
     * from, and a mismatch in onDraw rebuilds it.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mBorderOutsideColor;
    private int mBorderInsideColor;
    private Drawable shaderDrawable;
    private int shaderSize;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Colour 0 (fully transparent) means this ring is skipped; setting it triggers a redraw.
     */
    public void setmBorderOutsideColor(int color) {
        mBorderOutsideColor = color;
        invalidate();
    }

    public void setmBorderInsideColor(int color) {
        mBorderInsideColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        int size = Math.min(w, h);
        // With no drawable or a padded area with no room, nothing is drawn, not even the rings.
        if (drawable == null || size <= 0) {
            return;
        }
        // Creating the bitmap is costly, so this runs only when the drawable object or the circle
        // size changes.
        if (drawable != shaderDrawable || size != shaderSize) {
            paint.setShader(new BitmapShader(cropToSquare(drawable, size),
                    Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            shaderDrawable = drawable;
            shaderSize = size;
        }
        // Centres the square in the padded area. Example: 200x100 content with no padding gives
        // size 100, left 50, top 0.
        float left = getPaddingLeft() + (w - size) / 2f;
        float top = getPaddingTop() + (h - size) / 2f;
        float center = size / 2f;
        float radius = size / 2f;
        // Each ring is 1.5dp thick; at density 2 that is 3px.
        float thickness = getResources().getDisplayMetrics().density * 1.5f;
        canvas.save();
        canvas.translate(left, top);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(thickness);
        for (int color : new int[]{mBorderOutsideColor, mBorderInsideColor}) {
            if (color != 0) {
                borderPaint.setColor(color);
                // A stroke is centred on its path, so the radius is pulled in by half the
                // thickness to keep the ring inside the view. Example: size 100, thickness 3: the
                // ring at radius 48.5 covers 47 to 50, and the next ring or the image starts at
                // radius 47.
                canvas.drawCircle(center, center, radius - thickness / 2, borderPaint);
                radius -= thickness;
            }
        }
        // The shader bitmap is size by size with its origin at the translated corner, so the
        // circle samples the cropped image in place.
        canvas.drawCircle(center, center, radius, paint);
        canvas.restore();
    }

    @Override
    public void invalidateDrawable(Drawable dr) {
        // The drawable's content changed in place, so the cached shader is forgotten and rebuilt
        // on the next draw.
        if (dr == shaderDrawable) {
            shaderDrawable = null;
        }
        super.invalidateDrawable(dr);
    }

    private static Bitmap cropToSquare(Drawable drawable, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        // Drawables without an intrinsic size, such as plain colours, are stretched over the whole
        // square.
        if (dw <= 0 || dh <= 0) {
            drawable.setBounds(0, 0, size, size);
        } else {
            // Scaling by the larger ratio makes the drawable cover the square, and the overflow is
            // cut evenly on both sides. Example: 400x200 into 100 gives scale 0.5, a 200x100
            // image, l = -50, t = 0.
            float scale = Math.max((float) size / dw, (float) size / dh);
            int sw = Math.round(dw * scale);
            int sh = Math.round(dh * scale);
            int l = (size - sw) / 2;
            int t = (size - sh) / 2;
            drawable.setBounds(l, t, l + sw, t + sh);
        }
        drawable.draw(canvas);
        return bitmap;
    }
}
