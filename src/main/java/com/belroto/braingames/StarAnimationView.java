/*
 * Draws twelve yellow dots that move from the centre outward while fading. A repeating 1.5 second
 * animator writes its value into progress and asks for a redraw on each frame. start replaces any
 * running animator, and stop cancels it. onDraw draws nothing while no animator is set.
 */
package com.belroto.braingames;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The star burst at the end of a pack: stars fly out from the centre and fade, again and again
 * until stop.
 */
public class StarAnimationView extends View {

	private static final int STAR_COUNT = 12;
	private final Paint starPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ValueAnimator animator;
	private float progress;

	public StarAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		starPaint.setColor(Color.YELLOW);
	}

	public void start() {
		// Cancelling first keeps two animators from writing progress at once.
		stop();
		setVisibility(VISIBLE);
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(1500);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				progress = (float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	public void stop() {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (animator == null) return;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// In a 200 by 100 view at progress 0.5, min(cx, cy) is 50, so the dots sit 25 px from the
		// centre, each with a radius near 4.2.
		float distance = Math.min(cx, cy) * progress;
		// Alpha falls linearly from 255 at progress 0 to 0 at progress 1, and is 127 at 0.5.
		starPaint.setAlpha((int) (255 * (1f - progress)));
		for (int i = 0; i < STAR_COUNT; i++) {
			double angle = 2 * Math.PI * i / STAR_COUNT;
			canvas.drawCircle(cx + (float) Math.cos(angle) * distance, cy + (float) Math.sin(angle) * distance,
					Math.min(cx, cy) / 12f, starPaint);
		}
	}
}
