/*
 * Lists the end decorations a free line can take, including none.
 */
package app.editor.model;

/**
 * Decoration drawn at the end of a free line.
 */
public enum ArrowType {
	NO_ARROW, ARROW, OPEN_ARROW, STEALTH_ARROW, DIAMOND_ARROW, SQUARE_ARROW, OVAL_ARROW
}
