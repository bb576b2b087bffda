package app.figure.text;

import org.eclipse.draw2d.AbstractLocator;
import org.eclipse.draw2d.AbstractPointListShape;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.RotatableDecoration;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;

/**
 * A Locator that places a figure at an endpoint of a PointList.
 */
public class EndpointLocator extends AbstractLocator {
	private AbstractPointListShape shape;
	private boolean atStart;

	/**
	 * @param shape the shape which owns the PointList
	 * @param atStart <code>true</code> if the start point should be used, or
	 *     <code>false</code> if the end point should be used.
	 */
	public EndpointLocator(final AbstractPointListShape shape, final boolean atStart) {
		this.shape = shape;
		this.atStart = atStart;
	}

	/**
	 * Returns the shared Point.SINGLETON; its value holds only until the next call that writes it.
	 */
	private Point getEndpoint(final org.eclipse.draw2d.geometry.PointList list) {
		if (atStart)
			return list.getPoint(Point.SINGLETON, 0);
		return list.getPoint(Point.SINGLETON, list.size() - 1);
	}

	@Override
	public void relocate(final IFigure target) {
		final PointList points = shape.getPoints();
		// Target must be a RotatableDecoration, and the list needs at least two points.
		final RotatableDecoration draggable = (RotatableDecoration) target;
		draggable.setLocation(getEndpoint(points));
		// The neighbouring point sets the decoration's angle along the first or last segment.
		if (atStart)
			draggable.setReferencePoint(points.getPoint(1));
		else
			draggable.setReferencePoint(points.getPoint(points.size() - 2));
	}

	@Override
	protected Point getReferencePoint() {
		Point p = getEndpoint(shape.getPoints());
		shape.translateToAbsolute(p);
		return p;
	}
}
