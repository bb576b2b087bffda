/*
 * Gives a note place as a 0-based string column plus a fret row held by the superclass. getIndex,
 * getFretNumber and fretNumber report the string as a 1-based number. Places are compared and
 * hashed by column and row, and translate makes a new place instead of changing this one.
 */
package app.core.model;

import app.editor.model.VoiceModel;

/**
 * The place of a note on a fretboard: a string index (column) and a fret row.
 */
public class ConnectionModel2 extends VoiceModel {
	/** The string index. */
	public final int index;

	public ConnectionModel2(int column, int row) {
		super(row);
		this.index = column;
	}

	public int getColumn() {
		return index;
	}

	/** The string number, counted from 1. */
	public int getIndex() {
		// For example, column 0 gives 1.
		return index + 1;
	}

	/** The string number: the layouts count the columns of note places by string. */
	@Override
	public int getFretNumber() {
		return getIndex();
	}

	@Override
	public int fretNumber() {
		return getIndex();
	}

	/** True when the string lies on a board of the given number of strings. */
	@Override
	public boolean accepts(int stringCount) {
		// For example, column 5 (string 6) fits 6 strings but not 5, and a negative column never
		// fits.
		return getIndex() >= 1 && getIndex() <= stringCount;
	}

	/** The position across the strings, used to measure distances between notes. */
	public int getPosition() {
		return index;
	}

	/** True for a fretted note; an open-string note cannot be joined. */
	public boolean isAllowed() {
		return !isAtStart();
	}

	/** This place moved by the column and row of the given offset. */
	public ConnectionModel2 translate(ConnectionModel2 offset) {
		// The offset is itself a place, so its column and row are added to this place's column and
		// row.
		return new ConnectionModel2(index + offset.index, row + offset.row);
	}

	public String getName() {
		// For example, column 2 and row 3 give "2:3"; toString uses the same text.
		return index + ":" + row;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ConnectionModel2))
			return false;
		ConnectionModel2 other = (ConnectionModel2) o;
		return other.index == index && other.row == row;
	}

	@Override
	public int hashCode() {
		return index * 31 + row;
	}

	@Override
	public String toString() {
		return getName();
	}
}
