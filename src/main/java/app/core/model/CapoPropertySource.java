/*
 * Describes where a capo lies: one fret row, kept by the superclass, plus either a first and last
 * string or a full-row flag, and a slot index. Instances never change, and withIndex returns a new
 * one. getConnections turns the place into one ConnectionModel2 per covered string; only in the
 * full-row case does it ask the fretboard's tuning for the string count. Equality and hashing
 * ignore the slot, so the same place at two slots compares equal.
 */
package app.core.model;

import app.editor.model.ContainerModel2;
import app.model.ElementModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The place of a capo: the fret row it lies on and the strings it spans, either all strings
 * (a full row) or the columns from the first to the last. The slot is the capo's index among the
 * fretboard's capos (-1 while unplaced). Values are immutable.
 */
public class CapoPropertySource extends ElementModel {
	/** The first string spanned. */
	public final int stringIndex;

	private final int lastColumn;

	private final boolean fullRow;

	private final int slot;

	/** A capo over all strings of the given row. */
	public CapoPropertySource(int row) {
		// A full row stores first 0 and last -1. Those columns are not used, because the tuning's
		// string count takes their place.
		this(0, -1, row, true, -1);
	}

	/** A capo over the strings first to last (inclusive) of the given row. */
	public CapoPropertySource(int firstColumn, int lastColumn, int row) {
		this(firstColumn, lastColumn, row, false, -1);
	}

	private CapoPropertySource(int firstColumn, int lastColumn, int row, boolean fullRow, int slot) {
		super(row);
		this.stringIndex = firstColumn;
		this.lastColumn = lastColumn;
		this.fullRow = fullRow;
		this.slot = slot;
	}

	/** The cells the capo covers on the given fretboard, first string first. */
	public List<ConnectionModel2> getConnections(ContainerModel2 fretboard) {
		List<ConnectionModel2> cells = new ArrayList<>();
		// For example, a full row on a 6-string tuning covers columns 0 to 5, and a span from 2 to
		// 4 covers 2, 3 and 4. A last column below the first gives an empty list.
		int last = fullRow ? fretboard.getTuning().getStringCount() - 1 : lastColumn;
		for (int column = fullRow ? 0 : stringIndex; column <= last; column++)
			cells.add(new ConnectionModel2(column, row));
		return cells;
	}

	public boolean isFullRow() {
		return fullRow;
	}

	public int getFirstColumn() {
		return stringIndex;
	}

	public int getFirstFret() {
		return row;
	}

	/** The last fret covered; a capo lies on one fret, within the given fret count. */
	public int getLastFret(int fretCount) {
		// For example, row 7 with 5 frets gives 5, and row 3 gives 3.
		return Math.min(row, fretCount);
	}

	/** The number of strings (axis 0) or frets (axis 1) the capo spans; 0 strings for a full row. */
	public int getExtent(int axis) {
		if (axis != 0)
			return 1;
		// For example, a span over columns 1 to 3 gives 3.
		return fullRow ? 0 : lastColumn - stringIndex + 1;
	}

	/** True for a capo on a fret; one at the nut has no body to draw. */
	public boolean isReady() {
		return !isAtStart();
	}

	/** The position across the strings (the first string), used to measure distances. */
	public int getPosition() {
		return stringIndex;
	}

	/**
	 * The hash of this place, for a figure to compare with the one it cached; the cached hash is
	 * not part of it.
	 */
	public int resolveHash(int cachedHash) {
		return hashCode();
	}

	/** The note place where the capo begins. */
	public ConnectionModel2 getStartPoint() {
		return new ConnectionModel2(stringIndex, row);
	}

	/** True when the capo fits on a fretboard with the given number of strings. */
	public boolean canPlace(int count) {
		// A full row fits any board with at least one string. A span needs a first string of 0 or
		// more and a last string below the count, so 0 to 5 fits 6 strings but not 5.
		return count > 0 && (fullRow || (stringIndex >= 0 && lastColumn < count));
	}

	/** This place with the given slot index. */
	public CapoPropertySource withIndex(int index) {
		return new CapoPropertySource(stringIndex, lastColumn, row, fullRow, index);
	}

	public int getIndex() {
		return slot;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CapoPropertySource))
			return false;
		CapoPropertySource other = (CapoPropertySource) o;
		// The slot is not compared, which matches hashCode.
		return other.row == row && other.fullRow == fullRow && other.stringIndex == stringIndex
				&& other.lastColumn == lastColumn;
	}

	@Override
	public int hashCode() {
		// Mixes in only the row, the first column and the last column. The full-row flag is left
		// out, but equals still tells a full row apart from a span.
		return (row * 31 + stringIndex) * 31 + lastColumn;
	}
}
