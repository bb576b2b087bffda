package app.chart.label;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Inset strategy for short text labels within a round rectangle. The content
 * bounds shrink by one point on each side; in tall figures the text moves up
 * one point, and in narrow content it moves down one point. Accepted text is
 * also shifted one point to the right unless the content is between 20 and 25
 * points wide.
 * 
 * @see app.chart.label.DefaultLayoutStrategy
 * 
 */
public class HeightAwareInset extends DefaultLayoutStrategy {

	final RoundRectFigure owner;

	protected HeightAwareInset(RoundRectFigure roundRectFigure) {
		super(roundRectFigure);
		this.owner = roundRectFigure;
	}

	public Rectangle inset(Rectangle contentBounds) {
		// Work on a copy so the caller's rectangle is never changed; null text falls through to
		// the inherited inset.
		Rectangle parentContentBoundsShifted = contentBounds.getCopy();
		String text = getText();
		if (text != null) {
			parentContentBoundsShifted.shrink(1, 1);

			if (owner.getBounds().height > 24) {
				parentContentBoundsShifted.translate(0, -1);
			}

			// Measured after the shrink, so content narrower than 17 points moves down.
			if (parentContentBoundsShifted.width < 15) {
				parentContentBoundsShifted.translate(0, 1);
			}

			if (accepts(text)) {
				// Uses the unshrunk width: 21 to 24 skip the shift, 20 and 25 take it.
				if ((contentBounds.width <= 20) || (contentBounds.width >= 25))

				{
					parentContentBoundsShifted.translate(1, 0);
				}
			}

			return parentContentBoundsShifted;
		}

		return super.inset(contentBounds);
	}
}
