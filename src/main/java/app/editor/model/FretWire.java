/*
 * Three fret wire thicknesses, declared from thinnest to thickest.
 */
package app.editor.model;

/**
 * Thickness of the fret wires drawn on a fretboard.
 */
public enum FretWire {
	THIN, MEDIUM, THICK
}
