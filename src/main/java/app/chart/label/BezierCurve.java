/*
 * Holds the four points and the step of a cubic Bézier curve; it has no drawing code of its own.
 */
package app.chart.label;

import org.eclipse.draw2d.geometry.Point;

/**
 * A cubic Bézier curve from {@link #start} to {@link #end}, drawn in steps of {@link #step} (0 to 1).
 */
class BezierCurve {

	final Point start;

	final Point control1;

	final Point control2;

	final Point end;

	final double step;

	/**
	 * Takes the end point before the control points, unlike the field order.
	 */
	BezierCurve(Point start, Point end, Point control1, Point control2, double step) {
		this.start = start;
		this.control1 = control1;
		this.control2 = control2;
		this.end = end;
		this.step = step;
	}
}
