/*
 * Draws a rounded-rectangle outline in ShapeBorder.tempRect() with fixed corner arcs. It leaves
 * decoration pixels, plus one more, free at the right and bottom.
 */
package app.chart.label;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

class RoundedRectangleRenderer implements Renderer {

	/**
	 * Used as both arc width and arc height, so each corner is a quarter circle.
	 */
	private static final int cornerRadius = 10;

	@Override
	public void draw(Graphics g, int decoration) {

		g.drawRoundRectangle(new Rectangle(ShapeBorder.tempRect().x, ShapeBorder.tempRect().y,
				ShapeBorder.tempRect().width - decoration - 1, ShapeBorder.tempRect().height - decoration - 1),
				cornerRadius, cornerRadius);
	}

}
