/*
 * Pairs each marker type with an outline shape and a solid flag. The HOLLOW constants are the
 * unfilled forms of the same shapes. NONE uses the circle but is reported as neither valid nor
 * visible.
 */
package app.model;

import app.chart.model.MarkerShape;

/**
 * The type of a note marker: its outline shape and whether it is drawn solid or hollow (getSize).
 */
public enum ArrowSpec {
	NONE(MarkerShape.CIRCLE, true), CIRCLE(MarkerShape.CIRCLE, true), CIRCLE_HOLLOW(MarkerShape.CIRCLE, false),
	SQUARE(MarkerShape.SQUARE, true), TRIANGLE(MarkerShape.TRIANGLE, true), DIAMOND(MarkerShape.DIAMOND, true),
	MUTE(MarkerShape.X, true), MUTE_HOLLOW(MarkerShape.X, false), SQUARE_HOLLOW(MarkerShape.SQUARE, false),
	TRIANGLE_HOLLOW(MarkerShape.TRIANGLE, false), DIAMOND_HOLLOW(MarkerShape.DIAMOND, false);

	private final MarkerShape shape;

	private final boolean solid;

	ArrowSpec(MarkerShape shape, boolean solid) {
		this.shape = shape;
		this.solid = solid;
	}

	public MarkerShape getShape() {
		return shape;
	}

	/** True for the hollow form, whose body fills with the background; a solid body fills with its colour. */
	public boolean getSize() {
		// Hollow constants such as CIRCLE_HOLLOW give true here, while CIRCLE and NONE give false.
		return !solid;
	}

	/** True for every real marker type. */
	public boolean isValid() {
		// isValid and isVisible test the same condition, so both are false only for NONE.
		return this != NONE;
	}

	/** True when the marker is drawn; a NONE marker is not. */
	public boolean isVisible() {
		return this != NONE;
	}
}
