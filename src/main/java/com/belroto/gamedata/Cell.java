package com.belroto.gamedata;

/**
 * A grid position (row, column). Two cells are equal when both coordinates are, so a set of
 * cells holds each position once.
 */
public class Cell {
	public final int row;
	public final int col;

	public Cell(int row, int col) {
		this.row = row;
		this.col = col;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Cell)) return false;
		Cell c = (Cell) o;
		return row == c.row && col == c.col;
	}

	@Override
	public int hashCode() {
		// Example: (1, 2) hashes to 33. Equal cells always hash alike, as hash sets require.
		return 31 * row + col;
	}
}
