/*
 * Paints an arc-shaped path that BracketFigure builds from the shape's bounds, orientation and
 * style, and fills it as the outline step. Hit testing still uses the point list with a 2-pixel
 * tolerance.
 */
package app.chart.label;

import org.eclipse.draw2d.AbstractPointListShape;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Geometry;
import app.layout.Orientation;

public class PathShape extends AbstractPointListShape
{
	private final BoundsHelper style;
	private final Orientation orientation;

	public PathShape(final BoundsHelper style, final Orientation orientation)
	{
		super();

		this.style = style;
		this.orientation = orientation;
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
		// try-with-resources closes the path builder even if filling throws.
		try(PathBuilder path = BracketFigure.buildArcPath(graphics, getBounds(), orientation, style))
		{
			path.fillPath(graphics);
		}
	}
}
