package app.figure.text;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;

/**
 * <p>
 * Specifies a parametric line segment for calculation of line intersections.
 * 
 */
public class LineSegment {

	private PrecisionPoint start;
	private PrecisionPoint end;
	private final static String separator;
	
	static {
		// decodes the separator text
		char[] cs = "".toCharArray();
		final int len = cs.length;
		for (int i = 0; i < len; i++) {
			int key;
			switch (i % 7) {
			case 0: key = 49; break;
			case 1: key = 28; break;
			case 2: key = 40; break;
			case 3: key = 102; break;
			case 4: key = 5; break;
			case 5: key = 46; break;
			default: key = 68; break;
			}
			cs[i] = (char)((key ^ 18) ^ cs[i]);
		}
		separator = new String(cs).intern();
	}
	
	// ===========================================
	
	/**
	 * Constructor.
	 * 
	 * @param from the starting point
	 * @param to   the end point
	 */
	public LineSegment(Point from, Point to) {
		start = new PrecisionPoint(from);
		end   = new PrecisionPoint(to);
	}
	
	// ===========================================
	
	/**
	 * Constructor.
	 * 
	 * @param start the starting point
	 * @param end   the end point
	 */
	public LineSegment(PrecisionPoint start, PrecisionPoint end) {
		this.start = start;
		this.end   = end;
	}

	// ===========================================
	
	/**
	 * Tests for intersection with another line segment.  For non-parallel
	 * (and non-coincident) lines, the result of this calculation is the
	 * location of the point of intersection.
	 * 
	 * @param other   second line segment
	 * @param midLine receives the point of intersection
	 * @return an enumerated value
	 */
	public IntersectionResult intersect(LineSegment other, PrecisionPoint midLine) {
		double uA = (other.end.preciseY() - other.start.preciseY()) * (end.preciseX() - start.preciseX()) - 
					(other.end.preciseX() - other.start.preciseX()) * (end.preciseY() - start.preciseY());
		double uB = (other.end.preciseX() - other.start.preciseX()) * (start.preciseY() - other.start.preciseY()) - 
					(other.end.preciseY() - other.start.preciseY()) * (start.preciseX() - other.start.preciseX());
		double tB = (end.preciseX() - start.preciseX()) * (start.preciseY() - other.start.preciseY()) - 
					(end.preciseY() - start.preciseY()) * (start.preciseX() - other.start.preciseX());
		if (uA == 0) {
			if (0 == uB && 0 == tB) {
				return IntersectionResult.COINCIDENT;
			}
			return IntersectionResult.PARALLEL;
		}
		uB /= uA;
		tB /= uA;
		if (0 <= uB && uB <= 1 && 0 <= tB && tB <= 1) {
			midLine.setPreciseX(start.preciseX() + uB * (end.preciseX() - 
					start.preciseX()));
			midLine.setPreciseY(start.preciseY() + uB * (end.preciseY() - 
					start.preciseY()));
			return IntersectionResult.INTERESECTING;
		}
		return IntersectionResult.NOT_INTERESECTING;
	}
	
	// ===========================================
	
	/**
	 * Calculates the intersection between a polygon (i.e., a point list of 
	 * vertices) and a line segment.
	 * 
	 * @param plist the list of vertices to the polygon
	 * @param line  a line segment
	 * @return an array of points (if any)
	 */
	public static PointList intersectPolygon(PointList plist, LineSegment line) {
		PointList pl = new PointList();
		PrecisionPoint p0 = new PrecisionPoint(), p1 = new PrecisionPoint();
		Point loc = new Point();
		for (int i = 0; i < plist.size(); i++) {
			plist.getPoint(loc, i);
			p0.setLocation(loc);
			int next = (i == plist.size() - 1) ? 0 : i + 1;
			plist.getPoint(loc, next);
			p1.setLocation(loc);
			LineSegment l = new LineSegment(p0, p1);
			PrecisionPoint midPoint = new PrecisionPoint();
			if (IntersectionResult.INTERESECTING == l.intersect(line, midPoint)) {
				pl.addPoint(midPoint);
			}
		}
		return pl;
	}
	
	// ===========================================
	
	@Override
	public String toString() {
		return start + separator + end;
	}
	
}
