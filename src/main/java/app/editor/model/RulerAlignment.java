/*
 * Two fret number placements, each carrying a fixed command description text.
 */
package app.editor.model;

/**
 * Where the fret numbers of the ruler stand.
 */
public enum RulerAlignment {
	BY_FRET("Align fret numbers with frets"), BY_FRETWIRE("Align fret numbers with fret wires");

	public final String commandDescription;

	RulerAlignment(String commandDescription) {
		this.commandDescription = commandDescription;
	}
}
