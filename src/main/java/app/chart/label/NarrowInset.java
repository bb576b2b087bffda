/*
 * Positions label text inside a RectangleFigure2. offset depends on the model's collapsed state,
 * its symbol's display character and the figure height. inset shifts and shrinks a copy of the
 * content bounds, and only when there is text.
 */
package app.chart.label;

import org.apache.commons.lang.StringUtils;
import org.eclipse.draw2d.geometry.Rectangle;

class NarrowInset extends DefaultLayoutStrategy {

	final RectangleFigure2 owner;

	private NarrowInset(RectangleFigure2 rectangleFigure2) {
		super(rectangleFigure2);
		this.owner = rectangleFigure2;
	}

	// Package-visible constructors used by the owning figure and subclasses.
	NarrowInset(RectangleFigure2 rectangleFigure2, NarrowInset ignored) {
		this(rectangleFigure2);
	}

	NarrowInset(RectangleFigure2 rectangleFigure2, NarrowInset ignored, NarrowInset ignoredToo) {
		this(rectangleFigure2);
	}

	@Override
	public
	int offset(String text)
	{
		// When the model is not collapsed and the symbol's display character is lowercase, the
		// offset is -1 under a height of 21 and -2 otherwise. All other cases, including a null
		// symbol, go to super.
		if (!owner.model.isCollapsed())
		{
			if (owner.model.getSymbol() != null)
			if (Character.isLowerCase (owner.model.getSymbol().display))
			{
				if (RectangleFigure2.getBoundsRect(owner).height < 21)
				{
					return -1;
				}
				else
				{
					return -2;
				}
			}
		}
		
		return super.offset (text);
	}
	
	@Override
	public Rectangle inset(Rectangle rectangle) {
		// Works on a copy so the caller's rectangle stays unchanged. Empty or null text returns
		// that copy as it is. For example, width 10 on an unrotated figure moves down 1 and left
		// 1, then shrinks 1 on each side to width 8.
		Rectangle contentBounds = rectangle.getCopy();

		String text = getText();

		if (!StringUtils.isEmpty(text)) {

			if (contentBounds.width < 15) {
				contentBounds.translate(0, 1);
			}

			if ((contentBounds.width < 12) && !owner.isRotated()) {
				contentBounds.translate(-1, 0);
			}

			if (contentBounds.width < 28) {

				contentBounds.shrink(1, 1);
			}
		}

		return contentBounds;
	}
}
