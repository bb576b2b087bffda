// Stands in for org.eclipse.draw2d.RoundedRectangleAnchor (draw2d 3.5+), absent from draw2d 3.2.100:
// anchors a connection on the outline of a rounded rectangle. Only the members the project calls.
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.Rectangle;

public class RoundedRectangleAnchor extends ChopboxAnchor {

	private final Dimension corner;

	/**
	 * @param owner the figure
	 * @param corner the width and height of the corner arcs
	 */
	public RoundedRectangleAnchor(IFigure owner, Dimension corner) {
		super(owner);
		this.corner = corner;
	}

	/**
	 * The point where the line from the reference to the centre crosses the outline: the box's
	 * edge, or, when that lies in a corner, the corner's arc.
	 */
	public Point getLocation(Point reference) {
		Point onBox = super.getLocation(reference);
		Rectangle r = Rectangle.SINGLETON;
		r.setBounds(getBox());
		r.translate(-1, -1);
		r.resize(1, 1);
		getOwner().translateToAbsolute(r);
		double rx = Math.min(corner.width, r.width) / 2.0;
		double ry = Math.min(corner.height, r.height) / 2.0;
		if (rx <= 0 || ry <= 0) {
			return onBox;
		}
		// the centre of the corner arc nearest the box point, when the point lies beside that arc
		double cx = onBox.x < r.x + rx ? r.x + rx : onBox.x > r.right() - rx ? r.right() - rx : Double.NaN;
		double cy = onBox.y < r.y + ry ? r.y + ry : onBox.y > r.bottom() - ry ? r.bottom() - ry : Double.NaN;
		if (Double.isNaN(cx) || Double.isNaN(cy)) {
			return onBox;
		}
		// intersect the line centre -> reference with the arc's ellipse
		double mx = r.x + r.width / 2.0;
		double my = r.y + r.height / 2.0;
		double dx = reference.x - mx;
		double dy = reference.y - my;
		double ox = mx - cx;
		double oy = my - cy;
		double a = dx * dx / (rx * rx) + dy * dy / (ry * ry);
		double b = 2 * (ox * dx / (rx * rx) + oy * dy / (ry * ry));
		double c = ox * ox / (rx * rx) + oy * oy / (ry * ry) - 1;
		double disc = b * b - 4 * a * c;
		if (a == 0 || disc < 0) {
			return onBox;
		}
		double t = (-b + Math.sqrt(disc)) / (2 * a);
		return new PrecisionPoint(mx + t * dx, my + t * dy);
	}
}
