package com.belroto.gamedata;

import com.google.gson.Gson;

import java.util.List;

/**
 * Reads and writes the grids that levels and games keep as text. Every grid is JSON: a pattern
 * is [row][col] = [typeCode, rotation], a cell-pair grid is [row][col] = [row, col] of the
 * cell's solution, or null when the cell keeps its own tile, and a series is a list of
 * [row, col] steps. The text "null" (or a null column) stands for no grid at all.
 */
public class PatternsUtility {
	private static final Gson GSON = new Gson();

	public static String listToJson(List<int[]> series) {
		return GSON.toJson(series);
	}

	/** Writes a pattern of mode indexes as type codes (RotationModes.TYPE_CODES). */
	public static String encodeShuffle(int[][][] pattern) {
		// The copy keeps the caller's pattern in mode indexes.
		int[][][] coded = copyPattern(pattern);
		for (int[][] row : coded) {
			for (int[] cell : row) {
				cell[0] = RotationModes.TYPE_CODES[cell[0]];
			}
		}
		return GSON.toJson(coded);
	}

	public static String encodePermutations(int[][][] pairs) {
		return GSON.toJson(pairs);
	}

	/** Reads a pattern back, turning type codes into mode indexes; null text gives null. */
	public static int[][][] parsePattern(String text) {
		// Gson gives null for the text "null", hence the check.
		int[][][] pattern = GSON.fromJson(text, int[][][].class);
		if (pattern != null) {
			for (int[][] row : pattern) {
				for (int[] cell : row) {
					// The parsed arrays are converted in place.
					cell[0] = typeIndex(cell[0]);
				}
			}
		}
		return pattern;
	}

	public static int[][][] parseCellPairs(String text) {
		return GSON.fromJson(text, int[][][].class);
	}

	public static int[][] parseSeries(String text) {
		return GSON.fromJson(text, int[][].class);
	}

	/**
	 * Reads a game saved by MainActivity: a JSON grid of strings, one entry per cell, starting
	 * with the type code ({type, rotation, solution row, solution column} for rotate levels,
	 * {type, rotation, placed} for image levels). Genius levels (typeLevel 2) save no cell, so
	 * their cells come back empty.
	 */
	public static int[][][] parseSavedGame(String json, int typeLevel) {
		String[][][] saved = GSON.fromJson(json, String[][][].class);
		int[][][] pattern = new int[saved.length][][];
		for (int row = 0; row < saved.length; row++) {
			pattern[row] = new int[saved[row].length][];
			for (int col = 0; col < saved[row].length; col++) {
				String[] values = saved[row][col];
				// A null cell, and every cell of a genius level, becomes an empty array, never
				// null.
				int[] cell = new int[typeLevel == 2 || values == null ? 0 : values.length];
				for (int i = 0; i < cell.length; i++) {
					// Each entry must be integer text, or parseInt throws NumberFormatException.
					cell[i] = Integer.parseInt(values[i]);
				}
				// Only the first entry is a type code; the other entries stay as read.
				if (cell.length > 0) cell[0] = typeIndex(cell[0]);
				pattern[row][col] = cell;
			}
		}
		return pattern;
	}

	public static int[][][] copyPattern(int[][][] pattern) {
		if (pattern == null) return null;
		int[][][] copy = new int[pattern.length][][];
		for (int row = 0; row < pattern.length; row++) {
			copy[row] = new int[pattern[row].length][];
			for (int col = 0; col < pattern[row].length; col++) {
				// A null cell stays null. The rows and cells are new arrays, so changing the copy
				// leaves the original alone.
				if (pattern[row][col] != null) copy[row][col] = pattern[row][col].clone();
			}
		}
		return copy;
	}

	/** Quarter turns from the starting rotation to the current one, i.e. the turns to undo. */
	public static int rotationDistance(int type, int initialRotation, int currentRotation) {
		return RotationModes.cyclicDistance(type, initialRotation, currentRotation);
	}

	private static int typeIndex(int code) {
		for (int i = 0; i < RotationModes.TYPE_CODES.length; i++) {
			if (RotationModes.TYPE_CODES[i] == code) return i;
		}
		// A code not found in TYPE_CODES is returned unchanged.
		return code;
	}
}
