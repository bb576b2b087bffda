/*
 * Routes a connection as one straight segment from its start point to its end point. Each point is
 * converted to the connection's relative coordinates before it is added.
 */
package app.chart.label;

import org.eclipse.draw2d.AbstractRouter;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.geometry.Point;

class DirectRouter extends AbstractRouter
{
	final AnchoredConnection owner;

	private DirectRouter(final AnchoredConnection owner)
	{
		super();
		this.owner = owner;
	}

	// Package-visible entry to the private constructor; the second argument is ignored.
	DirectRouter(final AnchoredConnection owner, final DirectRouter ignored)
	{
		this(owner);
	}

	/**
	 * @see ConnectionRouter#route(Connection)
	 */
	@Override
	public void route(final Connection conn)
	{
		conn.getPoints().removeAllPoints();
		appendPoint(conn, getStartPoint(conn));
		appendPoint(conn, getEndPoint(conn));
		// The list was edited in place; setPoints receives a copy as a new list.
		conn.setPoints(conn.getPoints().getCopy());
	}

	private void appendPoint(final Connection connection, final Point ref)
	{
		// translateToRelative changes ref in place, so the converted point is the one stored.
		connection.translateToRelative(ref);
		connection.getPoints().addPoint(ref);
	}
}
