/*
 * Drives the visual states of the game board, a grid of ShapeView cells, through a level; in
 * placement mode it works on MainActivity's PuzzleElement list instead. mainActivity is set by
 * setupAnimations, or directly since it is public, and most methods read it, so it must be set
 * first; setShapes supplies the grid. onLevelComplete clears hints and marks, plays a sound and
 * starts finishAnimation, whose end listener calls finishLevel to show the rewards. replayLevel
 * recounts MainActivity.reduceTotal and turns each shape back toward initialPattern, which
 * setInitialPattern must supply beforehand. Many methods branch on mainActivity.placementMode, and
 * several loop over shapes without a null check.
 */
package com.belroto.braingames.orion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.GridLayout;

import app.game.SoundEffects;

import com.belroto.gamedata.PatternsUtility;

import java.util.List;
import java.util.Stack;

import app.ads.AnimationRes;

public class GridViewAnimations extends GridLayout {

    // animation-related data structures
    int defaultDuration = 600;
    /**
     * Grid set by setShapes and indexed [i][j]; every loop uses each row's own length, so rows of
     * different lengths are walked correctly. animateShapes, resetShapeState, refreshShapes,
     * activateShapes, clearHints, setHintSeries and playGameOverAnimation do not check for null,
     * so the grid must be set before they run.
     */
    ShapeView[][] shapes;
    ShapeView[][] shapesByGroup;
    ShapeView[][] solutionShapesToAnimate;
    /**
     * Rebuilt from scratch by each setHintSeries call; the same shape can sit in it several times
     * in a row, once per rotation step.
     */
    Stack hintStack;

    /**
     * One instance is shared by every shape in playGameOverAnimation, so all shapes bounce in
     * step.
     */
    TranslateAnimation bounceAnimation;
    Animation finishAnimation;
    /**
     * Read by replayLevel as [idX][idY][1], the rotation count each cell had at the start of the
     * level.
     */
    int[][][] initialPattern;
    public MainActivity mainActivity;

    public GridViewAnimations(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clears the hints of all shapes, or marks every non-paused element as
     * not ready in element mode.
     */
    public void animateShapes() {
        // Element mode works on mainActivity.elements instead of the shape grid; every
        // mode-dependent method here branches on the same flag.
        if (!mainActivity.placementMode) {
            for (int i = 0; i < shapes.length; i++) {
                for (int j = 0; j < shapes[i].length; j++) {
                    shapes[i][j].clearHint();
                }
            }

        } else {
            if (mainActivity.elements != null) {
                for (PuzzleElement pe : mainActivity.elements) {
                    if (!pe.paused) {
                        pe.markNotReady();
                    }
                }
            }
        }
    }

    public void resetShapes() {
        if (shapes != null) {
            for (int i = 0; i < shapes.length; i++) {
                for (int j = 0; j < shapes[i].length; j++) {
                    shapes[i][j].showBorder = false;
                    shapes[i][j].shape.flag = false;
                    shapes[i][j].updateBitmap();
                    shapes[i][j].invalidate();
                }
            }

        }
    }

    /**
     * Turns on toggling and fixed rotation for all shapes, or animation and
     * highlighting for every non-paused element in element mode.
     */
    public void highlightShapes() {
        if (!mainActivity.placementMode) {
            for (int i = 0; i < shapes.length; i++) {
                for (int j = 0; j < shapes[i].length; j++) {
                    shapes[i][j].canToggle = true;
                    shapes[i][j].rotationFixed = true;
                }
            }

        } else {
            // Unlike animateShapes, this loop has no null check on elements, so element mode
            // needs the list to be set.
            for (PuzzleElement pe : mainActivity.elements) {
                if (!pe.paused) {
                    pe.animated = true;
                    pe.highlighted = true;
                }
            }

        }
    }

    /**
     * Must run before the mode-dependent methods because it stores mainActivity. The bounce moves
     * a view up by its own full height (0 to -1 relative to itself) after a 500 ms offset over 800
     * ms. With REVERSE and a repeat count of 1 it then comes back down, with overshoot tension 1.
     * fillAfter keeps the end position.
     */
    public void setupAnimations(MainActivity mainActivity) {
        this.mainActivity = mainActivity;

        bounceAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        bounceAnimation.setStartOffset(500);
        bounceAnimation.setDuration(800);
        bounceAnimation.setFillAfter(true);
        bounceAnimation.setRepeatMode(Animation.REVERSE);
        bounceAnimation.setRepeatCount(1);
        bounceAnimation.setInterpolator(new OvershootInterpolator(1.f));

        // Its end listener calls finishLevel, so the startAnimation call in onLevelComplete leads
        // to the rewards screen once the animation is done.
        finishAnimation = AnimationUtils.loadAnimation(mainActivity, AnimationRes.h);
        finishAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                finishLevel();
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }

        });
    }

    /**
     * Forces each shape to be redrawn.
     */
    public void invalidateShapes() {
        if (shapes != null) {
            for (int i = 0; i < shapes.length; i++) {
                for (int j = 0; j < shapes[i].length; j++) {
                    shapes[i][j].invalidate();
                }
            }
        }
    }

    /**
     * Drops hint links and marks on every shape. It has no null check, so the grid must be set.
     */
    public void resetShapeState() {
        for (int i = 0; i < shapes.length; i++) {
            for (int j = 0; j < shapes[i].length; j++) {
                shapes[i][j].hintLinkActivated = false;
                shapes[i][j].clearMarked();
            }
        }
    }

    public void refreshShapes() {
        for (int i = 0; i < shapes.length; i++) {
            for (int j = 0; j < shapes[i].length; j++) {
                shapes[i][j].refreshBitmap();
            }
        }
    }

    public int[][][] getInitialPattern() {
        return initialPattern;
    }

    public MainActivity getMainActivity() {
        return mainActivity;
    }

    public ShapeView[][] getSolutionShapesToAnimate() {
        return solutionShapesToAnimate;
    }

    /**
     * With hints enabled, keeps toggling and fixed rotation only on solved
     * shapes. In element mode, marks every non-paused element as ready and
     * stops its animation and highlighting.
     */
    public void pauseAnimations() {
        // In shape mode nothing changes unless mainActivity.hintAvailable is true. Then shapes
        // that are not correct lose toggling and fixed rotation and have busy cleared, while
        // correct shapes keep both turned on.
        if (!mainActivity.placementMode) {
            if (shapes != null) {
                for (int i = 0; i < shapes.length; i++) {
                    for (int j = 0; j < shapes[i].length; j++) {
                        if (mainActivity.hintAvailable) {
                            if (!shapes[i][j].isCorrect()) {
                                shapes[i][j].rotationFixed = false;
                                shapes[i][j].canToggle = false;
                                shapes[i][j].busy = false;
                            } else {
                                shapes[i][j].rotationFixed = true;
                                shapes[i][j].canToggle = true;
                            }
                        }
                    }
                }
            }
        } else {
            // There is no null check here, so element mode needs mainActivity.elements to be set.
            for (PuzzleElement pe : mainActivity.elements) {
                if (!pe.paused) {
                    pe.markReady();
                    pe.animated = false;
                    pe.highlighted = false;
                }
            }
        }
    }

    public void setInitialPattern(int[][][] initialPattern) {
        this.initialPattern = initialPattern;
    }

    /**
     * Shows or hides each shape's border and redraws it; resetShapes also turns the border off.
     */
    public void setInteractive(boolean isInteractive) {
        if (shapes != null) {
            for (int i = 0; i < shapes.length; i++) {
                for (int j = 0; j < shapes[i].length; j++) {
                    shapes[i][j].showBorder = isInteractive;
                    shapes[i][j].invalidate();
                }
            }
        }
    }

    /**
     * Plays the end-of-pack pulse animation, then shows the fail screen.
     */
    public void playPackEndAnimation() {
        Animation fadeOut = new AlphaAnimation(1.f, 0.f);
        fadeOut.setStartOffset(1000);
        fadeOut.setDuration(600);
        fadeOut.setFillAfter(true);

        // The pulse runs on the whole grid. Its start plays the "endpack" sound except when
        // packCode is "tuto", and its end calls mainActivity.showEndOfPack.
        Animation pulseAnimation = AnimationUtils.loadAnimation(
                mainActivity.getApplicationContext(), AnimationRes.g);

        pulseAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                mainActivity.showEndOfPack();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                if (!mainActivity.packCode.equals("tuto")) {
                    SoundEffects.getInstance().play("endpack");
                }
            }

        });

        startAnimation(pulseAnimation);
    }

    /**
     * The order is: animateShapes clears hints (or marks elements not ready), resetShapeState
     * drops hint links and marks, the sound plays, then finishAnimation starts; its listener later
     * calls finishLevel.
     */
    public void onLevelComplete() {
        animateShapes();
        resetShapeState();
        SoundEffects.getInstance().play("level_complete");
        startAnimation(finishAnimation);
    }

    /**
     * Marks every non-empty shape as in transition and removes its background.
     */
    public void activateShapes() {
        for (int i = 0; i < shapes.length; i++) {
            for (int j = 0; j < shapes[i].length; j++) {
                // Cells whose getType() is 0 are skipped, as they are in replayLevel.
                if (shapes[i][j].getType() != 0) {
                    shapes[i][j].inTransition = true;
                    shapes[i][j].removeBackground();
                }
            }
        }
    }

    /**
     * Un-completes the current level and animates the shapes to their starting
     * rotations.
     */
    public void replayLevel(boolean gameHasChanged) {
        // gameHasChanged picks animateShapes (clear hints) or stopShapeAnimations (mark
        // highlighted or ready) before the shapes are reset.
        SoundEffects.getInstance().play("replay");
        StringBuilder debugMessage = new StringBuilder("gameHasChanged: ");
        debugMessage.append(gameHasChanged);
        if (gameHasChanged) {
            animateShapes();
        } else {
            stopShapeAnimations();
        }

        // reduceTotal is recounted from zero on every replay. Outside element mode it counts
        // non-empty shapes that are misplaced or whose rotation differs from the initial pattern.
        mainActivity.reduceTotal = 0;
        if (!mainActivity.placementMode) {
            // Uses MainActivity's own shape grid, walked from the last row to the first. Each
            // cell's animation, lock, visibility and backwardDone flags are cleared before it is
            // counted.
            for (int j = mainActivity.shapes.length - 1; j >= 0; j--) {
                for (int k = 0; k < mainActivity.shapes[j].length; k++) {
                    mainActivity.shapes[j][k].clearAnimation();
                    mainActivity.shapes[j][k].shape.isLocked = false;
                    mainActivity.shapes[j][k].shape.isVisible = false;
                    mainActivity.shapes[j][k].backwardDone = false;
                    if (mainActivity.shapes[j][k].getType() != 0) {
                        // initialPattern is indexed by the shape's own getIdX/getIdY, not by the
                        // loop indices. A distance of 0 means the rotation matches the start, yet
                        // a misplaced shape is still counted.
                        int rotationDistance = PatternsUtility.rotationDistance(
                                mainActivity.shapes[j][k].getType(),
                                initialPattern[mainActivity.shapes[j][k].getIdX()][mainActivity.shapes[j][k]
                                        .getIdY()][1], mainActivity.shapes[j][k].getRotationCount());
                        if (mainActivity.shapes[j][k].isMisplaced() || rotationDistance != 0) {
                            mainActivity.reduceTotal++;
                        }
                    }
                }
            }
            StringBuilder debugTrace = new StringBuilder();
            debugTrace.append("nb changés:");
            debugTrace.append(mainActivity.reduceTotal);
            // This is a second pass so that reduceTotal is complete before any backward animation
            // starts. Each shape is turned back by its own rotation distance.
            for (int j = mainActivity.shapes.length - 1; j >= 0; j--) {
                for (int k = 0; k < mainActivity.shapes[j].length; k++) {
                    if (mainActivity.shapes[j][k].getType() != 0) {
                        int rotationDistance = PatternsUtility.rotationDistance(
                                mainActivity.shapes[j][k].getType(),
                                initialPattern[mainActivity.shapes[j][k].getIdX()][mainActivity.shapes[j][k]
                                        .getIdY()][1], mainActivity.shapes[j][k].getRotationCount());
                        // rotating is cleared before startBackward so each shape begins its
                        // backward turn from a non-rotating state.
                        mainActivity.shapes[j][k].rotating = false;
                        mainActivity.shapes[j][k].startBackward(rotationDistance);
                    }
                }
            }
        } else {
            // In element mode each cell's found state is reset and its bitmap rebuilt. reduceTotal
            // becomes the number of elementsContainer children, and each child shrinks; for
            // example, 5 children give reduceTotal 5 and five shrink calls.
            for (int j = mainActivity.shapes.length - 1; j >= 0; j--) {
                for (int k = 0; k < mainActivity.shapes[j].length; k++) {
                    mainActivity.shapes[j][k].resetFound();
                    mainActivity.shapes[j][k].updateBitmap();
                }
            }

            mainActivity.reduceTotal = mainActivity.elementsContainer
                    .getChildCount();
            for (int j = 0; j < mainActivity.reduceTotal; j++) {
                ((PuzzleElement) mainActivity.elementsContainer.getChildAt(j))
                        .shrink();
            }

            mainActivity.showGridLater();

        }

    }

    /**
     * Restores MainActivity's patterns from the initial one, hides the progress view and shows the
     * level rewards; it is reached from finishAnimation's end listener.
     */
    public void finishLevel() {
        mainActivity.resetPatternsFromInitial();

        mainActivity.solutionProgress.setVisibility(INVISIBLE);
        mainActivity.showLevelRewards();
    }

    /**
     * Marks all shapes as highlighted, or every non-paused element as ready in
     * element mode.
     */
    public void stopShapeAnimations() {
        if (!mainActivity.placementMode) {
            if (shapes != null) {
                for (int i = 0; i < shapes.length; i++) {
                    for (int j = 0; j < shapes[i].length; j++) {
                        shapes[i][j].markHighlighted();
                    }
                }
            }
        } else {
            if (mainActivity.elements != null) {
                for (PuzzleElement pe : mainActivity.elements) {
                    if (!pe.paused) {
                        pe.markReady();
                    }
                }
            }
        }

    }

    /**
     * Undoes highlightShapes: shapes lose toggling and fixed rotation, and non-paused elements
     * stop animating and highlighting. Neither shapes nor elements is null-checked.
     */
    public void clearHints() {
        if (!mainActivity.placementMode) {
            for (int i = 0; i < shapes.length; i++) {
                for (int j = 0; j < shapes[i].length; j++) {
                    shapes[i][j].canToggle = false;
                    shapes[i][j].rotationFixed = false;
                }
            }
        } else {
            for (PuzzleElement pe : mainActivity.elements) {
                if (!pe.paused) {
                    pe.animated = false;
                    pe.highlighted = false;
                }
            }
        }

    }

    /**
     * Builds the hint stack from the given grid positions, walking the list
     * backwards and pushing each shape once per step given by
     * getRotatedIndex(0).
     *
     * @param positions
     */
    public void setHintSeries(List<int[]> positions) {
        // Because positions are pushed last to first, popping returns them in list order. Example:
        // positions (0,1) then (2,2), with getRotatedIndex(0) returning 1 and 2. This pushes
        // (2,2), (2,2), (0,1), so (0,1) pops first. A count of 0 or less pushes nothing.
        hintStack = new Stack();
        for (int i = positions.size() - 1; i >= 0; i--) {
            int positionX = positions.get(i)[0];
            int positionY = positions.get(i)[1];
            for (int h = 0; h < shapes[positionX][positionY].getRotatedIndex(0); h++) {
                hintStack.push(shapes[positionX][positionY]);
            }
        }
    }

    /**
     * Game over: every shape plays the bounce prepared in setupAnimations.
     */
    public void playGameOverAnimation() {
        for (int i = 0; i < shapes.length; i++) {
            for (int j = 0; j < shapes[i].length; j++) {
                shapes[i][j].startAnimation(bounceAnimation);
            }
        }
    }

    /**
     * Out of moves, a move is taken back: every shape whose rotation left the pattern that
     * MainActivity keeps for the moves it allowed turns back one step.
     */
    public void cancelMove() {
        // Placement mode or an unset grid leaves everything untouched.
        if (mainActivity.placementMode || shapes == null) {
            return;
        }
        for (int i = 0; i < shapes.length; i++) {
            for (int j = 0; j < shapes[i].length; j++) {
                // Compares against currentPattern using the loop indices i and j. A differing
                // shape takes its back rotation count, rebuilds its matrix and redraws.
                if (shapes[i][j].getRotationCount() != mainActivity.currentPattern[i][j][1]) {
                    shapes[i][j].setRotationCount(shapes[i][j].getBackRotationCount());
                    shapes[i][j].updateMatrix();
                    shapes[i][j].invalidate();
                }
            }
        }
    }

    /**
     * Removes the drop highlights (ShapeView.showDropHighlight).
     */
    public void clearHighlights() {
        if (shapes != null) {
            for (int i = 0; i < shapes.length; i++) {
                for (int j = 0; j < shapes[i].length; j++) {
                    // Clearing found and redrawing removes the drop highlight from every shape.
                    shapes[i][j].found = false;
                    shapes[i][j].invalidate();
                }
            }
        }
    }

    public void setShapes(ShapeView[][] shapes) {
        this.shapes = shapes;
    }

    public void setShapesByGroup(ShapeView[][] shapesByGroup) {
        this.shapesByGroup = shapesByGroup;
    }


    /**
     * Sets the array of shapes to animate.
     *
     * @param shapesToAnimate
     */
    public void setSolutionShapesToAnimate(ShapeView[][] shapesToAnimate) {
        solutionShapesToAnimate = shapesToAnimate;
    }


    /**
     * Eight scale factors, in pairs stepping down by 0.1 from 1.5 to 1.2.
     */
    private static final float[] scaleSteps = {1.5f, 1.5f, 1.4f, 1.4f, 1.3f,
            1.3f, 1.2f, 1.2f};

}
