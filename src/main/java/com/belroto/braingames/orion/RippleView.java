/*
 * Keeps the ring's centre, end radius and progress in fields; startRipple sets them and runs a
 * ValueAnimator whose updates write progress and redraw, and onDraw paints from those fields.
 */
package com.belroto.braingames.orion;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * An overlay that draws one ripple: a ring that grows from a point to a radius and fades.
 */
public class RippleView extends View {

	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ValueAnimator animator;
	private int centerX;
	private int centerY;
	private int maxRadius;
	/**
	 * Starts at 1, the value at which onDraw paints nothing, so no ring shows before the first
	 * startRipple.
	 */
	private float progress = 1f;

	public RippleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ringPaint.setColor(Color.WHITE);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(8);
	}

	/**
	 * Coordinates are in this view's frame.
	 */
	public void startRipple(int x, int y, int radius) {
		centerX = x;
		centerY = y;
		maxRadius = radius;
		// A ripple started while another runs cancels the old animator, so only one writes
		// progress.
		if (animator != null) animator.cancel();
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(600);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				progress = (float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (progress < 1f) {
			// Alpha falls as the ring grows: at progress 0.25 the radius is a quarter of maxRadius
			// and alpha is 191.
			ringPaint.setAlpha((int) (255 * (1f - progress)));
			canvas.drawCircle(centerX, centerY, maxRadius * progress, ringPaint);
		}
	}
}
