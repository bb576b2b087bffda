/*
 * Three constants with the same names as those of SizeMode.
 */
package app.editor.model;

/**
 * The kind of element a font size adjustment applies to.
 */
public enum FingerType {
	DEFAULT_SIZE, COMMON_FRET_SIZE, CUSTOM_SIZE
}
