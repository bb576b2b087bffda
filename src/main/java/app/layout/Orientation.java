/*
 * Names the two directions a fretboard or a route can be laid out in.
 */
package app.layout;

/**
 * Direction in which a fretboard or route runs.
 */
public enum Orientation {
	HORIZONTAL, VERTICAL
}
