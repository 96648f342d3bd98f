package com.belroto.braingames.orion;

import static com.belroto.braingames.orion.PlayLevelTest.*;
import static org.junit.Assert.*;

import android.graphics.Color;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Placement levels played as a player plays them: pieces long-pressed in the strip and dropped on
 * cells. It writes target/strip.png, g_welcome 2 with its strip.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PlacementLevelTest {
    @Before
    public void setUp() {
        // Every test here starts from the same fixture as PlayLevelTest: sounds that load, a fresh
        // Glide and frames that only come when a test lets time pass.
        setUpPlay();
    }

    /** Long-press a piece and let it go over a cell, the finger below the piece's shadow as the code holds it. */
    static void place(MainActivity a, PuzzleElement piece, ShapeView cell) {
        piece.performLongClick();
        int[] at = new int[2];
        cell.getLocationInWindow(at);
        // The drop point is the cell's centre, moved down by the shadow offset ratio for this row
        // count times the cell width, because the game holds the finger that far below the dragged
        // piece's shadow.
        drop(a, at[0] + cell.getWidth() / 2f,
                at[1] + cell.getHeight() / 2f + PuzzleElement.getShadowOffsetRatio(a.rowCount, true) * cell.getWidth());
    }

    static PuzzleElement first(MainActivity a) {
        // The loops below take child 0 each round, so they count on a placed piece leaving the
        // strip.
        return (PuzzleElement) a.elementsContainer.getChildAt(0);
    }

    static ShapeView cellOf(MainActivity a, PuzzleElement p) {
        // A piece's ids name the cell it belongs on.
        return a.shapes[p.getIdX()][p.getIdY()];
    }

    static int moves(MainActivity a) {
        // The moves counter is read back from its text, which counts down.
        return Integer.parseInt(a.movesText.getText().toString());
    }

    static int pixel(ShapeView cell) {
        // Samples the middle pixel of the cell's drawable, not of the screen.
        return cell.getMonDrawable().getPixel(cell.getWidth() / 2, cell.getHeight() / 2);
    }

    static boolean grey(int color) {
        // Alpha is ignored. An unfound cell is drawn grey, so equal red, green and blue means not
        // found yet.
        return Color.red(color) == Color.green(color) && Color.green(color) == Color.blue(color);
    }

    @Test
    public void imageLevelIsPlayedByPlacingEveryPiece() throws Exception {
        MainActivity a = open("genius", "g_welcome", 2);
        png(a, "strip");
        assertEquals(9, a.elementsContainer.getChildCount());
        // Each piece starts turned as the second entry of the opening pattern for its cell says.
        for (PuzzleElement p : a.elements) assertEquals(a.openingPattern[p.getIdX()][p.getIdY()][1], p.initialRotation);
        // The tutorial arrow points from the first piece to its cell, still grey.
        assertTrue(a.arrowImage.active);
        assertSame(first(a), a.arrowImage.sourceView);
        assertSame(cellOf(a, first(a)), a.arrowImage.targetView);
        assertTrue(grey(pixel(cellOf(a, first(a)))));
        int moves = moves(a);
        for (int k = 1; k <= 9; k++) {
            PuzzleElement p = first(a);
            place(a, p, cellOf(a, p));
            // The tutorial arrow shows the next piece a second later.
            play(a, 1200);
            assertTrue(p.placed);
            assertFalse(grey(pixel(cellOf(a, p))));
            // Each drop costs one move, so after k drops the counter is k lower.
            assertEquals(moves - k, moves(a));
        }
        assertTrue(a.levelCompleted);
        // Eight seconds let the end-of-level sequence finish before the next button is pressed.
        play(a, 8000);
        a.nextButton.performClick();
        play(a, 1000);
        Intent next = opened(a, MainActivity.class);
        assertEquals(3, next.getIntExtra("realLevel", 0));
    }

    @Test
    public void geniusLevelPaysPointsAndCoinsPerPlacement() throws Exception {
        MainActivity a = open("genius", "g_welcome", 3);
        int pieces = a.level.getNbTuileReplacer(), moves = moves(a), coins = a.user.getCoins();
        assertEquals(pieces, a.elementsContainer.getChildCount());
        PuzzleElement p = first(a), other = (PuzzleElement) a.elementsContainer.getChildAt(1);
        // A wrong drop: the cell shakes, the move counts, the piece stays in the strip.
        place(a, p, cellOf(a, other));
        // Checked before any time passes, while the shake animation is still on the cell.
        assertSame(a.noDropAnimation, cellOf(a, other).getAnimation());
        play(a, 500);
        assertFalse(p.placed);
        assertEquals(moves - 1, moves(a));
        // Each right drop pays 10 points and 5 coins (difficulty 0), shown beside the cell.
        for (int k = 1; k <= pieces; k++) {
            p = first(a);
            place(a, p, cellOf(a, p));
            // The coins earned show as soon as the drop lands, before the two seconds pass.
            assertEquals("+5", a.coinsEarnedText.getText().toString());
            play(a, 2000);
            // The wrong drop paid nothing, so after k right drops the points are 10 * k, e.g. 30
            // after the third.
            assertEquals(10 * k, a.sectionPoints);
            assertEquals(coins + 5 * k, a.userDao.getUser().getCoins());
            // A found cell shows saturated and translucent.
            if (k < pieces) assertTrue(Color.alpha(pixel(cellOf(a, p))) < 255);
        }
        assertTrue(a.levelCompleted);
        play(a, 8000);
        // The saved score is the points the section earned: 10 per piece.
        assertEquals(10 * pieces, a.gameDao.getGame("genius", "g_welcome", 3).getScore());
    }

    @Test
    public void replayRebuildsTheStrip() throws Exception {
        MainActivity a = open("genius", "g_welcome", 2);
        int moves = moves(a);
        PuzzleElement p = first(a);
        place(a, p, cellOf(a, p));
        play(a, 1200);
        a.replayButton.performClick();
        play(a, 3000);
        assertEquals(9, a.elementsContainer.getChildCount());
        // After the replay every piece is rebuilt, back in the strip and unplaced, and its cell's
        // flag is cleared.
        for (PuzzleElement e : a.elements) assertTrue(e.recreated && !e.placed && !cellOf(a, e).shape.flag);
        // The replay also gives back the move spent.
        assertEquals(moves, moves(a));
    }
}
