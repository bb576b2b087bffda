/*
 * The five outlines a note marker can be drawn with.
 */
package app.chart.model;

/**
 * Outline of a note marker.
 */
public enum MarkerShape {
	CIRCLE, SQUARE, TRIANGLE, DIAMOND, X
}
