/*
 * Maps the short text sequences found in a label to symbol characters and their drawing mode, by
 * way of SymbolChar. A reader looks up either one character or a pair of characters. Each lookup
 * scans all constants and only matches constants whose text has exactly that length, so a single
 * "b" never matches "bb".
 */
package app.notation;

/**
 * The plain text that stands for a music symbol in a label: "#" a sharp, "b" a flat, "bb" and "##"
 * double accidentals, "^" the major-seventh triangle.
 */
public enum SymbolMapping {
	DOUBLE_FLAT("bb", SymbolChar.OPUS_TEXT_DOUBLE_FLAT), DOUBLE_SHARP("##", SymbolChar.OPUS_TEXT_DOUBLE_SHARP),
	FLAT("b", SymbolChar.TEMPERA_FLAT), SHARP("#", SymbolChar.TEMPERA_SHARP),
	MAJOR("^", SymbolChar.OPUS_TEXT_MAJOR);

	/** Mode of text drawn in the regular font. */
	public static final int MODE_REGULAR = 0;

	/** Mode of symbols drawn in the accidental font. */
	public static final int MODE_TEMPERA = 1;

	/** Mode of symbols drawn in the chord text font. */
	public static final int MODE_OPUS_TEXT = 2;

	private final String text;

	private final SymbolChar symbol;

	SymbolMapping(String text, SymbolChar symbol) {
		this.text = text;
		this.symbol = symbol;
	}

	public int getModeId() {
		return symbol.getModeId();
	}

	/**
	 * The char is widened to an int code point.
	 */
	public int getReplacement() {
		return symbol.getChar();
	}

	/** The symbol one character stands for, or null. */
	public static SymbolMapping lookup(char c) {
		for (SymbolMapping m : values())
			if (m.text.length() == 1 && m.text.charAt(0) == c)
				return m;
		return null;
	}

	/** The symbol two characters stand for, or null. */
	public static SymbolMapping lookup(char first, char second) {
		// Pairs are matched separately from single characters. A caller that wants "bb" read as
		// one symbol must therefore try this pair lookup before the single-character lookup, or it
		// would get two flats.
		for (SymbolMapping m : values())
			if (m.text.length() == 2 && m.text.charAt(0) == first && m.text.charAt(1) == second)
				return m;
		return null;
	}
}
