package app.chart.label;

import org.eclipse.draw2d.AbstractConnectionAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

public class PointListAnchor extends AbstractConnectionAnchor implements ConnectionAnchor
{
	private final PolylineFigure polyline;
	
	public PointListAnchor(PolylineFigure polyline)
	{
		// Owner is the polyline's parent, the space its points are given in, so translating
		// through it yields absolute coordinates.
		super(polyline.getParent());
		this.polyline = polyline;
	}

	/**
	 * Return the point nearest to the given <code>reference</code> point.
	 * 
	 * @return The closest point.
	 */
	@Override
	public Point getLocation(Point reference)
	{
		// translate the PointList to absolute
		final Point[] translated = new Point[polyline.getPoints().size()];

		for(int i = 0; i < translated.length; ++i)
		{
			translated[i] = polyline.getPoints().getPoint(i);
			getOwner().translateToAbsolute(translated[i]);
		}

		// return the closest point
		int minIndex = 0;
		int min = Integer.MAX_VALUE;

		// Compares squared distances; ties keep the earlier point. Needs at least one point.
		for(int i = 0; i < translated.length; ++i)
		{
			final int distance = translated[i].getDistance2(reference);
			if(distance < min)
			{
				minIndex = i;
				min = distance;
			}
		}

		return translated[minIndex];
	}
	
	/**
	 * @return Owner Bounds.
	 */
	protected Rectangle getOwnerBounds()
	{
		return getOwner().getBounds();
	}
}
