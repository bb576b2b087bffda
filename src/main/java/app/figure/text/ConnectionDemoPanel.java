/*
 * Draws a blue triangle and a red segment in a Swing window, and circles each point that
 * LineSegment.intersectPolygon returns for that segment against the triangle's vertices. The
 * triangle and segment live twice, as AWT shapes for drawing and as draw2d geometry for the
 * intersection, so both copies must change together.
 */
package app.figure.text;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;

public class ConnectionDemoPanel extends JPanel {


	/**
	 * These vertices repeat the ones added to routePoints in the constructor.
	 */
	private Polygon triangle = new Polygon(new int[] { 100, 300, 200 },
			new int[] { 100, 100, 350 }, 3);

	/**
	 * The segment starts at x 100, left of the triangle's left edge (x 128 at y 170), and ends at
	 * x 265, right of its right edge (x 230 at y 275), so it crosses both sloped edges.
	 */
	private Line2D.Double segment =
		new Line2D.Double(100, 170, 265, 275);

	private PointList routePoints = new PointList();
	private LineSegment calculator;

	private ConnectionDemoPanel() {
		super();
		routePoints.addPoint(new PrecisionPoint(100,100));
		routePoints.addPoint(new PrecisionPoint(300, 100));
		routePoints.addPoint(new PrecisionPoint(200, 350));
		// The calculator copies the segment's endpoints once, so later changes to segment do not
		// reach it.
		calculator = new LineSegment(new PrecisionPoint(segment.getX1(),
				segment.getY1()), new PrecisionPoint(segment.getX2(), segment
						.getY2()));
	}

	@Override
	protected void paintComponent(final Graphics graphics) {
		super.paintComponent(graphics);
		final Graphics2D g = (Graphics2D) graphics;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		g.setPaint(Color.blue);
		g.draw(triangle);

		g.setPaint(Color.red);
		g.draw(segment);

		g.setPaint(Color.magenta);
		final PointList intersections = LineSegment.intersectPolygon(routePoints,
				calculator);
		for (int i = 0; i < intersections.size(); i++) {
			final Point p = intersections.getPoint(i);
			// A 10 by 10 box offset by 5 centres a circle of radius 5 on the intersection.
			g.draw(new Ellipse2D.Double(p.x - 5, p.y - 5, 10, 10));
		}

	}

    public static void main(final String[] args) {
        final JPanel panel = new ConnectionDemoPanel();
        final JFrame window = new JFrame();
        window.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        window.getContentPane().add(panel);
        window.setSize(400, 450);
        window.setLocation(0, 325);
        window.setVisible(true);
    }
}
