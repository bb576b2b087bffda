package app.figure.text;

import java.util.function.Function;

import org.eclipse.draw2d.AbstractRouter;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;

import app.layout.Orientation;

/**
 * A Connection router that routes around the owners of the source and target anchors,
 * using their top edges for vertical orientation and their left edges otherwise.
 */
class OrthogonalRouter extends AbstractRouter {
	final ConnectionRoutingHelper helper;

	OrthogonalRouter(final ConnectionRoutingHelper helper) {
		this.helper = helper;
	}

	@Override
	public void route(final Connection conn) {
		final PointList points = conn.getPoints();
		// Cleared so each routing rebuilds the list from scratch.
		points.removeAllPoints();

		final IFigure source = helper.getSourceAnchor()
				.getOwner();
		final IFigure target = helper.getTargetAnchor()
				.getOwner();

		// An owner-less anchor gets a plain endpoint: the source's before the route, the target's after it.
		if (source == null)
			ConnectionRoutingHelper.addEndpoint(points, conn, getStartPoint(conn));

		// Vertical routes use the owners' top edges, any other orientation their left edges.
		if (helper.getOrientation() == Orientation.VERTICAL) {
			ConnectionRoutingHelper.routeAround(source, conn,
					(Function<Rectangle, Point>) (final Rectangle r) -> r.getTop(), points);
			ConnectionRoutingHelper.routeAround(target, conn,
					(Function<Rectangle, Point>) (final Rectangle r) -> r.getTop(), points);
		} else {
			ConnectionRoutingHelper.routeAround(source, conn,
					(Function<Rectangle, Point>) (final Rectangle r) -> r.getLeft(), points);
			ConnectionRoutingHelper.routeAround(target, conn,
					(Function<Rectangle, Point>) (final Rectangle r) -> r.getLeft(), points);
		}

		if (target == null)
			ConnectionRoutingHelper.addEndpoint(points, conn, getEndPoint(conn));

		// Handing the list back applies the new route to the connection.
		conn.setPoints(points);
	}

}
