package com.belroto.gamedata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * The difficulty numbers of one level and the builders of its opening grids. The numbers grow
 * with the stage (the section, or for packs of single levels such as custom, every third real
 * level), the pack difficulty (0..3) and the grid size.
 */
public class LevelSetup {
	private static final int FIX = 0;
	private static final int NOR = 1;
	private static final Random RANDOM = new Random();

	/** Pieces left solved and fixed (FIX) at the start. */
	public int openingHelps;
	/** Pieces shown away from their own cell (rotate sublevel). */
	public int imagePermutations;
	/** Quarter turns needed to undo the opening rotations. */
	public int shuffleCount;
	/** Pieces taken off the board to be placed again (genius sublevel). */
	public int tilesToReplace;

	public LevelSetup(int realLevel, int sublevel, int section, Pack pack, int nbRows) {
		int cells = nbRows * nbRows;
		int difficulty = pack.difficulty;
		// Example: realLevel 10 in section 2 gives stage max(2, 3) = 3.
		int stage = Math.max(section, realLevel / 3);
		// Example: a 4 x 4 grid (16 cells), stage 3 and difficulty 1 give min(48, 8 + 3 + 2) = 13.
		shuffleCount = Math.min(3 * cells, cells / 2 + stage + 2 * difficulty);
		// Permutations start at stage 3. With the same numbers, min(16, 3 - 1 + 1) = 3.
		imagePermutations = stage < 3 ? 0 : Math.min(cells, stage - 1 + difficulty);
		// A fixed piece moved away from its cell could not be swapped back by the rules, so
		// helps are only given to the first stages, which have no permutations.
		openingHelps = imagePermutations > 0 ? 0 : Math.max(0, 3 - difficulty - stage / 2);
		// Example: stage 3 and difficulty 1 give min(16, 2 + 1 + 1) = 4.
		tilesToReplace = Math.min(cells, 2 + stage / 2 + difficulty);
	}

	/**
	 * Pattern [row][col] = {mode, rotation}: openingHelps random cells are FIX and solved, the
	 * others NOR, turned so that undoing them takes shuffleCount taps in all (fewer if the grid
	 * is too small).
	 */
	public static int[][][] buildShuffle(int shuffleCount, int openingHelps, int rows, int cols) {
		int size = RotationModes.modeSizes[NOR];
		int[] turns = new int[rows * cols];
		List<Integer> order = shuffledCells(rows * cols);
		// The first openingHelps shuffled cells become the FIX pieces and take no turns.
		List<Integer> open = new ArrayList<Integer>(order.subList(Math.min(openingHelps, order.size()), order.size()));
		// one tap at a time on a random piece that can still take one more (at most size - 1)
		for (int budget = shuffleCount; budget > 0 && !open.isEmpty(); budget--) {
			int k = RANDOM.nextInt(open.size());
			// A cell that reaches size - 1 turns leaves the pool. Once every cell is full the loop
			// stops, before the whole budget is spent.
			if (++turns[open.get(k)] == size - 1) open.remove(k);
		}
		int[][][] pattern = new int[rows][cols][];
		for (int i = 0; i < order.size(); i++) {
			int at = order.get(i);
			// Example: with size 4, one turn gives rotation 3 and no turn gives 0, so the given
			// turns bring each piece back to 0.
			pattern[at / cols][at % cols] = i < openingHelps ? new int[]{FIX, 0} : new int[]{NOR, (size - turns[at]) % size};
		}
		return pattern;
	}

	/**
	 * [row][col] = {solution row, solution column} of the tile shown there, or null when the
	 * cell keeps its own tile. count random cells (at least 2, else none) pass their tiles
	 * round in one cycle, so every tile appears once.
	 */
	public static int[][][] buildImagePermutations(int count, int rows, int cols) {
		int[][][] permutations = new int[rows][cols][];
		List<Integer> order = shuffledCells(rows * cols);
		int moved = Math.min(count, order.size());
		// A single cell can't form a cycle, so a count of 0 or 1 moves nothing.
		if (moved < 2) return permutations;
		for (int i = 0; i < moved; i++) {
			int at = order.get(i);
			// Each chosen cell shows the next chosen cell's tile, and the last shows the first's.
			int from = order.get((i + 1) % moved);
			permutations[at / cols][at % cols] = new int[]{from / cols, from % cols};
		}
		return permutations;
	}

	/** Taps needed to bring every piece of the pattern back to rotation 0. */
	public static int countShuffleMoves(int[][][] pattern) {
		int moves = 0;
		for (int[][] row : pattern) {
			for (int[] cell : row) {
				moves += RotationModes.cyclicDistance(cell[0], cell[1], 0);
			}
		}
		return moves;
	}

	/** Swaps needed to put every tile back: each cycle of n tiles takes n - 1 swaps. */
	public static int countPermutationMoves(int[][][] permutations) {
		boolean[][] seen = new boolean[permutations.length][];
		for (int row = 0; row < permutations.length; row++) {
			seen[row] = new boolean[permutations[row].length];
		}
		int moves = 0;
		for (int row = 0; row < permutations.length; row++) {
			for (int col = 0; col < permutations[row].length; col++) {
				int length = 0;
				int r = row;
				int c = col;
				// The walk follows one cycle from each unseen cell. A cell that keeps its own tile
				// (null) gives length 0.
				while (!seen[r][c] && permutations[r][c] != null) {
					seen[r][c] = true;
					length++;
					int[] next = permutations[r][c];
					r = next[0];
					c = next[1];
				}
				// Example: a cycle of 3 tiles counts 2 swaps.
				if (length > 0) moves += length - 1;
			}
		}
		return moves;
	}

	private static List<Integer> shuffledCells(int count) {
		List<Integer> cells = new ArrayList<Integer>();
		for (int i = 0; i < count; i++) cells.add(i);
		Collections.shuffle(cells, RANDOM);
		return cells;
	}
}
