/*
 * Pairs each capo look with two flags, filled and rounded, which isEnabled and isValid read back.
 */
package app.editor.model;

/**
 * Look of a capo: solid or hollow, square or rounded ends.
 */
public enum CapoType {
	/**
	 * Arguments are filled, then rounded, so HOLLOW_ROUNDED is unfilled with rounded ends.
	 */
	SOLID(true, false), HOLLOW(false, false), SOLID_ROUNDED(true, true), HOLLOW_ROUNDED(false, true);

	private final boolean filled;

	private final boolean rounded;

	CapoType(boolean filled, boolean rounded) {
		this.filled = filled;
		this.rounded = rounded;
	}

	/** Whether the capo is hollow: its body fills with the background, a solid one with its colour. */
	public boolean isEnabled() {
		return !filled;
	}

	/** Whether the capo ends are rounded. */
	public boolean isValid() {
		return rounded;
	}
}
