/*
 * Fills a figure's body as a polygon in its fill colour. A layered figure first gets a black,
 * translucent shape covering its bounds with a clipped bottom-right corner, and its body is then
 * cut 3 pixels short with a cut corner. The per-edge shadow hooks throw instead of drawing.
 */
package app.figure.text;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;

class ShadowFill extends ShadowPainter {

	@Override
	public void paint(final Graphics graphics, final ShadowedFigure shape) {
		final Rectangle r = shape.getBounds()
				.getCopy();
		final PointList points = new PointList();

		if (shape.isLayered()) {
			// An opaque figure's shadow uses alpha 100; otherwise it is fully transparent.
			graphics.setAlpha(shape.isOpaque() ? 100 : 0);
			graphics.setBackgroundColor(ColorConstants.black);
			points.addPoint(r.x, r.y);
			points.addPoint(r.x + r.width, r.y + 2);
			points.addPoint(r.x + r.width, r.y + r.height - 12);
			// For width 100, this cuts the corner from (x+100, y+h-12) to (x+88, y+h).
			points.addPoint(r.x + r.width - 12, r.y + r.height);
			points.addPoint(r.x + 2, r.y + r.height);
			graphics.fillPolygon(points);

			// The list is reused for the body, which then shows 3 pixels of shadow at the right
			// and bottom edges.
			points.removeAllPoints();
			points.addPoint(r.x, r.y);
			points.addPoint(r.x + r.width - 3, r.y);
			points.addPoint(r.x + r.width - 3, r.y + r.height - 13);
			points.addPoint(r.x + r.width - 13, r.y + r.height - 3);
			points.addPoint(r.x, r.y + r.height - 3);
		} else {
			points.removeAllPoints();
			points.addPoint(r.x, r.y);
			points.addPoint(r.x + r.width - 3, r.y);
			points.addPoint(r.x + r.width - 3, r.y + r.height - 3);
			points.addPoint(r.x, r.y + r.height - 3);
		}

		// This resets the alpha left by the shadow, so the body is fully opaque or fully
		// invisible.
		graphics.setAlpha(shape.isOpaque() ? 255 : 0);
		graphics.setBackgroundColor(shape.getFillColor());
		graphics.fillPolygon(points);
	}

	@Override
	protected void paintShadowBottomRight(final Graphics g, final Rectangle r,
			final int spread) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected void paintShadowTopLeft(final Graphics g, final Rectangle r, final int spread) {
		throw new UnsupportedOperationException();
	}

}
