/*
 * Computes points on a cubic Bézier curve for a ValueAnimator, using the start and end values with
 * two fixed control points given at construction.
 */
package cn.valratia.zhiboui;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator<PointF>
{
	private PointF pointF1;
	private PointF pointF2;

	public BezierEvaluator(PointF pointF1, PointF pointF2)
	{
		this.pointF1 = pointF1;
		this.pointF2 = pointF2;
	}

	@Override
	public PointF evaluate(float time, PointF startValue, PointF endValue)
	{

		float timeLeft= 1.0f - time;

		PointF point = new PointF();

		// Bernstein weights (1-t)³, 3(1-t)²t, 3(1-t)t² and t³; at t = 0.5 they are 0.125, 0.375,
		// 0.375 and 0.125. Each call returns a new PointF.
		point.x = timeLeft * timeLeft * timeLeft * (startValue.x) + 3 * timeLeft * timeLeft * time * (pointF1.x) + 3 * timeLeft * time * time * (pointF2.x) + time * time * time * (endValue.x);
		point.y = timeLeft * timeLeft * timeLeft * (startValue.y) + 3 * timeLeft * timeLeft * time * (pointF1.y) + 3 * timeLeft * time * time * (pointF2.y) + time * time * time * (endValue.y);
		return point;
	}
}
