/*
 * Shrinks a copy of the diamond's content bounds by 15% of each dimension per side when bordered,
 * or 10% when not. The offset is always 1.
 */
package app.chart.label;

import org.eclipse.draw2d.geometry.Rectangle;

class ScaledInset extends DefaultLayoutStrategy {

	final DiamondFigure owner;

	private ScaledInset(DiamondFigure diamondFigure) {
		super(diamondFigure);
		this.owner = diamondFigure;
	}

	// Package-visible constructor used by the owning figure.
	ScaledInset(DiamondFigure diamondFigure, ScaledInset ignored) {
		this(diamondFigure);
	}

	@Override
	public int offset(String text) {
		return 1;
	}

	public Rectangle inset(Rectangle contentBounds) {
		Rectangle rectangleShifted = contentBounds.getCopy();

		// For example, width 30 when bordered truncates 4.5 to 4, which leaves width 22.
		double scale = owner.isBordered() ? .15 : .1;

		rectangleShifted.shrink((int) (contentBounds.width * scale),
				(int) (contentBounds.height * scale));

		// Tests the figure's own width, not the content width.
		if (owner.getBounds().width < 14) {
			rectangleShifted.translate(-1, 0);
		}

		return rectangleShifted;
	}
}
