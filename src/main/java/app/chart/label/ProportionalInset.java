/*
 * Shrinks diamond label bounds by a fraction of their own size on each side. offset is 1 for
 * figures under 23 high, else 0.
 */
package app.chart.label;

import org.eclipse.draw2d.geometry.Rectangle;

class ProportionalInset extends DefaultLayoutStrategy {

	final DiamondFigure owner;

	private ProportionalInset(DiamondFigure diamondFigure) {
		super(diamondFigure);
		this.owner = diamondFigure;
	}

	// Package-visible constructor used by the owning figure.
	ProportionalInset(DiamondFigure diamondFigure, ProportionalInset ignored) {
		this(diamondFigure);
	}

	@Override
	public int offset(String text) {
		return DiamondFigure.boundsOf(owner).height < 23 ? 1 : 0;
	}

	public Rectangle inset(Rectangle contentBounds) {
		String[] table = ShapeFigure.getStringTable();

		// The scale is .16 when unbordered. When bordered, it is .18 if the height is over 15 and
		// a string table exists, and .17 otherwise.
		double scale = .16;

		if (owner.isBordered()) {
			if (contentBounds.height > 15) {
				scale = .18;
				// Without a string table the larger scale drops back.
				if (table == null) {
					scale = .17;
				}
			} else {
				scale = .17;
			}

		}

		// Copies only when translating, and the final getCopy keeps the caller's rectangle
		// untouched.
		Rectangle parentContentBoundsShifted = contentBounds;

		if ((parentContentBoundsShifted.width < 14)
				&& isNarrow(getText())) {
			parentContentBoundsShifted = contentBounds.getCopy()
					.translate(-1, 0);
		}

		// The cast truncates. For example, 40 by 20 at .16 gives 6 and 3, which leaves 28 by 14.
		int offsetX = (int) (parentContentBoundsShifted.width * scale);

		int offsetY = (int) (parentContentBoundsShifted.height * scale);

		return parentContentBoundsShifted.getCopy().shrink(offsetX, offsetY);
	}
}
