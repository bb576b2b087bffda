package app.chart.label;

import org.apache.commons.lang.StringUtils;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Calculates bounds for text to appear within a split polygon, one point
 * tighter than {@link ShortTextInset}.
 * 
 */
class ShortTextBlankInset extends ShortTextInset {

	final SplitPolygonGeometry owner;

	private ShortTextBlankInset(SplitPolygonGeometry geometry) {
		super(geometry, null);
		this.owner = geometry;
	}

	// Package-visible constructor used by the owning figure.
	ShortTextBlankInset(SplitPolygonGeometry geometry, ShortTextBlankInset ignored) {
		this(geometry);
	}

	public Rectangle inset(Rectangle rectangleGeometryBounds) {
		// One point per side tighter than the parent. Non-blank text ends 3 points in, blank text
		// 1.
		Rectangle newInsetBounds = super.inset(rectangleGeometryBounds)
				.getCopy().shrink(1, 1);

		String text = getText();

		try {

			if (StringUtils.isBlank(text)) {
				return newInsetBounds;
			}

		}

		catch (RuntimeException rme) {
			throw passThrough(rme);
		}

		try {

			// Tests the argument's width, not the shrunk one. Accepted text under 16 wide moves
			// left, which can cancel the parent's right shift.
			if (rectangleGeometryBounds.width < 16) {
				if (accepts(text)) {
					return newInsetBounds.translate(-1, 0);
				}
			}

		}

		catch (RuntimeException rme) {
			throw passThrough(rme);
		}

		return newInsetBounds;
	}

	// Hands the exception back unchanged so the caller can rethrow it.
	private static RuntimeException passThrough(RuntimeException e) {
		return e;
	}

}
