/*
 * Places text inside a SplitPolygonGeometry. offset starts at 4 and drops by one below a height of
 * 20 and again below 14. inset shifts and shrinks a copy of the content bounds. Each
 * RuntimeException is caught and rethrown unchanged through rethrow.
 */
package app.chart.label;

import org.apache.commons.lang.StringUtils;
import org.eclipse.draw2d.geometry.Rectangle;

class ShortTextInset extends DefaultLayoutStrategy {

	final SplitPolygonGeometry owner;

	private ShortTextInset(SplitPolygonGeometry geometry) {
		super(geometry);
		this.owner = geometry;
	}

	// Package-visible constructors used by the owning figure and subclasses.
	ShortTextInset(SplitPolygonGeometry geometry, ShortTextInset ignored) {
		this(geometry);
	}

	ShortTextInset(SplitPolygonGeometry geometry, ShortTextInset ignored, ShortTextInset ignoredToo) {
		this(geometry);
	}

	@Override
	public int offset(String text) {
		int offset = 4;

		try {

			// For example, height 12 passes both tests, giving 2, while height 17 gives 3.
			if (SplitPolygonGeometry.boundsOf(owner).height < 20)
				offset--;
		}

		catch (RuntimeException rme) {
			throw rethrow(rme);
		}

		try {

			if (SplitPolygonGeometry.boundsOf(owner).height < 14)
				offset--;

			return offset;
		}

		catch (RuntimeException rme) {
			throw rethrow(rme);
		}

	}

	@Override
	public Rectangle inset(Rectangle contentBounds) {
		Rectangle insetBounds = contentBounds.getCopy();
		String text = getText();

		try {

			try {

				// Shifts one point left for raised owners with text longer than one character,
				// when settings are null or inactive and the content is at least 17 high.
				if ((text != null) && owner.isRaised()) {
					if (text.length() > 1)

					{
						if (owner.model.getSettings() == null
								|| !owner.model.getSettings().isActive())

						{
							if (contentBounds.height >= 17) {
								insetBounds
										.translate(-1, 0);
							}

						}
					}

				}
			}
			
		catch (RuntimeException rme)
		{
			throw rethrow (rme);	
		}

		

			// Blank text skips this step. Otherwise the bounds shrink 2 per side, and accepted
			// text moves right 1 unless the owner's width is exactly 16 or 11.
			if (StringUtils.isNotBlank(text)) {
				insetBounds.shrink(2, 2);

				if (accepts(text)) {

					if (owner.getBounds().width == 16)
					{
						return insetBounds;
					}

					if (owner.getBounds().width == 11)
					{
						return insetBounds;
					}

					insetBounds
					.translate(1, 0);
					return insetBounds;

				}

			}

			return insetBounds;
		} catch (RuntimeException rme) {
			throw rethrow(rme);
		}
	}

	// Hands the exception back unchanged so the caller can rethrow it.
	private static RuntimeException rethrow(RuntimeException e) {
		return e;
	}
}
