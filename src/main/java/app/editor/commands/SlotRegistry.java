/*
 * Names the four bounds values: the two coordinates and the two extents.
 */
package app.editor.commands;

/**
 * The bounds values of an element that can be set one at a time.
 */
public enum SlotRegistry {
	X, Y, WIDTH, HEIGHT
}
