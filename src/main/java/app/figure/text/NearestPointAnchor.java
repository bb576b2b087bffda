package app.figure.text;

import org.eclipse.draw2d.AbstractConnectionAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * A ConnectionAnchor that attaches to the nearest point on a Connection to the provided
 * reference point.
 */
public class NearestPointAnchor extends AbstractConnectionAnchor implements ConnectionAnchor {
	private final ConnectionFigure connection;

	/**
	 * @param connection the connection whose points are the candidates; its parent
	 *     figure becomes the owner of the anchor
	 */
	public NearestPointAnchor(final ConnectionFigure connection) {
		super(connection.getParent());
		this.connection = connection;
	}

	@Override
	public Point getLocation(final Point reference) {
		final Point points[] = new Point[connection.getPoints()
				.size()];
		for (int i = 0; i < points.length; i++) {
			points[i] = connection.getPoints()
					.getPoint(i);
			// Points are in the parent's coordinates; converting them to absolute makes them
			// comparable with reference.
			getOwner().translateToAbsolute(points[i]);
		}

		// Squared distances avoid a square root; on a tie the first point wins.
		int shortest = Integer.MAX_VALUE;
		int thisDistance = 0;
		int nearest = 0;
		for (int i = 0; i < points.length; i++)
			if ((thisDistance = points[i].getDistance2(reference)) < shortest) {
				shortest = thisDistance;
				nearest = i;
			}

		// An empty point list leaves the array empty, and this index throws.
		return points[nearest];
	}

	protected Rectangle getOwnerBounds() {
		return getOwner().getBounds();
	}
}
