/*
 * Immutable fretboard place; fret always mirrors row, so equality and hashing go by column and row
 * alone.
 */
package app.editor.model;

/**
 * A place on a fretboard: a string (column) and a fret (row; 0 is the open string).
 */
public final class GridPoint {
	public final int column;

	public final int row;

	/** The fret, the same as {@link #row}. */
	public final int fret;

	public GridPoint(int column, int row) {
		this.column = column;
		this.row = row;
		this.fret = row;
	}

	public int getColumn() {
		return column;
	}

	public int getRow() {
		return row;
	}

	public int getFret() {
		return fret;
	}

	/** The place the given number of frets higher (lower when negative) on the same string. */
	public GridPoint transpose(int frets) {
		return new GridPoint(column, row + frets);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof GridPoint && ((GridPoint) obj).column == column && ((GridPoint) obj).row == row;
	}

	@Override
	public int hashCode() {
		return column * 31 + row;
	}
}
