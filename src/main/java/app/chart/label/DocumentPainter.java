/*
 * Draws a closed outline with straight top and sides and a sine-shaped bottom. It works within the
 * rectangle from ShapeBorder.tempRect, shrunk on the right and bottom by decoration plus one.
 */
package app.chart.label;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Draws a document outline: a box whose bottom edge is one wave.
 */
class DocumentPainter implements Renderer {

	@Override
	public void draw(Graphics g, int decoration) {
		Rectangle r = ShapeBorder.tempRect();
		int right = r.x + r.width - decoration - 1;
		int bottom = r.y + r.height - decoration - 1;
		// Example: a height of 50 gives a wave of 5; heights under 10 still get 1.
		int wave = Math.max(1, r.height / 10);
		PointList outline = new PointList();
		outline.addPoint(r.x, bottom - wave);
		outline.addPoint(r.x, r.y);
		outline.addPoint(right, r.y);
		outline.addPoint(right, bottom - wave);
		// the bottom edge: half a sine period down, half up, from right to left
		int steps = 16;
		for (int i = 1; i <= steps; i++) {
			double t = (double) i / steps;
			int x = right - (int) Math.round(t * (right - r.x));
			// One full sine period: with a wave of 5, y is bottom - 10 at t 0.25 and bottom at t
			// 0.75.
			int y = bottom - wave - (int) Math.round(wave * Math.sin(t * 2 * Math.PI));
			outline.addPoint(x, y);
		}
		g.drawPolygon(outline);
	}

}
