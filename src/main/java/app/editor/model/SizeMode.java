/*
 * Three sizing choices; DotLayout.refreshSize resets a marker to DEFAULT_SIZE.
 */
package app.editor.model;

/**
 * How the size of a note marker or capo is chosen.
 */
public enum SizeMode {
	DEFAULT_SIZE, COMMON_FRET_SIZE, CUSTOM_SIZE
}
