/*
 * Shows one square tile of MainActivity's picture as a rotatable, animated grid cell and draws the
 * game's overlays on top of it. Its GridCell holds the tile's solution coordinates, rotation
 * phase, mode and flags; updateBitmap cuts the tile out once the view has a size, and updateMatrix
 * turns it by a quarter turn per phase. A tap runs select, which starts a 0 to 90 degree rotate
 * animation on this view and on any linked next view. RotationListener then advances the phase,
 * reports through ToggleListener and resets the matrix so the image rests at its new angle. onDraw
 * layers frames, hint crosses, dashed highlights and the solution-order number over the image, and
 * in display mode 0 it starts the fade-in on the first draw.
 */
package com.belroto.braingames.orion;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import app.game.PrefsHelper;
import app.game.SoundEffects;
import app.game.ThemeColors;
import com.belroto.gamedata.RotationModes;
import app.ads.AnimationRes;
import app.ads.ColorRes;
import app.ads.DrawableIds;

import java.util.Random;

public class ShapeView extends AppCompatImageView {
	private AnimationFinishListener finishListener;
	private ReduceFinishListener reduceListener;

	private ToggleListener toggleListener;
	public  ThemeColors boardRef;
	MainActivity activity;
	Paint arrowPaint;
	Paint hintPaint;
	Paint greenPaint;
	Paint orangePaint;
	Paint cyanPaint;
	Paint whiteDashPaint;
	Paint hintDashPaint;
	Paint redPaint;
	Paint greenThinPaint;
	private Paint grayPaint;
	Paint borderPaint;
	Paint solutionEdgePaint2;
	Paint solutionEdgePaint;
	public boolean hintShown;
	public boolean showBorder;
	/**
	 * arrowLength and arrowWidth size the arrow head drawn by drawArrow; strokeWidth is only its
	 * first stroke, since drawHint resets it from strokeUnit.
	 */
	public int arrowLength=30;
	public int arrowWidth=15;
	public int strokeWidth=10;
	public float scale=0;
	private boolean pendingShake=false;
	int mode=1;
	int idY;
	int idX;
	int idXSol=0;
	int idYSol=0;
	/**
	 * 0 is the playing mode, faded in on first draw and framed by the edge flags; 1 greys cells
	 * not yet found and 2 fades found ones, and both start opaque and use showBorder.
	 */
	public int displayMode=0;
	public boolean drawEdges;
	public boolean topEdge;
	public boolean rightEdge;
	public boolean leftEdge;
	public boolean bottomEdge;
	boolean highlighted;
	boolean separated=true;
	/**
	 * The state of the rotation in flight; RotationListener reads it at the end to pick its
	 * clean-up and then sets it back to null.
	 */
	ShapeState currentState;
	boolean hidden;
	AlphaAnimation blinkAnim;
	RotateAnimation solutionAnim;
	RotateAnimation flashAnim;
	ScaleAnimation shrinkAnim;
	boolean nbPiecesEnabled=true;
	public ShapeView linkedNext=null;
	boolean scaleFlag;
	public boolean linkable=false;
	boolean inTransition=false;
	boolean finishing;
	boolean hintLinkActivated;
	Runnable shakeRunnable;
	Animation shakeAnim;
	Handler handler;
	boolean hintMode;
	boolean touched;
	public boolean solved;
	boolean showing;
	boolean winding=false;
	boolean marked;
	ScaleAnimation growAnim;
	boolean firstDraw=true;
	RotateAnimation welcomeAnim;
	RotateAnimation hintAnim;
	AnimationSet fadeInSet;
	RotateAnimation spinAnim;
	ThemeColors.ColorKey typeColor;
	boolean rotating;
	/**
	 * The view height in pixels; it stays 0 until onSizeChanged, and while it is 0 updateBitmap
	 * does nothing.
	 */
	float size;
	RotateAnimation hintAutoAnim;
	/**
	 * False while a rotation or the fade-in runs; shouldDrawHint needs it true.
	 */
	boolean idle=true;
	/**
	 * When set, animateState starts no rotation for ordinary states, while solution, hint and
	 * welcome rotations still run.
	 */
	boolean rotationFixed=false;
	/**
	 * 1 draws a cyan frame, 2 green and 3 orange; any other value, such as the -1 from resetFound,
	 * draws nothing.
	 */
	int highlightType=0;
	public RippleView ripple;
	boolean backwardDone;
	boolean canToggle=true;
	boolean busy=false;
	/**
	 * Gates ordinary rotations in animateState; enableRotation only sets it again for cells whose
	 * mode is not 0.
	 */
	boolean canRotate=true;
	public ShapeView linkedPrev=null;
	/**
	 * selected and dispatched let the two pieces of a linked pair tell, at the end of their
	 * rotation, which one reports the logic part.
	 */
	boolean selected=false;
	public GridCell shape;
	boolean dispatched;
	boolean lastFlag;
	boolean found;
	// Set by a solution playback on the shape of its last step; MainActivity ends the solution when
	// that shape reports its rotation.
	public boolean lastSolutionStep;
	// The number drawn on a placement cell while MainActivity shows the solution order.
	public int solutionOrder;
	public boolean showSolutionOrder;
	boolean neuraStyle;
	Paint orderPaint;

	/**
	 * Cells in mode 0 ignore taps; the others start an ordinary rotation.
	 */
	private View.OnClickListener clickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(shape.mode!=0)
				select(true, ShapeState.ORDINAIRE);
		}
	};

	/**
	 * The context must be the MainActivity, or the cast below throws ClassCastException.
	 */
	public ShapeView(Context context, int idXp, int idYp, GridCell shapep, int idXSol, int idYSol, ThemeColors boardRefp, int displayModep){
		super(context);
		idX = idXp;
		idY = idYp;
		shape=shapep;
		displayMode=displayModep;
		this.idXSol = idXSol;
		this.idYSol = idYSol;
		boardRef=boardRefp;

		// In mode 0 the alpha is near zero, so the tile is effectively invisible until the fade-in
		// or grow animation sets it to 1.
		if(displayMode == 1 || displayMode == 2)
		setAlpha(1f);
		else setAlpha(0.00001f);

		activity=(MainActivity)context;
		this.setOnClickListener(clickListener);

		// These four paints are made once here and only configured in initialize, so the colours
		// applyColors gives them survive the reinitialisation after each size change.
		arrowPaint=new Paint();
		hintPaint=new Paint();
		solutionEdgePaint =new Paint();
		solutionEdgePaint2 =new Paint();

		initialize();
	}

	private void drawHighlight(Canvas canvasp){
		switch (highlightType) {
			case 1:
				canvasp.drawRect(0,0, getWidth(), getHeight(), cyanPaint);
				break;
			case 2:
				canvasp.drawRect(0,0, getWidth(), getHeight(), greenPaint);
				break;
			case 3:
				canvasp.drawRect(0,0, getWidth(), getHeight(), orangePaint);
				break;
			default:break;
		}
	}

	private void resetFlags(){
		inTransition=false;
		finishing=false;
		if(finishListener!=null) finishListener.onFinished(this);
	}

	/**
	 * Saturation 0 removes all colour; the copy is mutable ARGB_8888 so it can be drawn into.
	 */
	private Bitmap toGrayscale(Bitmap bmpOriginal){
		ColorMatrix matrix=new ColorMatrix();
		matrix.setSaturation(0);
		ColorMatrixColorFilter colorFilter=new ColorMatrixColorFilter(matrix);
		Bitmap bitmapOnGrayscale=bmpOriginal.copy(Bitmap.Config.ARGB_8888, true);
		Paint paint=new Paint();
		paint.setColorFilter(colorFilter);
		Canvas canvas = new Canvas(bitmapOnGrayscale);
	    canvas.drawBitmap(bitmapOnGrayscale, 0, 0, paint);
		return bitmapOnGrayscale;
	}

	private Bitmap toSaturatedTranslucent(Bitmap bmpOriginal){
		ColorMatrix matrix=new ColorMatrix();
		matrix.setSaturation(100);
		ColorMatrixColorFilter colorFilter=new ColorMatrixColorFilter(matrix);
		// A blank bitmap, so that the faded copy is not drawn over the opaque original.
		Bitmap bitmapOnGrayscale=Bitmap.createBitmap(bmpOriginal.getWidth(), bmpOriginal.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint=new Paint();
		// Alpha 100 out of 255 leaves the copy at about 39% opacity, while saturation 100 strongly
		// boosts its colours.
		paint.setAlpha(100);
		paint.setColorFilter(colorFilter);
		Canvas canvas = new Canvas(bitmapOnGrayscale);
	    canvas.drawBitmap(bmpOriginal, 0, 0, paint);
		return bitmapOnGrayscale;
	}

	/**
	 * Builds one wing from the tip, then the other wing and a base line back to the first wing,
	 * which FILL_AND_STROKE fills as a triangle pointing up.
	 */
	private void drawArrow(Canvas canvas, int px, int py){
		Path p=new Path();
		Matrix m=new Matrix();

		// A positive angle turns clockwise on screen, so the upward head ends up pointing down and
		// to the right, turned about its own tip.
		m.postRotate(135, px, py);

		p.moveTo(px, py);
		p.lineTo(px - arrowWidth, py + arrowLength);

		p.moveTo(px, py);
		p.lineTo(px + arrowWidth, py + arrowLength);

		p.lineTo(px - arrowWidth, py + arrowLength);

		p.transform(m);

		canvas.drawPath(p, arrowPaint);
	}

	/**
	 * Builds every animation and size-dependent paint; rotate pivots sit at size/2 and text and
	 * strokes scale with size, so the first call from the constructor (size 0) is redone by
	 * onSizeChanged.
	 */
	private void initialize(){
		// nextInt(1300) gives 0 to 1299 and values under 500 get 500 added, so the range is 500 to
		// 1299; a draw of 200 becomes 700, giving grow and shrink 350 ms each.
		int randomAnimDuration=new Random().nextInt(1300);
		randomAnimDuration=(randomAnimDuration<500)?500+randomAnimDuration:randomAnimDuration;

		shrinkAnim=new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
		shrinkAnim.setStartOffset(0);
		shrinkAnim.setDuration(randomAnimDuration/2);

		shrinkAnim.setFillAfter(false);
		shrinkAnim.setFillBefore(false);

		growAnim=new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
		growAnim.setStartOffset(0);
		growAnim.setDuration(randomAnimDuration/2);
		growAnim.setFillBefore(true);

		GrowListener growListener=new GrowListener();
		growListener.setShape(this);
		growAnim.setAnimationListener(growListener);

		scaleFlag=false;

		solutionEdgePaint.setAlpha(200);
		solutionEdgePaint.setStrokeWidth(4);
		solutionEdgePaint.setStyle(Style.STROKE);

		solutionEdgePaint2.setAlpha(200);
		solutionEdgePaint2.setStrokeWidth(3);
		solutionEdgePaint2.setStyle(Style.STROKE);

		borderPaint=new Paint();
		borderPaint.setColor(Color.WHITE);
		borderPaint.setAlpha(200);
		borderPaint.setStrokeWidth(6);
		borderPaint.setStyle(Style.STROKE);

		cyanPaint =new Paint();
		cyanPaint.setColor(Color.CYAN);
		cyanPaint.setStrokeWidth(15);
		cyanPaint.setStyle(Style.STROKE);

		greenPaint =new Paint();
		greenPaint.setColor(Color.GREEN);
		greenPaint.setStrokeWidth(15);
		greenPaint.setStyle(Style.STROKE);

		orangePaint =new Paint();
		orangePaint.setColor(Color.parseColor("#FF5733"));
		orangePaint.setStrokeWidth(15);
		orangePaint.setStyle(Style.STROKE);

		whiteDashPaint =new Paint();
		whiteDashPaint.setColor(Color.WHITE);
		whiteDashPaint.setStrokeWidth(15);
		whiteDashPaint.setStyle(Style.STROKE);
		DashPathEffect dashPath = new DashPathEffect(new float[]{16, 2}, 50);
		whiteDashPaint.setPathEffect(dashPath);

		hintDashPaint =new Paint();
		hintDashPaint.setColor(Color.WHITE);
		hintDashPaint.setStrokeWidth(15);
		hintDashPaint.setStyle(Style.STROKE);
		hintDashPaint.setPathEffect(dashPath);

		redPaint =new Paint();
		redPaint.setColor(Color.RED);
		redPaint.setStrokeWidth(7);
		redPaint.setStyle(Style.STROKE);

		greenThinPaint =new Paint();
		greenThinPaint.setColor(Color.GREEN);
		greenThinPaint.setStrokeWidth(7);
		greenThinPaint.setStyle(Style.STROKE);

		orderPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
		orderPaint.setColor(Color.WHITE);
		orderPaint.setTextAlign(Paint.Align.CENTER);
		orderPaint.setTextSize(size/2f);

		strokeUnit=size/6f;

		grayPaint=new Paint();
		grayPaint.setColor(Color.parseColor("#CCCCCC"));
		grayPaint.setStyle(Style.STROKE);
		grayPaint.setStrokeWidth(strokeUnit/6);

		blinkAnim=new AlphaAnimation(1.0f, 0.0f);
		blinkAnim.setDuration(200);
		blinkAnim.setInterpolator(new LinearInterpolator());
		blinkAnim.setRepeatCount(1);
		blinkAnim.setRepeatMode(Animation.REVERSE);

		// flashAnim (200 ms), solutionAnim and hintAnim (600 ms) and hintAutoAnim (300 ms) share
		// one RotationListener, so each of them advances the phase when it ends.
		flashAnim=new RotateAnimation(0, 90, size /2f, size /2f);
		flashAnim.setStartOffset(0);
		flashAnim.setDuration(200);
		flashAnim.setFillEnabled(true);
		flashAnim.setFillBefore(true);

		RotationListener fadingListener=new RotationListener();
		fadingListener.setShape(this);
		flashAnim.setAnimationListener(fadingListener);

		solutionAnim=new RotateAnimation(0, 90, size /2f, size /2f);
		solutionAnim.setStartOffset(0);
		solutionAnim.setDuration(600);
		solutionAnim.setFillEnabled(true);
		solutionAnim.setFillBefore(true);
		solutionAnim.setAnimationListener(fadingListener);

		hintAutoAnim=new RotateAnimation(0, 90, size /2f, size /2f);
		hintAutoAnim.setStartOffset(0);
		hintAutoAnim.setDuration(300);
		hintAutoAnim.setFillEnabled(true);
		hintAutoAnim.setFillBefore(true);
		hintAutoAnim.setAnimationListener(fadingListener);

		// welcomeAnim has no listener, so a welcome rotation turns the image for 100 ms but leaves
		// the phase unchanged.
		welcomeAnim=new RotateAnimation(0, 90, size /2f, size /2f);
		welcomeAnim.setStartOffset(0);
		welcomeAnim.setDuration(100);
		welcomeAnim.setFillEnabled(true);
		welcomeAnim.setFillBefore(true);

		hintAnim=new RotateAnimation(0, 90, size /2f, size /2f);
		hintAnim.setStartOffset(0);
		hintAnim.setDuration(600);
		hintAnim.setFillEnabled(true);
		hintAnim.setFillBefore(true);
		hintAnim.setAnimationListener(fadingListener);

		// The set spins from 90 to 360 degrees over a random 500 to 1799 ms while fading in over
		// 800 ms; the spin range is drawn like the grow duration above.
		fadeInSet=new AnimationSet(true);
		Random random=new Random();

		spinAnim=new RotateAnimation(90, 360, size /2f, size /2f);
		spinAnim.setStartOffset(0);
		int rand=random.nextInt(1800);
		rand=rand<500?rand+500:rand;
		spinAnim.setDuration(rand);

		fadeInSet.addAnimation(spinAnim);

		AlphaAnimation fadeIn=new AlphaAnimation(0, 1);
		fadeIn.setDuration(800);
		FadeInListener fadeInListener=new FadeInListener();
		fadeInListener.setShape(this);

		fadeInSet.addAnimation(fadeIn);
		fadeInSet.setAnimationListener(fadeInListener);

		arrowPaint.setAntiAlias(true);
		arrowPaint.setDither(true);
		arrowPaint.setStyle(Style.FILL_AND_STROKE);
		arrowPaint.setStrokeJoin(Join.ROUND);
		arrowPaint.setStrokeCap(Cap.ROUND);
		arrowPaint.setStrokeWidth(strokeWidth);

		hintPaint.setStyle(Style.STROKE);
		hintPaint.setPathEffect(new DashPathEffect(new float[]{30, 10}, 0));

		shakeAnim = AnimationUtils.loadAnimation(activity, AnimationRes.shake);
		shakeListener =new ShakeListener();
		shakeAnim.setAnimationListener(shakeListener);

		// Made once, so cancelAnimations still reaches a shake queued before a size change.
		if(handler==null){
			handler=new Handler();
			shakeRunnable=new Runnable() {
				@Override
				public void run() {
					shake();
				}
			};
		}
	}

	/**
	 * Clones both cells so that each view ends up owning its own GridCell copy; null or this
	 * returns without any change.
	 */
	public void swapWith(ShapeView other){
		if(other==null) return;
		if(other==this) return;

		GridCell temp=shape.clone();
		shape=other.shape.clone();
		other.shape=temp;

		other.refreshBitmap();
		refreshBitmap();

		// Float alphas: setAlpha(int) is ImageView's image alpha out of 255, which left the
		// pieces (almost) transparent.
		setAlpha(1f);
		other.setAlpha(1f);
	}

	public void resetFound(){
		showBorder=false;
		shape.flag=false;
		found=false;
		highlightType=-1;
		invalidate();
	}

	/**
	 * Copies into the existing cell instead of replacing it, then cuts the tile again for the new
	 * coordinates.
	 */
	public void setShapeData(GridCell s){
		shape.copyFrom(s);
		updateBitmap();
	}

	/**
	 * currentState is stored even when no animation starts, so it keeps that value until a later
	 * rotation ends.
	 */
	public void animateState(ShapeState stateToGo){
		currentState=stateToGo;

		// Solution, hint and welcome states rotate regardless of canRotate; the remaining states
		// need canRotate and also rotationFixed false.
		if(canRotate || stateToGo== ShapeState.WELCOMETUTO || stateToGo==ShapeState.SOLUTION ||stateToGo==ShapeState.HINT_AUTO || stateToGo==ShapeState.HINT){
			if(stateToGo==ShapeState.SOLUTION)
				startAnimation(solutionAnim);
			else if(stateToGo==ShapeState.HINT)
				startAnimation(hintAnim);
			else if(stateToGo==ShapeState.WELCOMETUTO)
				startAnimation(welcomeAnim);
			else if(stateToGo==ShapeState.HINT_AUTO)
				startAnimation(hintAutoAnim);
			else {
				if(!rotationFixed) startAnimation(flashAnim);
			}
		}
	}

	/**
	 * The image rests at phase times 90 degrees about its centre; phase 3 turns it 270 degrees. A
	 * rotate animation adds up to 90 more on top, and RotationListener calls this again after
	 * raising the phase, so the rest angle takes over where the animation stopped.
	 */
	public void updateMatrix(){
		Matrix matrix=new Matrix();
		setScaleType(ImageView.ScaleType.MATRIX);

		float degrees=(float) (shape.phase)*90;
	    matrix.postRotate(degrees, size /2f, size /2f);

	    setImageMatrix(matrix);
	}

	/**
	 * Sets the flags RotationListener reads later; a linked next piece takes this one as its
	 * linkedPrev and rotates together with it.
	 */
	public void select(boolean flagp, ShapeState futureState){
		selected=true;
		dispatched=false;
		lastFlag=flagp;

		if(linkedPrev!=null){
			linkedPrev.dispatched=false;
		}
		if(linkedNext!=null){//La prochaine pièce devient l'actuelle, donc "actuel"
			linkedNext.linkedPrev=this;
			linkedNext.selected=true;
			linkedNext.dispatched=false;
			animateState(futureState);
			linkedNext.animateState(futureState);
		}else
			animateState(futureState);
	}

	float strokeUnit;

	@Override
	protected void onSizeChanged(int wp, int hp, int oldwp, int oldhp){
		super.onSizeChanged(wp, hp, oldwp, oldhp);
		size=hp;

		initialize();
		updateBitmap();
	}

	/**
	 * Adds the left and top offsets of this view and three ancestors to place the ripple at the
	 * tile centre, for example 100+20+0+10 plus a half width of 40 gives x 170; the ripple radius
	 * is twice the width. A null argument uses the ripple field instead. The view needs three View
	 * ancestors.
	 */
	public void playRipple(RippleView ripple){
		View parent=(View) this.getParent();
		View gp=(View) parent.getParent();
		View ggp=(View) gp.getParent();

		if(ripple==null)
			this.ripple.startRipple(getLeft()+parent.getLeft()+gp.getLeft()+ggp.getLeft()+this.getWidth()/2, getTop()+parent.getTop()+gp.getTop()+ggp.getTop()+this.getWidth()/2, this.getWidth()*2);
		else ripple.startRipple(getLeft()+parent.getLeft()+gp.getLeft()+ggp.getLeft()+this.getWidth()/2, getTop()+parent.getTop()+gp.getTop()+ggp.getTop()+this.getWidth()/2, this.getWidth()*2);
	}

	public void enableRotation() {
		if(shape.mode!=0)
			canRotate=true;
	}

	/**
	 * Returns only when the cell is neither visible nor locked. Each shake loads a fresh
	 * animation, and ShakeListener posts shake again 2.5 s after it ends, so the cell keeps
	 * shaking until cancelAnimations drops the queued call.
	 */
	public void shake() {
		if(!shape.isVisible && !shape.isLocked)return;
		Animation shakeAnim = AnimationUtils.loadAnimation(activity, AnimationRes.shake);
		shakeAnim.setAnimationListener(shakeListener);
		// Stops the current animation and removes any shake already queued, so only one repeat
		// cycle stays active.
		cancelAnimations();
		startAnimation(shakeAnim);
		if(PrefsHelper.isSoundEnabled(activity, true))SoundEffects.getInstance().play("shaking");
	}

	/**
	 * The tile origin is the cell's height times size across and its width times size down; with
	 * size 120, height 2 and width 1 the 120 by 120 tile starts at (240, 120). A region past the
	 * picture's edge makes createBitmap throw IllegalArgumentException.
	 */
	public void updateBitmap() {
		if(size!=0){
			shape.bitmap=Bitmap.createBitmap(activity.pictureBitmap,(int) Math.floor(shape.height *size), (int) Math.floor(shape.width *size), (int) Math.floor(size), (int) Math.floor(size));
			// Mode 1 greys cells whose flag is not set, and mode 2 fades cells whose flag is set.
			if(displayMode==1 && !shape.flag)
		 		shape.bitmap=toGrayscale(shape.bitmap);
			else if(displayMode==2 && shape.flag)
		 		shape.bitmap=toSaturatedTranslucent(shape.bitmap);

			setImageBitmap(shape.bitmap);

			updateMatrix();
		}
	}

	/**
	 * Uses the animation built in initialize; its listener starts the same 2.5 s repeat as shake.
	 */
	public void startShakeAnimation() {
		startAnimation(shakeAnim);
	}

	ShakeListener shakeListener;

	public class ShakeListener implements Animation.AnimationListener{
		@Override
		public void onAnimationEnd(Animation animation) {
			handler.postDelayed(shakeRunnable,2500);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}

	public enum ShapeState{HINT_AUTO, HINT, SOLUTION, ORDINAIRE, WELCOMETUTO, LINKED, LINKER, BACKWARDS}

	/**
	 * Its shape field is the view it was given, while ShapeView.this.shape is that view's
	 * GridCell.
	 */
	public class RotationListener implements AnimationListener{
		ShapeView shape;

		public void setShape(ShapeView shape) {
			this.shape=shape;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Ordinary rotations restore the link background; solution and hint rotations clear
			// the dashed hint mark unless the view is solved.
			if(shape.currentState!= ShapeState.SOLUTION && shape.currentState!= ShapeState.HINT && shape.currentState!= ShapeState.HINT_AUTO)
				shape.updateBackground();
			else if(!solved)
				shape.clearMarked();
			// Mode 0 keeps the phase; otherwise it wraps modulo the mode's size, so with a size of
			// 4 phase 3 becomes 0 and setRotationCount then unlocks the cell and cancels its
			// animations.
			int nextPhase=ShapeView.this.shape.mode==0?((shape.getRotationCount())):
					((shape.getRotationCount()+1)%(RotationModes.modeSizes[ShapeView.this.shape.mode]));
			shape.setRotationCount(nextPhase);

			// a linked pair reports the logic part only once, from the piece finishing last
			if(toggleListener!=null){
				if(ShapeView.this.linkedNext==null && ShapeView.this.linkedPrev==null){
					toggleListener.onToggled(shape, true, false);
					shape.dispatched=true;
				}else{
					// With A tapped and B its next piece, A ending first finds B still selected
					// and reports false, then clears its own selected flag; B then finds A
					// unselected and not dispatched and reports true.
					if(ShapeView.this.linkedNext!=null){
						if(!ShapeView.this.linkedNext.selected && !ShapeView.this.linkedNext.dispatched){
							toggleListener.onToggled(shape, true, false);
							shape.dispatched=true;
						}else{
							if(ShapeView.this.linkedPrev!=null){
								if(!ShapeView.this.linkedPrev.selected && !ShapeView.this.linkedPrev.dispatched){
									toggleListener.onToggled(shape, true, false);
									shape.dispatched=true;
								}else{
									toggleListener.onToggled(shape, false, false);
								}
							}else{
								toggleListener.onToggled(shape, false, false);
							}
						}
					}else{
						if(!ShapeView.this.linkedPrev.selected && !ShapeView.this.linkedPrev.dispatched){
							toggleListener.onToggled(shape, true, false);
							shape.dispatched=true;
						}else{
							toggleListener.onToggled(shape, false, false);
						}
					}
				}
			}

			// Clears the animation state so the next tap starts from a resting, unlinked piece.
			shape.setIsRotating(false);
			shape.selected=false;

			shape.idle=true;
			shape.currentState=null;
			shape.linkedPrev=null;

			updateMatrix();
			invalidate();
		}

		@Override
    	public void onAnimationRepeat(Animation animation) {
		}

		/**
		 * The link background is removed while the piece turns, and updateBackground puts it back
		 * when an ordinary rotation ends.
		 */
		@Override
		public void onAnimationStart(Animation animation) {
			rotating=true;
			idle=false;

			removeBackground();

			invalidate();
		 }
	}

	/**
	 * Runs when the piece pops in; it shows the view at full alpha from the start.
	 */
	public class GrowListener implements AnimationListener{
		ShapeView shape;

		public void setShape(ShapeView shape) {
			this.shape=shape;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Rotation comes back only for separated pieces, and resetFlags then clears the
			// transition flags and notifies finishListener.
			if(shape.separated)
				enableRotation();
			resetFlags();
		}

		@Override
    	public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
			shape.setAlpha(1f);
		}
	}

	public interface AnimationFinishListener{
		void onFinished(ShapeView shape);
	}

	public interface ToggleListener{
		void onToggled(ShapeView shape, boolean logicPart, boolean visualOnly);
	}

	/**
	 * Stops any running animation and removes a queued shake, which ends the repeat loop.
	 */
	public void cancelAnimations() {
		clearAnimation();
		handler.removeCallbacks(shakeRunnable);
	}

	/**
	 * Draws a dashed arc inset by a tenth of the width, starting at 310 degrees and sweeping 273
	 * degrees counterclockwise, with an arrow head at its end. With a width of 120 the inset is 12
	 * and the arrow tip sits at (98, 30). With size 120, strokeUnit is 20, so the arc stroke is 5
	 * and the arrow stroke 4.
	 */
	public void drawHint(Canvas canvas) {
		int drawSize=canvas.getWidth(), toAdd=0;
		float finalX=canvas.getWidth();
		float finalY=canvas.getHeight();
		arrowPaint.setStrokeWidth(strokeUnit/5);
		hintPaint.setStrokeWidth(strokeUnit/4);
		Path circlePath=new Path();
		RectF rec=new RectF();
		float drawableMargin=finalX/10f;
		int startAngle=310, angleSpread=-273;
		rec.set(drawableMargin,drawableMargin,canvas.getWidth()-drawableMargin,canvas.getHeight()-finalY/10f);
		circlePath.addArc(rec, startAngle, angleSpread);
		canvas.drawPath(circlePath, hintPaint);
		int arrowPx=(int) (drawSize*3f/4f+(drawSize)/15f), arrowPy=(int) (drawSize/4f+toAdd);
		drawArrow(canvas, arrowPx, arrowPy);
	}

	/**
	 * The cell under a dragged piece (placement levels draw it while the cell is not found);
	 * GridViewAnimations.clearHighlights removes it.
	 */
	public void showDropHighlight() {
		found=true;
		highlightType=1;
		invalidate();
	}

	/**
	 * Same as showDropHighlight, in the colour of an empty cell.
	 */
	public void showEmptyHighlight() {
		found=true;
		highlightType=3;
		invalidate();
	}

	public void setNeuraStyle(boolean neuraStyle) {
		this.neuraStyle=neuraStyle;
		invalidate();
	}

	public void markHighlighted() {
		highlighted=true;
		invalidate();
	}

	/**
	 * The hint arc is drawn before the size check, while the other overlays appear only when the
	 * canvas height equals the layout height in pixels.
	 */
	@Override
	protected void onDraw(Canvas canvasp) {
		super.onDraw(canvasp);
		if(shouldDrawHint())
			drawHint(canvasp);

		size=canvasp.getHeight();
		if(!(size ==this.getLayoutParams().height))return;

		if(displayMode==1 || displayMode==2){
			if(showBorder){
				if(displayMode==1)
					canvasp.drawRect(0, 0, getWidth(), getHeight(), solutionEdgePaint2);
				else if(displayMode==2)
					canvasp.drawRect(0, 0, getWidth(), getHeight(), solutionEdgePaint);
			}
		}else if(drawEdges){
			if(rightEdge)
				canvasp.drawLine(getHeight(), 0, getWidth(), getHeight(), borderPaint);
			if(leftEdge)
				canvasp.drawLine(0, 0, 0, getWidth(), borderPaint);
			if(topEdge)
				canvasp.drawLine(0, 0, getWidth(), 0, borderPaint);
			if(bottomEdge)
				canvasp.drawLine(0, getHeight(), getWidth(), getHeight(), borderPaint);
		}

		// A shown hint gets a dashed frame with a red cross from corner to corner.
		if(hintShown){
			canvasp.drawRect(0, 0, getWidth(), getHeight(), whiteDashPaint);

			canvasp.drawLine(0, getHeight(), getWidth(), 0, redPaint);
			canvasp.drawLine(0, 0, getWidth(), getHeight(), redPaint);
		}

		// For tappable cells, highlighted takes precedence over marked, and the coloured drop
		// frame appears only in modes 1 and 2 for found cells whose flag is not set.
		if(shape.mode!=0){
			if(highlighted){
				canvasp.drawRect(0,0, getWidth(), getHeight(), whiteDashPaint);
			}else if(marked){
				canvasp.drawRect(0,0, getWidth(), getHeight(), hintDashPaint);
			}else{
				if(displayMode==1 || displayMode==2)
					if(found && !shape.flag){
						drawHighlight(canvasp);
					}
			}
		}

		// The text is centred across, and its baseline at 68% of the height puts it near the
		// vertical middle.
		if(showSolutionOrder)
			canvasp.drawText(String.valueOf(solutionOrder), getWidth()/2f, getHeight()*0.68f, orderPaint);
		// The neura style frames every piece.
		if(neuraStyle)
			canvasp.drawRect(0, 0, getWidth(), getHeight(), borderPaint);

		// firstDraw is cleared first, so the fade-in starts only once per view.
		if(firstDraw && displayMode==0){
			firstDraw =false;
			startAnimation(fadeInSet);
		}
	}

	public void setHintShown() {
		hintShown=true;
		invalidate();
	}

	@Override
	public boolean performClick() {
		super.performClick();
		return true;
	}

	/**
	 * The link background needs a link or linkable piece, no transition or finish in progress, and
	 * the hint link turned on.
	 */
	public void updateBackground() {
		if((linkedNext!=null || linkable)&& !inTransition && !finishing && hintLinkActivated)
			setBackgroundResource(DrawableIds.linkBackground);
	}

	/**
	 * The rotate hint shows on a locked, resting piece that is already at its solution position.
	 */
	public boolean shouldDrawHint() {
		return shape.isLocked && idle && isWellPlaced();
	}

	public void setBigNumber(boolean b) {
		invalidate();
	}

	public void setHint(boolean b) {
		hintMode=b;
	}

	public void setHintLinkActivated(boolean hintLinked) {
		this.hintLinkActivated = hintLinked;
		invalidate();
	}

	public void setIdXSolution(int i) {
		shape.width=i;
	}

	public void setIdYSolution(int i) {
		shape.height=i;
	}

	public int getIdXSolution() {
		return shape.width;
	}

	public int getIdYSolution() {
		return shape.height;
	}

	public int getIdX() {
		return idX;
	}

	public int getIdY() {
		return idY;
	}

	public void setIsFound(boolean b) {
		shape.flag=b;
	}

	public void setIsRotating(boolean b) {
		this.rotating=b;
	}

	public Bitmap getMonDrawable() {
		return shape.bitmap;
	}

	public void setMonDrawable(Bitmap bit) {
		shape.bitmap=bit;
	}

	public void setNbPiecesEnabled(boolean b) {
		this.nbPiecesEnabled=b;
		invalidate();
	}

	public void setOnAnimationFinishListener(AnimationFinishListener listener){
		finishListener=listener;
	}

	public void setReduceFinishListener(ReduceFinishListener listener){
		reduceListener=listener;
	}

	public void setOnToggledListener(ToggleListener listener){
		toggleListener=listener;
	}

	/**
	 * Phase 0 is the solved angle: it unlocks the cell and stops its shaking.
	 */
	public void setRotationCount(int rotationCount) {
		shape.phase=rotationCount;
		if(rotationCount==0){
			shape.isLocked=false;
			cancelAnimations();
		}
	}

	public void setSeparation(boolean separated) {
		this.separated=separated;
		invalidate();
	}

	public void setType(int modep) {
		shape.mode=modep;
	}

	public void setTypeColorWithSeparation(ThemeColors.ColorKey themeSlot) {
		this.typeColor = themeSlot;
		separated=true;
		invalidate();
	}

	public int getRotationCount() {
		return shape.phase;
	}

	public int getType() {
		return shape.mode;
	}

	public void disableRotation() {
		canRotate=false;
	}

	/**
	 * Only the hint arc, arrow and solution frame paints follow the theme; the other paints keep
	 * the fixed colours set in initialize.
	 */
	public void applyColors(boolean darkTheme) {
		if(darkTheme){
			arrowPaint.setColor(ContextCompat.getColor(activity,ColorRes.hintDark));
			hintPaint.setColor(ContextCompat.getColor(activity,ColorRes.hintDark));
			solutionEdgePaint.setColor(ContextCompat.getColor(activity,ColorRes.edgeDark));
			solutionEdgePaint2.setColor(ContextCompat.getColor(activity,ColorRes.edgeDark));
		}else{
			hintPaint.setColor(ContextCompat.getColor(activity, ColorRes.hintLight));
			arrowPaint.setColor(ContextCompat.getColor(activity, ColorRes.hintLight));
			solutionEdgePaint.setColor(ContextCompat.getColor(activity, ColorRes.edgeLight));
			solutionEdgePaint2.setColor(ContextCompat.getColor(activity, ColorRes.edgeLight));
		}
	}

	@Override
	public void invalidate() {
		super.invalidate();
	}

	/**
	 * Misplaced means the grid position differs from the cell's x and y; isWellPlaced compares
	 * against width and height instead.
	 */
	public boolean isMisplaced() {
		return idX!= shape.x || idY!= shape.y;
	}

	/**
	 * A piece can be dragged unless it is locked: canToggle is the drag lock and rotationFixed the
	 * tap lock (MainActivity locks fused pieces, GridViewAnimations locks and frees them).
	 */
	public boolean isMovable() {
		return !canToggle;
	}

	public boolean isWellPlaced() {
		return getIdXSolution()==idX && getIdYSolution()==idY;
	}

	public boolean isCorrect(){
		return isUnrotated() && isWellPlaced();
	}

	public boolean isUnrotated() {
		return getRotationCount()==0;
	}

	public boolean hasNoRotation() {
		return shape.phase ==0;
	}

	public void startGrow() {
		startAnimation(growAnim);
	}

	public void startShrink(boolean direction){
		startAnimation(shrinkAnim);
	}

	public interface ReduceFinishListener {
		void onReduced(ShapeView shape);
	}

	public class FadeInListener implements AnimationListener{
		ShapeView shape;

		public void setShape(ShapeView shape) {
			this.shape=shape;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			shape.setAlpha(1f);
			shape.idle=true;

			updateBackground();

			if(finishListener!=null)finishListener.onFinished(shape);
		}

		@Override
    	public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
			shape.idle=false;
			shape.setAlpha(1f);
		}
	}

	/**
	 * Shrinks a piece away; rotation stays off from the start, and at the end the view is hidden
	 * and reduceListener is told.
	 */
	public class BackwardListener implements AnimationListener{
		ShapeView shape;
		int index;

		public void setIndex(int i) {
			this.index=i;
		}

		public void setShape(ShapeView shape) {
			this.shape=shape;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			backwardDone=true;

			if(reduceListener!=null)reduceListener.onReduced(shape);

			// Alpha 0 keeps the piece hidden after the shrink ends.
			shape.setAlpha(0f);
		}

		@Override
    	public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
			ShapeView.this.disableRotation();
		}
	}

	public void startBackward(int rotationDistance) {
		// only pieces that move or are out of place shrink away
		if(rotationDistance!=0 || isMisplaced()){
			AnimationSet aSet=new AnimationSet(true);

			BackwardListener backwardListener=new BackwardListener();
			backwardListener.setShape(this);
			backwardListener.setIndex(rotationDistance);
			aSet.setAnimationListener(backwardListener);
			aSet.addAnimation(shrinkAnim);
			aSet.setFillEnabled(true);
			aSet.setFillBefore(true);
			aSet.setFillAfter(true);

			startAnimation(aSet);
		}
	}

	public void clearMarked() {
		marked=false;
		invalidate();
	}

	public void clearHint() {
		hintShown=false;
		highlighted=false;
		invalidate();
	}

	public void removeBackground() {
		if(hintLinkActivated)
			setBackgroundResource(0);
	}

	/**
	 * Gives the phase one step back, wrapping below zero; phase 0 with a mode size of 4 gives 3.
	 */
	public int getBackRotationCount() {
		int back = shape.phase -1;
		if(back<0) back+=RotationModes.modeSizes[ shape.mode];
		return back;
	}

	/**
	 * Shows the cell's current bitmap without cutting it again, as swapWith needs after exchanging
	 * cells.
	 */
	public void refreshBitmap() {
		setImageBitmap(shape.bitmap);
		updateMatrix();
	}

	/**
	 * Delegates to RotationModes with this cell's mode and current phase.
	 */
	public int getRotatedIndex(int oldIndex) {
		return RotationModes.cyclicDistance(shape.mode, shape.phase, oldIndex);
	}
}
