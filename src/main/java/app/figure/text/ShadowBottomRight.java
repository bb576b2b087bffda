/*
 * Strokes open outlines that run down one side of the bounds, across the bottom as two quadratic
 * curves, then up the other side. Spread moves the right side and bottom inward for the
 * bottom-right shadow, and the left side and top for the top-left one.
 */
package app.figure.text;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

class ShadowBottomRight extends ShadowPainter {
	/**
	 * With r.y 0 and height 100, bottomY is 94.
	 */
	private static final int INSET = 6;

	private static int bottomY(final Rectangle r) {
		return r.y + r.height - INSET;
	}

	@Override
	protected void paintShadowBottomRight(final Graphics g, final Rectangle r,
			final int spread) {
		final int y = bottomY(r);
		try (final var path = new PathPainter(g)) {
			path.moveTo(r.x, r.y);
			path.lineTo(r.x, y - spread);
			// The control point sits 2 times INSET minus spread below the bottom line, pulling
			// this curve down, while the next one's control sits above it, giving a wave.
			path.quadTo(r.x + r.width / 4, r.y + r.height + INSET - spread,
					r.x + r.width / 2 + spread, y - spread);
			path.quadTo(r.x + r.width - r.width / 4, y - INSET - 2, r.x + r.width - spread, y -
					spread);
			path.lineTo(r.x + r.width - spread, r.y);
			path.strokePath(g);
		}
	}

	@Override
	protected void paintShadowTopLeft(final Graphics g, final Rectangle r,
			final int spread) {
		final int y = bottomY(r);
		try (final var path = new PathPainter(g)) {
			path.moveTo(r.x + spread, r.y + spread);
			path.lineTo(r.x + spread, y);
			path.quadTo(r.x + spread + r.width / 4, r.y + r.height + INSET - 2, r.x + r.width / 2 +
					spread, y);
			path.quadTo(r.x + r.width - r.width / 4, y - INSET - 2, r.x + r.width, y);
			path
					.lineTo(r.x + r.width, r.y + spread);
			path.strokePath(g);
		}

	}

}
