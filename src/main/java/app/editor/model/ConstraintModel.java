/*
 * Lists what a note marker's label can show, from nothing to a custom choice.
 */
package app.editor.model;

/**
 * What a note marker's label shows.
 */
public enum ConstraintModel {
	NONE, NOTE, INTERVAL, FINGERING, CUSTOM
}
