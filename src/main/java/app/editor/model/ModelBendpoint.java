/*
 * Mutable pair of page coordinates, (0, 0) by default; getLocation builds a new Point on each
 * call, so changing that point leaves this one unchanged.
 */
package app.editor.model;

import org.eclipse.draw2d.geometry.Point;

/**
 * A bend point of a free line, in page coordinates.
 */
public class ModelBendpoint {
	private int x;

	private int y;

	public ModelBendpoint() {
	}

	public ModelBendpoint(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public Point getLocation() {
		return new Point(x, y);
	}
}
