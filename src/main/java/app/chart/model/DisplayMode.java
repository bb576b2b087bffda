/*
 * Lists the fret-number display choices, each with the command description shown for it and two
 * flags.
 */
package app.chart.model;

/**
 * Which fret numbers a fretboard shows.
 */
public enum DisplayMode {
	NONE("Hide fret numbers", false, false), STANDARD("Show fret numbers automatically", true, true),
	CUSTOM("Show fret numbers at chosen frets", true, false), ALL("Show all fret numbers", true, false),
	STARTING_FRET_ONLY("Show the starting fret number only", true, false);

	public final String commandDescription;

	/**
	 * Only NONE is not visible, and only STANDARD is automatic.
	 */
	private final boolean visible;

	private final boolean automatic;

	DisplayMode(String commandDescription, boolean visible, boolean automatic) {
		this.commandDescription = commandDescription;
		this.visible = visible;
		this.automatic = automatic;
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean isAutomatic() {
		return automatic;
	}
}
