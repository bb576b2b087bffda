/*
 * Anchors a connection to whichever of four fixed spots on the owner's bounds lies closest to the
 * reference point. getLocation converts the owner bounds to absolute coordinates, builds the
 * candidates from them and compares squared distances.
 */
package app.chart.label;

import org.eclipse.draw2d.AbstractConnectionAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

public class CornerAnchor extends AbstractConnectionAnchor implements ConnectionAnchor
{
	public CornerAnchor(final IFigure owner)
	{
		super(owner);
	}

	/**
	 * Bottom centre of the rectangle spanned by the two given points.
	 */
	private Point bottomBetween(final Point first, final Point second)
	{
		// The two points become opposite corners, e.g. top (50,0) and right (100,25) of a 100x50
		// box give a rectangle whose bottom centre is (75,25).
		return new Rectangle(first, second).getBottom();
	}

	/**
	 * Return the point nearest to the given <code>reference</code> point.
	 * 
	 * @return The closest point.
	 */
	@Override
	public Point getLocation(final Point reference)
	{
		// SINGLETON is a shared rectangle, so it is only valid until the next caller reuses it;
		// the candidate points below are new objects.
		final Rectangle bounds = Rectangle.SINGLETON;
		bounds.setBounds(this.getOwnerBounds());
		getOwner().translateToAbsolute(bounds);

		final Point[] points = new Point[] { bounds.getTop().getTranslated(0, 2), bottomBetween(bounds.getTop(), bounds.getRight()).getTranslated(0, -1),
				bottomBetween(bounds.getTop(), bounds.getLeft()).getTranslated(0, -1), bounds.getBottom().getTranslated(0, -1) };

		int minIndex = 0;
		int min = Integer.MAX_VALUE;
		for(int i = 0; i < points.length; ++i)
		{
			final int distance = points[i].getDistance2(reference);

			// Strict comparison keeps the earlier candidate on ties, so the top point wins an
			// equal distance.
			if(distance < min)
			{
				minIndex = i;
				min = distance;
			}
		}

		return points[minIndex];
	}
	
	/**
	 * @return Owner Bounds.
	 */
	protected Rectangle getOwnerBounds()
	{
		return getOwner().getBounds();
	}
}
