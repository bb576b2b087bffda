/*
 * Eight sides and corners, listed clockwise from the top-left corner.
 */
package app.editor.commands;

/**
 * The sides and corners of a rectangle.
 */
public enum Side {
	TOP_LEFT, TOP, TOP_RIGHT, RIGHT, BOTTOM_RIGHT, BOTTOM, BOTTOM_LEFT, LEFT
}
