/*
 * The five things a note marker's label can show, none included.
 */
package app.chart.model;

/**
 * What the labels of a fretboard's note markers show.
 */
public enum LabelMode {
	NONE, NOTE, INTERVAL, FINGERING, CUSTOM
}
