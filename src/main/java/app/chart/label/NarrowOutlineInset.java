/*
 * Adjusts NarrowInset's bounds sideways and inherits its offset unchanged.
 */
package app.chart.label;

import org.eclipse.draw2d.geometry.Rectangle;

class NarrowOutlineInset extends NarrowInset {

	final RectangleFigure2 owner;

	private NarrowOutlineInset(RectangleFigure2 rectangleFigure2) {
		super(rectangleFigure2, null);
		this.owner = rectangleFigure2;
	}

	// Package-visible constructor used by the owning figure.
	NarrowOutlineInset(RectangleFigure2 rectangleFigure2, NarrowOutlineInset ignored) {
		this(rectangleFigure2);
	}

	@Override
	public int offset(String text) {
		return super.offset(text);
	}

	@Override
	public Rectangle inset(Rectangle rectangle) {
		// Moves one point left when isNarrow or isWide holds for the text.
		Rectangle insetBounds = super.inset(rectangle);
		if (isNarrow(getText()) || isWide(getText())) {
			insetBounds.translate(-1, 0);
		}

		// This test reads the already inset width, so both shifts can apply and cancel out.
		if (insetBounds.width < 12) {
			insetBounds.translate(1, 0);
		}

		return insetBounds;
	}
}
