/*
 * Draws a dashed line ending in an arrowhead between two points kept in fields. drawArrowBetween
 * takes both points from ShapeViews in the grid, and drawArrowFromPopup takes them from a
 * PuzzleElement to a ShapeView. Each stores the points, sets active and invalidates, so onDraw
 * paints the line and calls drawArrowHead. hideArrow, hidePopupArrow and clearSelection clear
 * active and stop animations or reset shape flags, and refresh recomputes a popup arrow after its
 * source moves.
 */
package com.belroto.braingames.orion;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import app.ads.ColorRes;

public class ArrowView extends AppCompatImageView {

  Paint dashPaint;
  Paint arrowPaint;
  ShapeView startView = null;
  /**
   * Arrow end points in pixels, written only by drawArrowBetween and drawArrowFromPopup and read
   * by onDraw and drawArrowHead.
   */
  int startX = 0, startY = 0;
  int endX = 0, endY = 0;
  Context context;
  ShapeView targetView;
  PuzzleElement sourceView;
  ShapeView endView;
  boolean active = false;

  /**
   * Arrowhead size before rotation: the tip sits at the end point, and the base is arrowLength
   * pixels below it and 2 * arrowHalfWidth wide.
   */
  public int arrowLength = 30;
  public int arrowHalfWidth = 15;
  public int strokeWidth = 10;

  public ArrowView(Context context, AttributeSet attrs) {
    super(context,attrs);
    this.context = context;
    disableHardwareLayer(this);
    initPaints();
  }

  public static void disableHardwareLayer(View view) {
    view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
  }

  private void drawArrowHead(Canvas canvas)
  {
    // The head is built pointing up, so it turns by 180 minus the line's angle. From (0,0) to
    // (0,100) the angle is 0 and the turn is 180 degrees, which points the head down; from (0,0)
    // to (100,0) the angle is 90 and the turn is 90 degrees clockwise, which points it right.
    double angle = 180.0-angleBetween(startX,startY,endX,endY) ;
    Path path = new Path();
    Matrix matrix = new Matrix();

    matrix.postRotate((float)angle, endX, endY);

    // Outline runs from the tip to the left base corner, then from the tip to the right corner and
    // on to the left corner; FILL_AND_STROKE fills this as a triangle.
    path.moveTo(endX, endY);
    path.lineTo(endX - arrowHalfWidth,  endY + arrowLength);
    path.moveTo(endX, endY);
    path.lineTo(endX + arrowHalfWidth,  endY + arrowLength);
    path.lineTo(endX - arrowHalfWidth,  endY + arrowLength);

    path.transform(matrix);
    canvas.drawPath( path, arrowPaint );
  }

  public double angleBetween(double fromX, double fromY, double toX, double toY)
  {
    // atan2 gets (dx, dy), so angles run from the downward y axis toward +x: (0,100) gives 0,
    // (100,0) gives 90, and (-100,0) gives -90, which the shift below turns into 270.
    double angle=Math.toDegrees(Math.atan2(toX - fromX, toY - fromY));

    // Keep angles in [0,360]
    angle += Math.ceil( -angle / 360 ) * 360;
    return angle;
  }

  public void setActiveColor(boolean on)
  {
    if(on)
    {
      dashPaint.setColor(ContextCompat.getColor(context, ColorRes.arrowActive));
      arrowPaint.setColor(ContextCompat.getColor(context, ColorRes.arrowActive));
    }
    else
    {
      dashPaint.setColor(ContextCompat.getColor(context, ColorRes.arrowInactive));
      arrowPaint.setColor(ContextCompat.getColor(context, ColorRes.arrowInactive));
    }
  }

  /**
   * Hides and unlocks the shapes of the stored views, then forgets both views; this view is not
   * redrawn here.
   */
  public void clearSelection()
  {
    active = false;
    if(startView != null) {
      startView.shape.isLocked = false;
      startView.shape.isVisible = false;
    }
    if(startView != null) {
      endView.shape.isLocked = false;
      endView.shape.isVisible = false;
    }
    startView = null;
    endView = null;
  }

  public void initPaints()
  {
    dashPaint = new Paint();
    dashPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    dashPaint.setColor(Color.parseColor("#ffffff"));
    dashPaint.setStrokeWidth(strokeWidth);
    dashPaint.setPathEffect(new DashPathEffect(new float[]{30,10}, 0));

    arrowPaint = new Paint();
    arrowPaint.setAntiAlias(true);
    arrowPaint.setDither(true);
    arrowPaint.setColor(Color.parseColor("#ffffff"));
    arrowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    arrowPaint.setStrokeJoin(Paint.Join.ROUND);
    arrowPaint.setStrokeCap(Paint.Cap.ROUND);
    arrowPaint.setStrokeWidth(strokeWidth);
  }

  /**
   * Acts only on an active arrow, and unlike clearSelection it keeps startView and endView. A
   * locked end shape whose isUnrotated is false is shaken after its animations are cancelled.
   */
  public void hideArrow()
  {
    if(active == true) {
      active = false;
      if(startView != null) {
        startView.shape.isVisible = false;
        startView.cancelAnimations();

        if (endView != null && endView.shape.isLocked && !endView.isUnrotated()) {
          endView.cancelAnimations();
          endView.shake();
        }
      }
      this.invalidate();
    }
  }

  public void hidePopupArrow()
  {
    if(active) {
      active = false;
      if(sourceView != null)
      {
        sourceView.cancelAnimations();
      }
      this.invalidate();
    }
  }

  /**
   * An arrow from a strip piece follows the piece when the strip scrolls.
   */
  public void refresh()
  {
    // Recomputes only while no grid start view is held, reusing the source and target from the
    // last drawArrowFromPopup call.
    if(active && sourceView != null && startView == null) {
      drawArrowFromPopup(sourceView, targetView);
    }
  }

  public void drawArrowFromPopup(PuzzleElement sourceView, ShapeView targetView)
  {
    this.sourceView = sourceView;
    this.targetView = targetView;

    int startX = 0, startY = 0;
    int endX = 0, endY = 0;

    // getLeft and getTop are relative to the parent, so adding the offsets of a view and its three
    // ancestors gives its position in the frame of the fourth ancestor. Each view needs that many
    // View ancestors, or the casts and calls fail.
    View sourceParent = (View)sourceView.getParent();
    View sourceGrandparent = (View)sourceParent.getParent();
    View sourceGreatGrandparent = (View)sourceGrandparent.getParent();
    View targetParent = (View)targetView.getParent();
    View targetGrandparent = (View)targetParent.getParent();
    View targetGreatGrandparent = (View)targetGrandparent.getParent();

    startX = sourceView.getLeft() + sourceParent.getLeft() + sourceGrandparent.getLeft() + sourceGreatGrandparent.getLeft() + sourceView.getWidth()/2;
    startY = sourceView.getTop() + sourceParent.getTop() + sourceGrandparent.getTop() + sourceGreatGrandparent.getTop() + targetView.getWidth()/4;
    endX = targetView.getLeft() + targetParent.getLeft() + targetGrandparent.getLeft() + targetGreatGrandparent.getLeft() + targetView.getWidth()/2;
    endY = targetView.getTop() + targetParent.getTop() + targetGrandparent.getTop() + targetGreatGrandparent.getTop() + targetView.getWidth()/2;

    this.startX = startX;
    this.startY = startY;
    this.endX = endX;
    this.endY = endY;

    active = true;
    invalidate();
  }

  public void drawArrowBetween(ShapeView startView, ShapeView endView)
  {
    startView.cancelAnimations();
    endView.cancelAnimations();

    this.startView = startView;
    this.endView = endView;

    // The end point reuses startView's ancestors, so both views must share that parent chain for
    // the two points to lie in one frame.
    View absoluteParentLayout = (View)startView.getParent();
    View gridView = (View)absoluteParentLayout.getParent();
    View absoluteLayout = (View)gridView.getParent();

    int startX = startView.getLeft() + absoluteParentLayout.getLeft() + gridView.getLeft() + absoluteLayout.getLeft() + startView.getWidth()/2;
    int startY = startView.getTop() + absoluteParentLayout.getTop() + gridView.getTop() + absoluteLayout.getTop() + startView.getWidth()/2;
    int endX = endView.getLeft() + absoluteParentLayout.getLeft() + gridView.getLeft() + absoluteLayout.getLeft() + endView.getWidth()/2;
    int endY = endView.getTop() + absoluteParentLayout.getTop() + gridView.getTop() + absoluteLayout.getTop() + endView.getWidth()/2;

    this.startX = startX;
    this.startY = startY;
    this.endX = endX;
    this.endY = endY;

    active = true;
    // Shows and shakes the start shape, and locks it when isUnrotated is false; the shape is
    // invalidated so the lock is redrawn.
    startView.shape.isVisible = true;
    // Lancer l'animation
    startView.shake();
    if(startView.isUnrotated() == false) {
      startView.shape.isLocked = true;
      startView.invalidate();
    }
    invalidate();
  }

  public void updateArrow(ShapeView startView, ShapeView endView, boolean vibrateSound)
  {
    clearSelection();
    if(startView != this.startView || endView != this.endView) {
      clearSelection();
      drawArrowBetween(startView, endView);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if(active == true) {
      canvas.drawLine(startX, startY, endX, endY, dashPaint);
      drawArrowHead(canvas);
    }
  }
}
