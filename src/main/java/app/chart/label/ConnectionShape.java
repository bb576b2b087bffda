/*
 * Draws a connection as a curve between two figures and leaves it unfilled. The outline step asks
 * CurvedConnection for a curve built from the current bounds, both end figures, this shape and the
 * orientation. Hit testing uses the stored point list with a 2-pixel tolerance, not the painted
 * curve.
 */
package app.chart.label;

import org.eclipse.draw2d.AbstractPointListShape;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Geometry;
import app.layout.Orientation;

public class ConnectionShape extends AbstractPointListShape
{
	private final IFigure sourceFigure;
	private final IFigure targetFigure;
	private final Orientation mode;

	public ConnectionShape(final IFigure sourceFigure, final IFigure targetFigure, final Orientation mode)
	{
		super();

		this.sourceFigure = sourceFigure;
		this.targetFigure = targetFigure;
		this.mode = mode;
	}

	@Override
	protected boolean shapeContainsPoint(int x, int y)
	{
		return polylineContainsPoint(getPoints(), x, y, 2);
	}

	@Override
	protected void fillShape(Graphics g)
	{

	}

	@Override
	protected void outlineShape(Graphics graphics)
	{
		final BezierCurve curve = CurvedConnection.computeCurve(this.getBounds(), sourceFigure, targetFigure, this, mode);

		// With no curve returned, nothing is drawn in this pass.
		if(curve != null)
		{
			CurvedConnection.paintCurve(graphics, curve);
		}
	}
}
