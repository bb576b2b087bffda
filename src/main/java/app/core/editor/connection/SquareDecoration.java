package app.core.editor.connection;

import app.editor.connection.ArrowEnd;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.geometry.PointList;

/**
 * Square at the end of a free line.
 */
class SquareDecoration extends PolygonDecoration {

	private final boolean translucent;

	SquareDecoration(final ConnectionFigure connection, final ArrowEnd end, final boolean translucent) {
		final PointList vertices = new PointList();
		vertices.addPoint(0, 1);
		vertices.addPoint(-2, 1);
		vertices.addPoint(-2, -1);
		vertices.addPoint(0, -1);
		setTemplate(vertices);
		final double[] scale = end == ArrowEnd.SOURCE ? ConnectionFigure.sourceScaleOf(connection) : ConnectionFigure.targetScaleOf(connection);
		setScale(scale[0], scale[1]);
		this.translucent = translucent;
	}

	@Override
	protected void fillShape(final Graphics graphics) {
		graphics.setAlpha(translucent ? 100 : 255);
		super.fillShape(graphics);
	}
}
