/*
 * Lists the inlay dot styles a fretboard can show.
 */
package app.studio.model;

/**
 * Inlay dots drawn on a fretboard: none, round or oval.
 */
public enum FretMarkerDotType {
	NONE, ROUND, OVAL
}
