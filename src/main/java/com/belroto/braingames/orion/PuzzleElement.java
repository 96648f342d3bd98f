package com.belroto.braingames.orion;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

/**
 * A piece of the placement strip: the square of the level picture that belongs at its solution
 * cell (idX row, idY column), turned by quarter turns. A tap turns it; MainActivity's drag
 * listener places it. It appears on its first draw and shrinks away on a replay.
 */
public class PuzzleElement extends View {

	public interface OnToggledListener {
		void onElementToggled(PuzzleElement element, boolean countMove);
	}

	public interface OnAnimationFinishListener {
		void onElementAnimationFinished(PuzzleElement element);
	}

	public interface OnReduceFinishListener {
		void onElementReduceFinished(PuzzleElement element);
	}

	MainActivity activity;
	int idX;
	int idY;
	public int initialRotation;
	// Quarter turns the player gave the piece.
	int rotationCount = 0;
	public boolean placed;
	public boolean recreated;
	public boolean lastSolutionStep;
	public boolean showSolutionOrder;
	public int solutionOrder;
	public boolean dragLocked;
	public boolean tapLocked;
	public boolean paused;
	public boolean animated;
	public boolean highlighted;
	public int size;
	public int posRow;
	public int posColumn;
	boolean firstDraw = true;
	boolean turning;
	private OnToggledListener toggledListener;
	private OnAnimationFinishListener animationFinishListener;
	private OnReduceFinishListener reduceFinishListener;
	private final Paint picturePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint emptyPaint = new Paint();
	private final Paint highlightPaint = new Paint();
	private final Paint orderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect source = new Rect();
	private final Rect target = new Rect();

	public PuzzleElement(Context context, int idXSolution, int idYSolution, int rotation) {
		super(context);
		// The context must be a MainActivity, or this cast throws; onDraw reads its picture and
		// grid size.
		activity = (MainActivity) context;
		idX = idXSolution;
		idY = idYSolution;
		// The position starts at the solution cell.
		posRow = idXSolution;
		posColumn = idYSolution;
		initialRotation = rotation;
		emptyPaint.setColor(Color.GRAY);
		highlightPaint.setColor(Color.WHITE);
		highlightPaint.setStyle(Paint.Style.STROKE);
		highlightPaint.setStrokeWidth(8);
		orderPaint.setColor(Color.WHITE);
		orderPaint.setTextAlign(Paint.Align.CENTER);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				turn();
			}
		});
	}

	/**
	 * Strip pieces are smaller than the cells; the larger the grid, the closer to the cell size.
	 */
	public static float getScaleRatio(int rowCount) {
		// Example: 4 rows gives 0.6 and 8 rows 0.8; at 12 rows the piece reaches the full cell
		// size.
		return 0.4f + rowCount * 0.05f;
	}

	/**
	 * Where the finger holds the drag shadow, in shadow heights from its top (or from its centre
	 * when fromCentre), so the piece shows above the finger: further above on small cells.
	 */
	public static float getShadowOffsetRatio(int rowCount, boolean fromCentre) {
		// Example: 5 rows gives 1.0 from the top, or 0.5 from the centre, which puts the finger at
		// the bottom edge.
		float fromTop = 0.5f + rowCount / 10f;
		return fromCentre ? fromTop - 0.5f : fromTop;
	}

	public int getIdX() {
		return idX;
	}

	public int getIdY() {
		return idY;
	}

	public int getRotationCount() {
		return rotationCount;
	}

	/**
	 * A quarter turn, then the listener counts the move.
	 */
	void turn() {
		// A turn in progress blocks new taps, so each tap counts as one whole quarter turn.
		if (tapLocked || turning) return;
		turning = true;
		// The animation only shows the turn. rotationCount grows when it ends and onDraw then
		// draws the new angle, so the piece is not turned twice.
		RotateAnimation turnAnim = new RotateAnimation(0, 90, getWidth() / 2f, getHeight() / 2f);
		turnAnim.setDuration(200);
		turnAnim.setAnimationListener(new EndListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				turning = false;
				rotationCount++;
				invalidate();
				// true: a tap counts as a player move.
				if (toggledListener != null) toggledListener.onElementToggled(PuzzleElement.this, true);
			}
		});
		startAnimation(turnAnim);
	}

	/**
	 * A new piece fades in; one rebuilt after a replay grows back from the shrink.
	 */
	void appear() {
		Animation appearAnim = recreated
				? new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f)
				: new AlphaAnimation(0f, 1f);
		appearAnim.setDuration(600);
		appearAnim.setAnimationListener(new EndListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				if (animationFinishListener != null) animationFinishListener.onElementAnimationFinished(PuzzleElement.this);
			}
		});
		startAnimation(appearAnim);
	}

	public void finishAppearing() {
		// Any running fade or grow ends at once and the piece shows fully.
		clearAnimation();
		setAlpha(1f);
		invalidate();
	}

	public void shrink() {
		// The piece is locked first, so it takes no tap or drag while it shrinks.
		markNotReady();
		ScaleAnimation shrinkAnim = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, .5f,
				Animation.RELATIVE_TO_SELF, .5f);
		shrinkAnim.setDuration(400);
		// The piece stays at scale 0 after the shrink, hidden until its animation is cleared.
		shrinkAnim.setFillAfter(true);
		shrinkAnim.setAnimationListener(new EndListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				if (reduceFinishListener != null) reduceFinishListener.onElementReduceFinished(PuzzleElement.this);
			}
		});
		startAnimation(shrinkAnim);
	}

	public void markReady() {
		tapLocked = false;
		dragLocked = false;
		invalidate();
	}

	public void markNotReady() {
		tapLocked = true;
		dragLocked = true;
		invalidate();
	}

	public void cancelAnimations() {
		clearAnimation();
	}

	public void setOnToggledListener(OnToggledListener listener) {
		toggledListener = listener;
	}

	public void setElementOnAnimationFinishListener(OnAnimationFinishListener listener) {
		animationFinishListener = listener;
	}

	public void setElementReduceFinishListener(OnReduceFinishListener listener) {
		reduceFinishListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The appear animation starts on the first draw, not in the constructor, so it plays once
		// the piece is laid out.
		if (firstDraw) {
			firstDraw = false;
			appear();
		}
		int width = getWidth();
		int height = getHeight();
		target.set(0, 0, width, height);
		canvas.save();
		// The drawn angle is the start rotation plus the player's turns, modulo 4. Example: 3 + 2
		// = 5 gives 1, one quarter turn.
		canvas.rotate(90 * ((initialRotation + rotationCount) % 4), width / 2f, height / 2f);
		Bitmap picture = activity.pictureBitmap;
		if (picture != null) {
			// The picture is cut in square cells, columns across and rows down.
			int cell = Math.min(picture.getWidth() / activity.columnCount, picture.getHeight() / activity.rowCount);
			// The column idY picks x and the row idX picks y.
			source.set(idY * cell, idX * cell, (idY + 1) * cell, (idX + 1) * cell);
			canvas.drawBitmap(picture, source, target, picturePaint);
		} else {
			canvas.drawRect(target, emptyPaint);
		}
		// The highlight and the number are drawn after restore, so they do not turn with the
		// piece.
		canvas.restore();
		if (highlighted) {
			canvas.drawRect(target, highlightPaint);
		}
		if (showSolutionOrder) {
			orderPaint.setTextSize(height / 2f);
			// The text is half the cell's height, with its baseline at 0.68 of the height.
			canvas.drawText(String.valueOf(solutionOrder), width / 2f, height * 0.68f, orderPaint);
		}
	}

	/**
	 * The start and repeat callbacks are empty, so each listener writes only its end.
	 */
	abstract static class EndListener implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}
}
