/*
 * Two ways to draw string thickness: all alike or graduated.
 */
package app.editor.model;

/**
 * How the thickness of the strings is drawn.
 */
public enum StringGauge {
	UNIFORM, GRADUATED
}
