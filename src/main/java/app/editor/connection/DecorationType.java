/*
 * Lists the diagram parts and offsets that a decorator adjusts the fretboard bounds for.
 */
package app.editor.connection;

/**
 * The parts of a fretboard diagram that a decorator fits the fretboard's bounds to.
 */
public enum DecorationType {
	LEGEND, RULER, TITLE, FOOTER, INSTRUMENT_TUNING, DEFAULT_CHILD_SIZE, EDGE_OFFSET, NUT_OFFSET, BOTTOM_OFFSET
}
