// Stands in for org.eclipse.draw2d.AbstractPointListShape (draw2d 3.5+), absent from draw2d 3.2.100:
// a shape over a point list. Only the members the project calls.
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;

public abstract class AbstractPointListShape extends Shape {

	PointList points = new PointList();

	public boolean containsPoint(int x, int y) {
		if (!super.containsPoint(x, y)) {
			return false;
		}
		return shapeContainsPoint(x, y) || childrenContainsPoint(x, y);
	}

	protected boolean childrenContainsPoint(int x, int y) {
		for (Object child : getChildren()) {
			if (((IFigure) child).containsPoint(x, y)) {
				return true;
			}
		}
		return false;
	}

	protected abstract boolean shapeContainsPoint(int x, int y);

	public PointList getPoints() {
		return points;
	}

	public void addPoint(Point pt) {
		points.addPoint(pt);
		repaint();
	}

	/** Stands in for the later Geometry.polylineContainsPoint: whether (x, y) lies within tolerance of a segment. */
	protected static boolean polylineContainsPoint(PointList points, int x, int y, int tolerance) {
		int[] p = points.toIntArray();
		for (int i = 0; i + 3 < p.length; i += 2) {
			double dx = p[i + 2] - p[i], dy = p[i + 3] - p[i + 1];
			double len = dx * dx + dy * dy;
			double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((x - p[i]) * dx + (y - p[i + 1]) * dy) / len));
			double ex = p[i] + t * dx - x, ey = p[i + 1] + t * dy - y;
			if (ex * ex + ey * ey <= tolerance * tolerance) {
				return true;
			}
		}
		return false;
	}

	public Rectangle getBounds() {
		if (bounds == null) {
			bounds = points.getBounds().getExpanded(lineWidth / 2 + 1, lineWidth / 2 + 1);
		}
		return bounds;
	}
}
