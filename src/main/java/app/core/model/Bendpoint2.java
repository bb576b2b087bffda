/*
 * Wraps a ModelBendpoint so callers can read its coordinates and move it by an offset; translate
 * writes both new coordinates back into the wrapped point itself, not into a copy.
 */
package app.core.model;

import org.eclipse.draw2d.geometry.Dimension;

import app.editor.model.ModelBendpoint;

/**
 * A bend point of a free line as its edit part and paste see it: read, and moved by an offset.
 */
public class Bendpoint2 {
	private final ModelBendpoint point;

	public Bendpoint2(ModelBendpoint point) {
		this.point = point;
	}

	public int getX() {
		return point.getX();
	}

	public int getY() {
		return point.getY();
	}

	/** Moves the bend point by the amount. */
	public void translate(Dimension amount) {
		// Each axis is read and then written back separately. For example, a point at (10, 4)
		// moved by (3, -2) ends at (13, 2).
		point.setX(point.getX() + amount.width);
		point.setY(point.getY() + amount.height);
	}
}
