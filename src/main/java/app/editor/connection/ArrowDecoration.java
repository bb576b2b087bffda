/*
 * Draws a small open arrowhead at one end of a connection. A three-point template is scaled by
 * factors from ConnectionFigure for the chosen end, and stroked at the model's line width. It is
 * drawn antialiased, and faded when translucent.
 */
package app.editor.connection;

import app.core.editor.connection.ConnectionFigure;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.PolylineDecoration;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.swt.SWT;

/**
 * Apply a PolylineDecoration to each ConnectionFigure to indicate line
 * direction.
 */
public class ArrowDecoration extends PolylineDecoration {

	private boolean translucent = false;
	final ConnectionFigure connection;

	public ArrowDecoration(final ConnectionFigure connection,
			final ArrowEnd end, final boolean translucent) {
		super();
		this.connection = connection;
		// The template is a chevron with its tip at the origin and arms one unit back. setScale
		// then stretches it to its drawn size.
		final PointList vertices = new PointList();
		vertices.addPoint(-1, 1);
		vertices.addPoint(0, 0);
		vertices.addPoint(-1, -1);
		// The cast drops any fraction, so a width of 1.5 is drawn as 1.
		setLineWidth((int) connection.getConnectionModel().getLineWidth());
		double[] scale;
		if (end == ArrowEnd.SOURCE)
			scale = ConnectionFigure.sourceScaleOf(connection);
		else {
			scale = ConnectionFigure.targetScaleOf(connection);
		}
		this.setScale(scale[0], scale[1]);
		this.setTemplate(vertices);
		this.translucent = translucent;
}

	@Override
	protected void outlineShape(final Graphics graphics) {
		// An alpha of 100 out of 255 gives roughly 40 percent opacity.
		graphics.setAlpha(translucent ? 100 : 255);
		graphics.pushState();
		graphics.setAntialias(SWT.ON);
		graphics.drawPolyline(getPoints());
		graphics.popState();
	}

}
