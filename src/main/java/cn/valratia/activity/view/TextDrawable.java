/*
 * Draws one line of text inside a screen region given as LocateParams fractions. The constructor
 * turns those fractions into pixels using UtilGameMiner's screen size, picks a text size that fits
 * the region width, and builds a horizontal path along the region's bottom edge, on which draw
 * renders the text centered. The color defaults to yellow.
 */
package cn.valratia.activity.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.RectF;

import cn.valratia.util.UtilGameMiner;
import cn.valratia.zhiboutil.UtilLog;

public class TextDrawable implements DrawableEx {

	private static final String TAG = "TextDrawable";
	public String getText() {
		return text;
	}

	/**
	 * The text size was fixed at construction and is not recomputed here, so longer text can
	 * exceed the region width.
	 */
	public void setText(String text) {
		this.text = text;
	}

	private String text;
	/**
	 * Stays -1 until setName is called.
	 */
	private int name = -1;
	private Paint paint = new Paint();
	private LocateParams param;
	private Path path;
	private RectF r;//画布位置字体
	private int color;
	public TextDrawable(String text, LocateParams params){
		this.param = params;
		this.color = Color.YELLOW;
		this.text = text;
		paint.setColor(color);
		// Starts from the region height and shrinks until the text fits the region width.
		paint.setTextSize(measureSize(text,param));
		paint.setAntiAlias(true);
		paint.setTextAlign(Align.CENTER);
		path = measurePath(params);
		r = getRectF(params);
		
	}
	
	@Override
	public void draw(Canvas canvas) {
		// Zero offsets put the baseline on the path, and CENTER alignment centers the text on the
		// path's midpoint.
		canvas.drawTextOnPath(text, path, 0, 0, paint);
	}

	@Override
	public Matrix getMatrix() {
		// Text has no matrix, so callers get null.
		return null;
	}

	@Override
	public void update() {
		
	}
	
	@Override
	public int getName(){
		return name;
	}
	
	public void setName(int name){
		this.name = name;
	}
	
	/**
	 * Cuts the size by 10% per step until the text is strictly narrower than the region. On a
	 * 1080×1920 screen with width 0.5 and height 0.1, the region is 540 px wide and the size
	 * starts at 192; text measuring 800 px would need four cuts (0.9^4 ≈ 0.66) if its width scales
	 * with size.
	 */
	private float measureSize(String text,LocateParams param){
		float width = param.width*UtilGameMiner.getScreenWidth();
		float size = param.height*UtilGameMiner.getScreenHeight();
		while(width<=getTextWidth(text,size)){
			size = size*0.9f;
		}
		return size;
	}
	
	/**
	 * Uses a fresh default Paint, so text size is the only setting that affects the measurement.
	 */
	private float getTextWidth(String text,float size){
		Paint paint = new Paint();
		paint.setTextSize(size);
		float width = paint.measureText(text);
		UtilLog.log(TAG, "getTextWidth"+width);
		return width;
	}
	
	/**
	 * With marginLeft 0.1, marginTop 0.2, width 0.5 and height 0.1 on 1080×1920, the rectangle
	 * runs from (108, 384) to (648, 576).
	 */
	private RectF getRectF(LocateParams param){
		float xFrom = param.marginLeft*UtilGameMiner.getScreenWidth();
		float yFrom = param.marginTop*UtilGameMiner.getScreenHeight();
		float xTo = xFrom+param.width*UtilGameMiner.getScreenWidth();
		float yTo = yFrom+param.height*UtilGameMiner.getScreenHeight();
		return new RectF(xFrom,yFrom,xTo,yTo);
	}
	
	private Path measurePath(LocateParams param){
		float xFrom = param.marginLeft*UtilGameMiner.getScreenWidth();
		// The baseline sits on the region's bottom edge, so glyphs grow upward into the region.
		float yFrom = (param.marginTop+param.height)*UtilGameMiner.getScreenHeight();
		float xTo = xFrom+param.width*UtilGameMiner.getScreenWidth();
		float yTo = yFrom;
		Path path = new Path();
		path.moveTo(xFrom, yFrom);
		path.lineTo(xTo, yTo);
		return path;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		// The paint is updated too, so the next draw uses the new color.
		this.color = color;
		paint.setColor(color);
	}

}
