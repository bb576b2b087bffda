/*
 * Stores one interval reduced to 0..11 with a sharp-or-flat choice and spells degree names from
 * two twelve-entry tables indexed by semitones. The override only changes the spelling of the
 * interval it holds; all others keep the flat names.
 */
package app.editor.model;

/**
 * An enharmonic spelling chosen for one interval from the root: the flattened or the sharpened
 * degree (b5 or #4).
 */
public final class IntervalOverride {
	private static final String[] FLAT_NAMES = { "1", "b2", "2", "b3", "3", "4", "b5", "5", "b6", "6", "b7", "7" };

	private static final String[] SHARP_NAMES = { "1", "#1", "2", "#2", "3", "4", "#4", "5", "#5", "6", "#6", "7" };

	private final int semitones;

	private final boolean sharp;

	public IntervalOverride(int semitones, boolean sharp) {
		// floorMod keeps the value in 0..11 even for negatives: -6 becomes 6, and 18 becomes 6.
		this.semitones = Math.floorMod(semitones, 12);
		this.sharp = sharp;
	}

	public int getSemitones() {
		return semitones;
	}

	public boolean isSharp() {
		return sharp;
	}

	public boolean appliesTo(int semitones) {
		return Math.floorMod(semitones, 12) == this.semitones;
	}

	/** The semitones from a root pitch up to a pitch, within one octave. */
	public static int between(int rootPitch, int pitch) {
		// Example: root 7 and pitch 2 give floorMod(-5, 12) = 7, spelled "5".
		return Math.floorMod(pitch - rootPitch, 12);
	}

	/** The degree name of an interval: flattened degrees unless {@code sharp}. */
	public static String spell(int semitones, boolean sharp) {
		int i = Math.floorMod(semitones, 12);
		return sharp ? SHARP_NAMES[i] : FLAT_NAMES[i];
	}

	/** The degree name of an interval under this override, or the flattened name when it does not apply. */
	public static String spell(int semitones, IntervalOverride override) {
		// With an override for 6 and sharp set, 18 spells "#4" while 3 still spells "b3".
		return spell(semitones, override != null && override.appliesTo(semitones) && override.sharp);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof IntervalOverride && ((IntervalOverride) obj).semitones == semitones && ((IntervalOverride) obj).sharp == sharp;
	}

	@Override
	public int hashCode() {
		// Each of the 24 possible values gets its own hash.
		return semitones * 2 + (sharp ? 1 : 0);
	}
}
