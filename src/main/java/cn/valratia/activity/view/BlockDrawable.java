/*
 * Bitmap-backed DrawableEx that draws its bitmap through its own Matrix with an anti-aliased,
 * filtered Paint. Callers move or scale the image by changing the matrix returned by getMatrix and
 * then call update to have the hosting view redrawn.
 */
package cn.valratia.activity.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

public class BlockDrawable implements DrawableEx {

	private Bitmap bitmap;
	private Paint paint;
	private View gameView;
	private Matrix matrix;
	private int name;
	public BlockDrawable(Bitmap bitmap,View gameView,int name){
		this.bitmap = bitmap;
		this.gameView = gameView;
		this.name = name;
		paint = new Paint();
		paint.setAntiAlias(true);	
		paint.setFilterBitmap(true);
		matrix = new Matrix();
	}

	@Override
	public void draw(Canvas canvas) {
		if(bitmap!=null){
			// The same matrix object is handed out by getMatrix, so changes made through it show
			// on the next draw.
			canvas.drawBitmap(bitmap,matrix,paint);
		}
	}

	@Override
	public Matrix getMatrix() {
		return matrix;
	}

	@Override
	public void update() {
		// postInvalidate only queues a redraw, so update may be called off the UI thread.
		gameView.postInvalidate();
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	public int getName() {
		return name;
	}
	
	public void changeBitmap(Bitmap bitmap){
		this.bitmap = bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		
	}
	
	/**
	 * Frees the pixels and nulls the field, so later draws skip the block and a second call does
	 * nothing.
	 */
	public void recycle(){
		if(bitmap!=null&&!bitmap.isRecycled()){
			bitmap.recycle();
			bitmap = null;
		}
	}
	
}
