/*
 * Keeps an instrument's open string pitches as MIDI numbers and gets a stopped note by adding the
 * fret number to the string's open pitch. Strings can be retuned in place, and copy() gives a
 * tuning with its own array.
 */
package app.studio.model.music.tuning;

/**
 * The open pitches of an instrument's strings. String 0 is the first (highest) string; pitches are
 * MIDI note numbers (60 = middle C).
 */
public class Tuning {
	public static final Tuning STANDARD = new Tuning("Standard", 64, 59, 55, 50, 45, 40);

	private final String name;

	private final int[] openPitches;

	public Tuning(String name, int... openPitches) {
		this.name = name;
		// The array is cloned, so later changes to the caller's array and retuning here never
		// affect each other.
		this.openPitches = openPitches.clone();
	}

	public String getName() {
		return name;
	}

	public int getStringCount() {
		return openPitches.length;
	}

	/** The pitch heard when a string is stopped at a fret (fret 0 = open). */
	public int getPitch(int string, int fret) {
		// For STANDARD, string 0 at fret 5 gives 64 + 5 = 69; a string index outside 0 to count -
		// 1 throws ArrayIndexOutOfBoundsException.
		return openPitches[string] + fret;
	}

	/** Tunes a string to an open pitch. */
	public void setOpenPitch(int string, int pitch) {
		openPitches[string] = pitch;
	}

	/** A tuning of its own with the same name and pitches, e.g. for a new fretboard. */
	public Tuning copy() {
		return new Tuning(name, openPitches);
	}
}
