/*
 * Draws a connection as an unfilled figure whose stroke comes from a ConnectionPainter built from
 * the style, orientation and current bounds.
 */
package app.figure.text;

import org.eclipse.draw2d.AbstractPointListShape;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Geometry;

import app.layout.Orientation;

public class ConnectionOutline extends AbstractPointListShape {
	private final ConnectionStyle style;
	private final Orientation orientation;

	public ConnectionOutline(final ConnectionStyle style, final Orientation orientation) {
		this.style = style;
		this.orientation = orientation;
	}

	@Override
	protected boolean shapeContainsPoint(final int x, final int y) {
		// Hit-testing uses the polyline points with a 2-pixel tolerance, not the painted path.
		return Geometry.polylineContainsPoint(getPoints(), x, y, 2);
	}

	@Override
	protected void fillShape(final Graphics graphics) {
	}

	@Override
	protected void outlineShape(final Graphics graphics) {
		// The try block closes the painter after it strokes.
		try (final var path = ConnectionPainter.createPainter(graphics, getBounds(), orientation,
				style)) {
			path.strokePath(graphics);
		}
	}


}
