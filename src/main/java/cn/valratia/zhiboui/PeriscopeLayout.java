package cn.valratia.zhiboui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.valratia.R;

import java.util.Random;

/**
 * Likes: each addHeart pops a heart of a random colour at the bottom centre, which floats up
 * along a random Bezier curve, fades out and is removed.
 */
public class PeriscopeLayout extends RelativeLayout {

	private static final int[] HEARTS = {R.drawable.zhibo_heart1, R.drawable.zhibo_heart2,
			R.drawable.zhibo_heart3, R.drawable.zhibo_heart4, R.drawable.zhibo_heart5};
	private static final int ENTER_TIME = 200;
	private static final int FLOAT_TIME = 3000;

	private final Random random = new Random();
	private final Interpolator[] interpolators = {new LinearInterpolator(), new AccelerateInterpolator(),
			new DecelerateInterpolator(), new AccelerateDecelerateInterpolator()};

	public PeriscopeLayout(Context context) {
		super(context);
	}

	public PeriscopeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void addHeart() {
		final ImageView heart = new ImageView(getContext());
		Drawable d = getResources().getDrawable(HEARTS[random.nextInt(HEARTS.length)]);
		heart.setImageDrawable(d);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_HORIZONTAL);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		addView(heart, lp);

		AnimatorSet set = new AnimatorSet();
		set.playSequentially(enterAnimator(heart), floatAnimator(heart, Math.max(d.getIntrinsicWidth(), 0),
				Math.max(d.getIntrinsicHeight(), 0)));
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				removeView(heart);
			}
		});
		set.start();
	}

	private Animator enterAnimator(ImageView heart) {
		AnimatorSet enter = new AnimatorSet();
		enter.playTogether(ObjectAnimator.ofFloat(heart, "alpha", 0.2f, 1f),
				ObjectAnimator.ofFloat(heart, "scaleX", 0.2f, 1f),
				ObjectAnimator.ofFloat(heart, "scaleY", 0.2f, 1f));
		enter.setDuration(ENTER_TIME);
		enter.setInterpolator(new LinearInterpolator());
		return enter;
	}

	private Animator floatAnimator(final ImageView heart, int heartWidth, int heartHeight) {
		int width = Math.max(getWidth() - heartWidth, 1);
		int height = Math.max(getHeight() - heartHeight, 1);
		PointF start = new PointF(width / 2f, height);
		PointF end = new PointF(random.nextInt(width), 0);
		PointF control1 = new PointF(random.nextInt(width), height / 2f + random.nextInt(height / 2 + 1));
		PointF control2 = new PointF(random.nextInt(width), random.nextInt(height / 2 + 1));
		ValueAnimator animator = ValueAnimator.ofObject(new BezierEvaluator(control1, control2), start, end);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				PointF point = (PointF) animation.getAnimatedValue();
				heart.setX(point.x);
				heart.setY(point.y);
				heart.setAlpha(1f - animation.getAnimatedFraction());
			}
		});
		animator.setInterpolator(interpolators[random.nextInt(interpolators.length)]);
		animator.setDuration(FLOAT_TIME);
		return animator;
	}
}
