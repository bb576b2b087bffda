/*
 * Routes a connection through the top centres of its end figures when the connector is vertical,
 * and through their left centres otherwise. An end whose anchor has no owner figure is added from
 * the router's start or end point instead, in relative coordinates. The point list is cleared
 * first and passed back to setPoints once complete.
 */
package app.chart.label;

import org.eclipse.draw2d.AbstractRouter;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import app.layout.Orientation;

class OrthogonalRouter extends AbstractRouter
{
	final ConnectionFigure connector;

	OrthogonalRouter(final ConnectionFigure connector)
	{
		super();
		this.connector = connector;
	}

	/**
	 * @see ConnectionRouter#route(Connection)
	 */
	@Override
	public void route(final Connection conn)
	{
		final PointList points = conn.getPoints();
		points.removeAllPoints();

		// Owners are read from the stored connector, not from conn.
		final IFigure startOwner = connector.getSourceAnchor().getOwner();
		final IFigure endOwner = connector.getTargetAnchor().getOwner();

		if(startOwner == null)
		{
			// With no owner figure, the start is taken from the router's own start point.
			final Point start = this.getStartPoint(conn);
			ConnectionFigure.appendRelativePoint(points, conn, start);
		}

		// Vertical
		if(connector.getOrientation() == Orientation.VERTICAL)
		{
			// startOwner is passed here even when it is null.
			ConnectionFigure.appendMappedPoint(startOwner, conn, bounds -> bounds.getTop(), points);
			ConnectionFigure.appendMappedPoint(endOwner, conn, bounds -> bounds.getTop(), points);
		}
		else // Horizontal
		{
			ConnectionFigure.appendMappedPoint(startOwner, conn, bounds -> bounds.getLeft(), points);
			ConnectionFigure.appendMappedPoint(endOwner, conn, bounds -> bounds.getLeft(), points);
		}

		if(endOwner == null)
		{
			final Point end = this.getEndPoint(conn);
			ConnectionFigure.appendRelativePoint(points, conn, end);
		}

		// This is the same list read at the start, filled in place.
		conn.setPoints(points);
	}
}
