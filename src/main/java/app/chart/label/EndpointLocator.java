package app.chart.label;

import org.eclipse.draw2d.AbstractLocator;
import org.eclipse.draw2d.AbstractPointListShape;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.RotatableDecoration;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;

/**
 * Locater for the first or last point of an <code>AbstractPointListShape</code> figure.
 */
public class EndpointLocator extends AbstractLocator
{
	private boolean atStart;
	private AbstractPointListShape shape;

	/**
	 * Create a new <code>EndpointLocator</code> attached to the given figure. If <code>atStart</code> is <code>true</code>, the first end point
	 * will be returned. Otherwise, the last end point will be returned.
	 */
	public EndpointLocator(AbstractPointListShape shape, boolean atStart)
	{
		this.shape = shape;
		this.atStart = atStart;
	}

	/**
	 * Return the referenced point based on the <code>atStart</code> setting.
	 */
	private Point pickEndpoint(final PointList points)
	{
		if(atStart)
		{
			// Fills and returns the shared Point.SINGLETON, so the result is overwritten by the
			// next call; use it at once.
			return points.getPoint(Point.SINGLETON, 0);
		}

		return points.getPoint(Point.SINGLETON, points.size() - 1);
	}

	/**
	 * Places the decoration on the endpoint and points it at the neighbouring point.
	 * 
	 * @param target The figure to be located.
	 */
	@Override
	public void relocate(IFigure target)
	{
		PointList points = shape.getPoints();

		RotatableDecoration arrow = (RotatableDecoration) target;
		arrow.setLocation(pickEndpoint(points));

		// The decoration is turned toward the neighbouring point, so the shape needs at least two
		// points. Both stay untranslated, in the point list's coordinates.
		if(atStart)
		{
			arrow.setReferencePoint(points.getPoint(1));
		}
		else
		{
			arrow.setReferencePoint(points.getPoint(points.size() - 2));
		}
	}

	/**
	 * Returns the referenced endpoint in absolute coordinates.
	 * 
	 * @return the reference point
	 */
	protected Point getReferencePoint()
	{
		Point p = pickEndpoint(shape.getPoints());
		// Translates the shared point in place.
		shape.translateToAbsolute(p);
		return p;
	}
}
