/*
 * Spells pitches as note names. spell reduces a pitch to one of twelve classes, checks whether
 * that class needs an accidental, and picks the letter from the sharp or the flat table; getText
 * then joins the letter and the symbol. Instances are immutable. The ModelState is carried along
 * unchanged and returned by both getTertiary and getState.
 */
package app.model;

/**
 * The note a marker sounds, spelled as a letter (primary) and an accidental (secondary; null
 * for a natural note), with the root state of the fretboard it was spelled for.
 */
public class ConnectionRouter2 {
	/** The note letters. */
	public enum Letter {
		C, D, E, F, G, A, B;

		public String getName() {
			return name();
		}
	}

	/** The accidentals a spelled note may carry. */
	public enum Accidental {
		FLAT("b"), SHARP("#");

		private final String symbol;

		Accidental(String symbol) {
			this.symbol = symbol;
		}

		public String getSymbol() {
			return symbol;
		}
	}

	/**
	 * The table is indexed by pitch class. Each class that needs an accidental shares the letter
	 * of the class below it, so class 1 reads C.
	 */
	private static final Letter[] SHARP_LETTERS = { Letter.C, Letter.C, Letter.D, Letter.D, Letter.E, Letter.F,
			Letter.F, Letter.G, Letter.G, Letter.A, Letter.A, Letter.B };

	/**
	 * This table gives the letter of the class above for classes that need an accidental, so class
	 * 1 reads D.
	 */
	private static final Letter[] FLAT_LETTERS = { Letter.C, Letter.D, Letter.D, Letter.E, Letter.E, Letter.F,
			Letter.G, Letter.G, Letter.A, Letter.A, Letter.B, Letter.B };

	private static final boolean[] BLACK_KEYS = { false, true, false, true, false, false, true, false, true, false,
			true, false };

	private final Letter primary;

	private final Accidental secondary;

	private final ModelState state;

	public ConnectionRouter2(Letter primary, Accidental secondary, ModelState state) {
		this.primary = primary;
		this.secondary = secondary;
		this.state = state;
	}

	/**
	 * Spells a pitch (semitones above C, any octave): naturals stay plain, the other pitches take
	 * a flat or a sharp as asked.
	 */
	public static ConnectionRouter2 spell(int pitch, boolean flats, ModelState state) {
		// floorMod keeps the class in 0 to 11 for negative pitches too: -1 gives 11, and 13 gives
		// 1.
		int pitchClass = Math.floorMod(pitch, 12);
		// A natural takes its letter from the sharp table, which holds the plain letter for those
		// classes, and gets no accidental.
		if (!BLACK_KEYS[pitchClass])
			return new ConnectionRouter2(SHARP_LETTERS[pitchClass], null, state);
		// For pitch 13, class 1 needs an accidental. With flats it spells D with FLAT, text "Db";
		// otherwise it spells C with SHARP, text "C#".
		return flats ? new ConnectionRouter2(FLAT_LETTERS[pitchClass], Accidental.FLAT, state)
				: new ConnectionRouter2(SHARP_LETTERS[pitchClass], Accidental.SHARP, state);
	}

	public Letter getPrimary() {
		return primary;
	}

	public Accidental getSecondary() {
		return secondary;
	}

	/** The root state the note is spelled against. */
	public ModelState getTertiary() {
		return state;
	}

	public ModelState getState() {
		return state;
	}

	/** The spelled name, e.g. "C" or "Db". */
	public String getText() {
		return secondary == null ? primary.getName() : primary.getName() + secondary.getSymbol();
	}

	/** The note as the source of a label's text. */
	public ConnectionRouter2 getElement() {
		return this;
	}

	public ConnectionRouter2 getSource() {
		return this;
	}
}
