/*
 * Stores a pitch class in 0..11 with a flat-or-sharp choice; spelling under an override uses a
 * flat only for its pitch class and only when flat is set.
 */
package app.editor.model;

/**
 * An enharmonic spelling chosen for one pitch class: with a sharp or with a flat (C# or Db).
 */
public final class NoteOverride {
	/**
	 * Indexed by pitch class: a letter for each natural, a space for each black key. Black keys
	 * never fall at 0 or 11, so the neighbours read in spell always exist.
	 */
	private static final String LETTERS = "C D EF G A B";

	private final int pitchClass;

	private final boolean flat;

	public NoteOverride(int pitch, boolean flat) {
		this.pitchClass = Math.floorMod(pitch, 12);
		this.flat = flat;
	}

	public int getPitchClass() {
		return pitchClass;
	}

	public boolean isFlat() {
		return flat;
	}

	/** Whether this spelling is the one for the given pitch. */
	public boolean appliesTo(int pitch) {
		return Math.floorMod(pitch, 12) == pitchClass;
	}

	/**
	 * The name of a pitch: a natural note by its letter, any other by the letter below with a sharp
	 * or, when {@code flat}, by the letter above with a flat.
	 */
	public static String spell(int pitch, boolean flat) {
		int pc = Math.floorMod(pitch, 12);
		if (LETTERS.charAt(pc) != ' ')
			return String.valueOf(LETTERS.charAt(pc));
		// Example: pitch 13 gives class 1, a space, so it reads "Db" with flat and "C#" without.
		return flat ? LETTERS.charAt(pc + 1) + "b" : LETTERS.charAt(pc - 1) + "#";
	}

	/** The name of a pitch under this override, or spelled with sharps when it does not apply. */
	public static String spell(int pitch, NoteOverride override) {
		return spell(pitch, override != null && override.appliesTo(pitch) && override.flat);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof NoteOverride && ((NoteOverride) obj).pitchClass == pitchClass && ((NoteOverride) obj).flat == flat;
	}

	@Override
	public int hashCode() {
		return pitchClass * 2 + (flat ? 1 : 0);
	}
}
