/*
 * Checks Segment's intersection helpers on fixed coordinates, and that ConnectionFigure's router
 * starts a route on the source box when the target anchor has no owner figure.
 */
package app.chart.label;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.XYAnchor;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.Rectangle;
import org.junit.jupiter.api.Test;

class SegmentTest {

	/** The demo's triangle and line: the line crosses the right and the left edge. */
	@Test
	void polylineCrossingsOfALine() {
		PointList triangle = new PointList();
		triangle.addPoint(100, 100);
		triangle.addPoint(300, 100);
		triangle.addPoint(200, 350);
		// The line meets the right edge near (237.1, 257.2) and the closing left edge near (137.6,
		// 193.9), so the expected points drop the fractions and the closing edge's crossing comes
		// last.
		PointList crossings = Segment.intersectPolyline(triangle, new Segment(new Point(100, 170), new Point(265, 275)));
		assertEquals(2, crossings.size());
		assertEquals(new Point(237, 257), crossings.getPoint(0));
		assertEquals(new Point(137, 193), crossings.getPoint(1));
	}

	@Test
	void parallelAndCoincidentSegments() {
		Segment base = new Segment(new Point(0, 0), new Point(10, 0));
		assertEquals(Segment.IntersectionType.PARALLEL,
				base.intersect(new Segment(new Point(0, 5), new Point(10, 5)), new PrecisionPoint()));
		assertEquals(Segment.IntersectionType.COINCIDENT,
				base.intersect(new Segment(new Point(5, 0), new Point(20, 0)), new PrecisionPoint()));
	}

	@Test
	void aRouteToAnOwnerlessTargetStartsAtTheSource() {
		Figure source = new Figure();
		source.setBounds(new Rectangle(10, 10, 20, 20));
		ConnectionFigure connection = new ConnectionFigure();
		connection.setSourceAnchor(new ChopboxAnchor(source));
		connection.setTargetAnchor(new XYAnchor(new Point(200, 100)));
		connection.getConnectionRouter().route(connection);
		// The route starts at (10, 20), the middle of the source bounds' left edge, and ends at
		// the XY anchor's point unchanged.
		assertEquals(new Point(10, 20), connection.getPoints().getFirstPoint());
		assertEquals(new Point(200, 100), connection.getPoints().getLastPoint());
	}
}
