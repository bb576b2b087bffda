/*
 * A base for polygon decorations at either end of a free line. Each subclass gives a template,
 * which is scaled by the factors the connection reports for that end and filled either translucent
 * or opaque.
 */
package app.core.editor.connection;

import app.editor.connection.ArrowEnd;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.geometry.PointList;

/**
 * A filled polygon at one end of a free line, scaled to the line's end, translucent or opaque.
 */
abstract class PolygonEndDecoration extends PolygonDecoration {

	/**
	 * Chosen at construction and used on every fill.
	 */
	private final boolean translucent;

	/**
	 * @param template the x, y pairs of the polygon, its tip at the origin and its body towards -x
	 */
	PolygonEndDecoration(final ConnectionFigure connection, final ArrowEnd end, final boolean translucent, final int... template) {
		// Subclasses pass coordinate pairs, so the varargs length must be even.
		setTemplate(new PointList(template));
		// The source end and the target end can have different scales; index 0 is applied to x and
		// index 1 to y.
		final double[] scale = end == ArrowEnd.SOURCE ? ConnectionFigure.sourceScaleOf(connection) : ConnectionFigure.targetScaleOf(connection);
		setScale(scale[0], scale[1]);
		this.translucent = translucent;
	}

	@Override
	protected void fillShape(final Graphics graphics) {
		// An alpha of 100 of 255 gives the translucent fill, and 255 gives a fully opaque one.
		graphics.setAlpha(translucent ? 100 : 255);
		super.fillShape(graphics);
	}
}
