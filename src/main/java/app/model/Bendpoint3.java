/*
 * Adapts a LineModel to the accessors of a connection-style figure, with the start and end points
 * acting as source and target. The source end always reports no arrow and DEFAULT_SCALE. The
 * target end reports the line's end type and end sizes. Colour, width and dash type are kept here
 * and start as black, 1 and SOLID.
 */
package app.model;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.graphics.RGB;

import app.core.model.Bendpoint2;
import app.core.model.DashType;
import app.editor.model.ArrowType;
import app.editor.model.LineModel;
import app.editor.model.ModelBendpoint;

/**
 * A free line as its edit part draws it: the line's points seen as source and target, its
 * colour, width and dash type, and the decoration at each end (the source end is undecorated).
 */
public class Bendpoint3 extends LineModel {
	/** Scale of an end decoration that uses the default. */
	public static final int DEFAULT_SCALE = -1;

	private RGB lineColor = new RGB(0, 0, 0);

	private float lineWidth = 1;

	private DashType lineStyle = DashType.SOLID;

	public Point getStart() {
		return getStartPoint();
	}

	public void setStart(Point point) {
		setStartPoint(point);
	}

	public Point getEnd() {
		return getEndPoint();
	}

	public void setEnd(Point point) {
		setEndPoint(point);
	}

	public Point getSourcePoint() {
		return getStartPoint();
	}

	public Point getTargetPoint() {
		return getEndPoint();
	}

	public RGB getLineColor() {
		return lineColor;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public DashType getLineStyle() {
		return lineStyle;
	}

	public ArrowType getSourceArrowType() {
		// Only the end of the line carries a decoration, so the source side reports constant
		// values.
		return ArrowType.NO_ARROW;
	}

	public ArrowType getTargetArrowType() {
		return getEndEndpointType();
	}

	public int getSourceScaleX() {
		return DEFAULT_SCALE;
	}

	public int getSourceScaleY() {
		return DEFAULT_SCALE;
	}

	public int getTargetScaleX() {
		return getEndXSize();
	}

	public int getTargetScaleY() {
		return getEndYSize();
	}

	/** The line's bend points, in order. */
	public Bendpoint2[] getBendpoints() {
		// Each entry wraps the LineModel bend point at the same index in a new Bendpoint2, so the
		// array is a fresh snapshot.
		Bendpoint2[] points = new Bendpoint2[getBendpointCount()];
		for (int i = 0; i < points.length; i++)
			points[i] = new Bendpoint2(getBendpoint(i));
		return points;
	}

	/** The copy gets its own points and bend points. */
	@Override
	protected ModelElement copyElement() {
		Bendpoint3 copy = new Bendpoint3();
		copy.setLocation(getLocation());
		copy.setSize(getSize());
		// The points are copied, so moving an end of the copy leaves this line's Point objects
		// unchanged.
		copy.setStartPoint(getStartPoint().getCopy());
		copy.setEndPoint(getEndPoint().getCopy());
		for (int i = 0; i < getBendpointCount(); i++)
			copy.insertBendpoint(i, new ModelBendpoint(getBendpoint(i).getX(), getBendpoint(i).getY()));
		copy.setEndEndpointType(getEndEndpointType());
		copy.setEndXSize(getEndXSize());
		copy.setEndYSize(getEndYSize());
		// The copy shares the same RGB object; width and dash type are plain values.
		copy.lineColor = lineColor;
		copy.lineWidth = lineWidth;
		copy.lineStyle = lineStyle;
		return copy;
	}
}
