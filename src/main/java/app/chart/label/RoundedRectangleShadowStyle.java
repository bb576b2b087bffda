/*
 * Fills a rounded-rectangle body shrunk by decoration, with fixed 10-pixel corner arcs. It also
 * fills an edge of the same shape moved down and right by decoration.
 */
package app.chart.label;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

class RoundedRectangleShadowStyle extends ShadowStyle {

	private static final int cornerSize = 10;

	@Override
	protected void paintBody(Graphics g, Rectangle r, int decoration) {
		g.fillRoundRectangle(shrink(r, decoration), cornerSize, cornerSize);
	}

	@Override
	protected void paintEdge(Graphics g, Rectangle r, int decoration) {
		g.fillRoundRectangle(offset(r, decoration), cornerSize, cornerSize);
	}

}
