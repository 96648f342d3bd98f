/*
 * Tests the level data helpers without Android: that PatternsUtility's encoders and parsers
 * round-trip grids, permutations and series, that saved games parse back for each level type, and
 * that LevelSetup builds permutations and shuffles with the move counts it reports. The last test
 * checks that a pack's first levels open with helps while later levels use image permutations
 * instead.
 */
package com.belroto.gamedata;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class GameDataTest {

	@Test
	public void encodedGridsParseBack() {
		int[][][] pattern = {{{0, 0}, {1, 3}}, {{1, 1}, {1, 2}}};
		// Each encoder's output must parse back to an equal grid, compared deeply.
		assertTrue(Arrays.deepEquals(pattern, PatternsUtility.parsePattern(PatternsUtility.encodeShuffle(pattern))));
		int[][][] pairs = {{null, {1, 0}}, {{0, 1}, null}};
		// Null cells in a permutation grid survive the round trip as null.
		assertTrue(Arrays.deepEquals(pairs, PatternsUtility.parseCellPairs(PatternsUtility.encodePermutations(pairs))));
		assertNull(PatternsUtility.parseCellPairs(PatternsUtility.encodePermutations(null)));
		assertNull(PatternsUtility.parsePattern(null));
		int[][] series = {{0, 1}, {2, 3}};
		assertTrue(Arrays.deepEquals(series, PatternsUtility.parseSeries(PatternsUtility.listToJson(Arrays.asList(series)))));
		int[][][] copy = PatternsUtility.copyPattern(pattern);
		// Changing the copy's 3 to 0 leaves the original's 3, so copyPattern copies down to the
		// innermost arrays.
		copy[0][1][1] = 0;
		assertEquals(3, pattern[0][1][1]);
	}

	@Test
	public void savedGamesParseBackPerLevelType() {
		// the JSON MainActivity's save button writes for a rotate, an image and a genius level
		int[][][] rotate = PatternsUtility.parseSavedGame("[[[\"1\",\"2\",\"0\",\"1\"],[\"0\",\"0\",\"0\",\"0\"]]]", 0);
		assertArrayEquals(new int[]{1, 2, 0, 1}, rotate[0][0]);
		int[][][] image = PatternsUtility.parseSavedGame("[[[\"1\",\"3\",\"1\"]]]", 1);
		assertArrayEquals(new int[]{1, 3, 1}, image[0][0]);
		int[][][] genius = PatternsUtility.parseSavedGame("[[null,null]]", 2);
		// A null cell of a genius save parses to an empty array, not to null.
		assertEquals(0, genius[0][1].length);
	}

	@Test
	public void permutationsAreBijectionsAndCountSwaps() {
		// A 4x4 grid where null stands for a piece left in place, as the loop reads it.
		int[][][] perms = LevelSetup.buildImagePermutations(5, 4, 4);
		Set<Cell> shown = new HashSet<Cell>();
		int moved = 0;
		for (int r = 0; r < 4; r++) {
			for (int c = 0; c < 4; c++) {
				int[] p = perms[r][c];
				shown.add(p == null ? new Cell(r, c) : new Cell(p[0], p[1]));
				if (p != null && (p[0] != r || p[1] != c)) moved++;
			}
		}
		// Sixteen distinct shown cells out of sixteen means no two positions show the same piece.
		assertEquals(16, shown.size());
		assertEquals(5, moved);
		assertEquals(4, LevelSetup.countPermutationMoves(perms));
		// two swapped pairs take two swaps
		assertEquals(2, LevelSetup.countPermutationMoves(new int[][][]{{{0, 1}, {0, 0}}, {{1, 1}, {1, 0}}}));
	}

	@Test
	public void shuffleTakesItsCountOfTapsAndKeepsHelpsFixed() {
		// Seven taps on a 3x3 grid with two helps, as the test's name and asserts read the
		// arguments.
		int[][][] shuffle = LevelSetup.buildShuffle(7, 2, 3, 3);
		assertEquals(7, LevelSetup.countShuffleMoves(shuffle));
		int fixed = 0;
		// A help is a cell whose first value is 0, and it is kept at rotation 0.
		for (int[][] row : shuffle) for (int[] cell : row) if (cell[0] == 0) { fixed++; assertEquals(0, cell[1]); }
		assertEquals(2, fixed);
		// a 2x2 grid can't need more than 3 taps a piece
		assertEquals(12, LevelSetup.countShuffleMoves(LevelSetup.buildShuffle(100, 0, 2, 2)));
		assertEquals(2, PatternsUtility.rotationDistance(1, 3, 1));
		// Equal rotations give a distance of 0.
		assertEquals(0, PatternsUtility.rotationDistance(0, 0, 2));
	}

	@Test
	public void helpsOnlyComeWithoutPermutations() {
		Pack pack = Pack.createPack("g_welcome");
		LevelSetup first = new LevelSetup(1, 1, 1, pack, 3);
		LevelSetup later = new LevelSetup(13, 1, 5, pack, 3);
		// With level 1 of g_welcome the opening helps are positive and the image permutations
		// zero; level 13 gives the reverse.
		assertTrue(first.openingHelps > 0 && first.imagePermutations == 0);
		assertTrue(later.openingHelps == 0 && later.imagePermutations > 0);
	}
}
