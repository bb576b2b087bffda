package app.figure.text;

import org.eclipse.draw2d.AbstractConnectionAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * A ConnectionAnchor that attaches to whichever of four fixed points on the owner's
 * bounds lies closest to the reference point.
 */
public class EdgeMidpointAnchor extends AbstractConnectionAnchor implements ConnectionAnchor {
	/**
	 * @param f owner figure
	 */
	public EdgeMidpointAnchor(final IFigure f) {
		super(f);
	}

	private Point bottomOf(final Point p1, final Point p2) {
		return new Rectangle(p1, p2).getBottom();
	}

	@Override
	public Point getLocation(final Point reference) {
		// Shared scratch rectangle filled with the owner's bounds, which stay untouched.
		final Rectangle r = Rectangle.SINGLETON;
		r.setBounds(getOwnerBounds());
		getOwner().translateToAbsolute(r);

		//Calculate the points here
		final Point points[] = new Point[4];

		points[0] = r.getTop()
				.getTranslated(0, 2);
		// For bounds 0,0,100,40: bottom centre of the box between top (50,0) and right (100,20),
		// about (75,20), raised 1 pixel.
		points[1] = bottomOf(r.getTop(), r.getRight())
		.getTranslated(0, -1);
		points[2] = bottomOf(r.getTop(), r.getLeft())
		.getTranslated(0, -1);
		points[3] = r.getBottom()
				.getTranslated(0, -1);

		// The first candidate in array order wins ties.
		int shortest = Integer.MAX_VALUE;
		int thisDistance = 0;
		int nearest = 0;
		for (int i = 0; i < points.length; i++)
			if ((thisDistance = points[i].getDistance2(reference)) < shortest) {
				shortest = thisDistance;
				nearest = i;
			}

		return points[nearest];
	}

	protected Rectangle getOwnerBounds() {
		return getOwner().getBounds();
	}
}
