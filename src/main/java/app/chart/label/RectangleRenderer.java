/*
 * Draws a rectangle outline in ShapeBorder.tempRect(), leaving decoration pixels free at the right
 * and bottom. It subtracts one more pixel because the stroke extends one pixel past its given
 * size.
 */
package app.chart.label;

import org.eclipse.draw2d.Graphics;

class RectangleRenderer implements Renderer {

	@Override
	public void draw(Graphics g, int decoration) {

		g.drawRectangle(ShapeBorder.tempRect().x, ShapeBorder.tempRect().y,
				ShapeBorder.tempRect().width - decoration - 1, ShapeBorder.tempRect().height - decoration - 1);
	}

}
