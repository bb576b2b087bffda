/*
 * Lists the three fill choices a note marker's body can use.
 */
package app.editor.style;

/**
 * How the body of a note marker is filled: one colour or a left/right colour pair.
 */
public enum BackgroundStyle {
	DEFAULT, OVERRIDE_COLOUR, OVERRIDE_COLOUR_PAIR
}
