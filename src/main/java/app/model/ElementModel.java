/*
 * Base of the fretboard places. It holds one fret row, which the constructor copies into both row
 * and fret so the two never differ, and it tests that row against the nut and a fret count.
 * Nothing changes either field after construction.
 */
package app.model;

/**
 * A place on a fretboard: a row (fret; 0 is the open string at the nut). Subclasses add the column
 * (string) of a note or the span of a capo. Values are immutable.
 */
public abstract class ElementModel {
	/** Fret number of a place that lies on no fret. */
	public static final int NO_FRET = -1;

	/** The fret row. */
	public final int row;

	/** The fret number; the same as the row. */
	public final int fret;

	protected ElementModel(int row) {
		this.row = row;
		this.fret = row;
	}

	public int getFretNumber() {
		return fret;
	}

	public int fretNumber() {
		return fret;
	}

	/** True for the open-string row at the nut. */
	public boolean isAtStart() {
		return row == 0;
	}

	/** True when this place lies within a fretboard of the given number of frets. */
	public boolean accepts(int fretCount) {
		// Both ends of the range pass. With fretCount 12, frets 0 through 12 are accepted, while
		// NO_FRET (-1) is always refused.
		return fret >= 0 && fret <= fretCount;
	}
}
