/*
 * Contract for the items ChooseLevelView draws layer by layer.
 */
package cn.valratia.activity.view;

import android.graphics.Canvas;
import android.graphics.Matrix;

public interface DrawableEx {
	public void draw(Canvas canvas);
	public Matrix getMatrix();
	public int getName();
	public void update();
}
