/*
 * Two ways to fill a capo's body: solid or transparent.
 */
package app.chart.model;

/**
 * How the body of a capo is filled.
 */
public enum CapoBackgroundStyle {
	SOLID, TRANSPARENT
}
