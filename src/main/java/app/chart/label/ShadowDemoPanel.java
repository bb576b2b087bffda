/*
 * Runs a standalone Swing window showing a blue triangle and a red line. It draws a magenta circle
 * at each point that Segment.intersectPolyline returns for the line against the triangle's
 * corners. The triangle is kept twice: as an AWT Polygon for drawing and as a draw2d PointList for
 * the intersection.
 */
package app.chart.label;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;

public class ShadowDemoPanel extends JPanel {

	private Polygon trianglePolygon;
	private PointList points;
	private Line2D.Double line;
	/**
	 * Holds the line's endpoints as copied numbers, so changing line after construction does not
	 * move the connector.
	 */
	private Segment connector;

	private ShadowDemoPanel() {

		// These vertices must match the three points added to points below, or the circles will
		// not sit on the drawn triangle.
		trianglePolygon = new Polygon(new int[] { 100, 300, 200 },
				new int[] { 100, 100, 350 }, 3);
		line = new Line2D.Double(100, 170, 265, 275);

		points = new PointList();
		points.addPoint(new PrecisionPoint(100, 100));
		points.addPoint(new PrecisionPoint(300, 100));
		points.addPoint(new PrecisionPoint(200, 350));
		connector = new Segment(new PrecisionPoint(line.x1, line.y1),
				new PrecisionPoint(line.x2, line.y2));

	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;

		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setPaint(Color.blue);
		g2d.draw(trianglePolygon);

		g2d.setPaint(Color.red);
		g2d.draw(line);

		g2d.setPaint(Color.magenta);
		PointList p = Segment.intersectPolyline(points, connector);
		for (int i = 0; i < p.size(); i++) {
			Point point = p.getPoint(i);
			// Each circle has diameter 10 and is centered on the hit point, because its corner is
			// moved 5 left and 5 up.
			Shape circle = new Ellipse2D.Double(point.x - 5, point.y - 5, 10,
					10);
			g2d.draw(circle);
		}

	}

	public static void main(String[] args) {

		ShadowDemoPanel panel = new ShadowDemoPanel();

		JFrame frame = new JFrame();
		// Closing the window ends the whole process.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(panel);
		frame.setSize(400, 450);
		frame.setLocation(0, 325);
		frame.setVisible(true);
	}
}
