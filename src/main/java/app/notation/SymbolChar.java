/*
 * Lists the symbol-font characters that stand in for plain text in labels. Each one carries the
 * mode id that tells which font draws it, and SymbolMapping reads both through the getters.
 */
package app.notation;

/**
 * Music symbols drawn from a symbol font in place of plain text, with their code points (SMuFL).
 */
public enum SymbolChar {
	TEMPERA_FLAT('\uE260', SymbolMapping.MODE_TEMPERA),
	TEMPERA_SHARP('\uE262', SymbolMapping.MODE_TEMPERA), OPUS_TEXT_DOUBLE_SHARP('\uE263', SymbolMapping.MODE_OPUS_TEXT),
	OPUS_TEXT_DOUBLE_FLAT('\uE264', SymbolMapping.MODE_OPUS_TEXT), OPUS_TEXT_MAJOR('\uE873', SymbolMapping.MODE_OPUS_TEXT);

	private final char symbol;

	private final int modeId;

	SymbolChar(char symbol, int modeId) {
		this.symbol = symbol;
		this.modeId = modeId;
	}

	public char getChar() {
		return symbol;
	}

	public int getModeId() {
		return modeId;
	}
}
