/*
 * Draws a note outline with a cut lower-right corner. It narrows the rectangle returned by
 * ShapeBorder.tempRect() in place, then reads the five polygon corners back from it.
 */
package app.chart.label;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.PointList;

class NoteRenderer implements Renderer {

	@Override
	public void draw(Graphics g, int decoration) {

		// For an odd line width, one pixel is trimmed from the width and height before the
		// rectangle is shrunk by half the line width. Integer division is used, so width 3 shrinks
		// by 1 on each side.
		if (g.getLineWidth() % 2 == 1) {
			ShapeBorder.tempRect().width--;
			ShapeBorder.tempRect().height--;
		}

		ShapeBorder.tempRect().shrink(g.getLineWidth() / 2, g.getLineWidth() / 2);
		PointList corner = new PointList();
		corner.addPoint(ShapeBorder.tempRect().x, ShapeBorder.tempRect().y);
		corner.addPoint(ShapeBorder.tempRect().x + ShapeBorder.tempRect().width - decoration,
				ShapeBorder.tempRect().y);
		corner.addPoint(ShapeBorder.tempRect().x + ShapeBorder.tempRect().width - decoration,
				ShapeBorder.tempRect().y + ShapeBorder.tempRect().height - 12);
		// The corner cut is a fixed 12 pixels. Decoration sets how far the right and bottom edges
		// sit inside the rectangle.
		corner.addPoint(ShapeBorder.tempRect().x + ShapeBorder.tempRect().width - 12,
				ShapeBorder.tempRect().y + ShapeBorder.tempRect().height - decoration);
		corner.addPoint(ShapeBorder.tempRect().x,
				ShapeBorder.tempRect().y + ShapeBorder.tempRect().height - decoration);
		g.drawPolygon(corner);
	}

}
